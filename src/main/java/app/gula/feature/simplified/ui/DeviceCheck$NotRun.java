package app.gula.feature.simplified.ui;

/** 未実行。 */
public final class DeviceCheck$NotRun implements DeviceCheck {
    /**
     * Shared instance. Any NotRun is equal to any other and always hashes to the same constant.
     */
    public static final DeviceCheck$NotRun INSTANCE = new DeviceCheck$NotRun();
    
    @Override
    public final String toString() {
        return "NotRun";
    }
    
    @Override
    public final int hashCode() {
        return -685607634;
    }
    
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof DeviceCheck$NotRun) ? false : true;
        }
    }
}
