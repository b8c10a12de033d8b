package app.gula.feature.simplified.ui;

/** 確認済み。 */
public final class DeviceCheck$Done implements DeviceCheck {
    public final int open;
    
    /**
     * Equality and hashCode depend only on open. Two Done values with the same open are equal,
     * e.g. Done(3) equals Done(3).
     */
    public DeviceCheck$Done(int open) {
        this.open = open;
    }
    
    @Override
    public final String toString() {
        return "Done(open=" + this.open + ")";
    }
    
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.open);
    }
    
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DeviceCheck$Done)) {
            return false;
        } else {
            DeviceCheck$Done done = (DeviceCheck$Done)other;
            return this.open == done.open;
        }
    }
}
