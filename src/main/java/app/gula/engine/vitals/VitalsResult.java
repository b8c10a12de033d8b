package app.gula.engine.vitals;

import java.util.List;

public final class VitalsResult {
    /** The charted vitals sets. */
    public final List sets;
    /** Issues found in the sets. */
    public final List issues;
    /** Vital-shaped mentions that could not be read. */
    public final List unread;
    /**
     * All five lists must be non-null, because equals, hashCode and toString use them directly.
     */
    public final List restated;
    
    public final List newborn;
    
    public VitalsResult(List sets, List issues, List unread, List restated, List newborn) {
        this.sets = sets;
        this.issues = issues;
        this.unread = unread;
        this.restated = restated;
        this.newborn = newborn;
    }
    
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VitalsResult)) {
            return false;
        }
        VitalsResult vitalsResult = (VitalsResult) other;
        // Each list is compared with List.equals, so element order and duplicates affect equality.
        if (!this.sets.equals(vitalsResult.sets)) {
            return false;
        }
        if (!this.issues.equals(vitalsResult.issues)) {
            return false;
        }
        if (!this.unread.equals(vitalsResult.unread)) {
            return false;
        }
        if (!this.restated.equals(vitalsResult.restated)) {
            return false;
        }
        if (!this.newborn.equals(vitalsResult.newborn)) {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // The lists are folded in declaration order with multiplier 31. Reordering the fields
        // changes the hash.
        return (((this.sets.hashCode() * 31 + this.issues.hashCode()) * 31 + this.unread.hashCode()) * 31
                + this.restated.hashCode()) * 31 + this.newborn.hashCode();
    }
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VitalsResult(sets=");
        sb.append(this.sets);
        sb.append(", issues=");
        sb.append(this.issues);
        sb.append(", unread=");
        sb.append(this.unread);
        sb.append(", restated=");
        sb.append(this.restated);
        sb.append(", newborn=");
        sb.append(this.newborn);
        sb.append(")");
        return sb.toString();
    }
}
