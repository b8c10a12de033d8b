package app.gula.feature.simplified.ui;

/** 原本が必要（手元に原本がない）。 */
public final class DeviceCheck$NeedsOriginal implements DeviceCheck {
    /**
     * Shared instance. equals accepts any NeedsOriginal, and hashCode is a constant, so all of
     * them compare and hash alike.
     */
    public static final DeviceCheck$NeedsOriginal INSTANCE = new DeviceCheck$NeedsOriginal();
    
    @Override
    public final String toString() {
        return "NeedsOriginal";
    }
    
    @Override
    public final int hashCode() {
        return -2077505448;
    }
    
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof DeviceCheck$NeedsOriginal) ? false : true;
        }
    }
}
