/*
 * Holds the three lists of findings from a fact check (missing, unsupported and changed) and
 * compares, hashes and prints them by their contents.
 */
package app.gula.engine.ichart;

import java.util.ArrayList;

public final class FactCheckResult {
    public final ArrayList changed;
    public final ArrayList missing;
    public final ArrayList unsupported;

    /**
     * Arguments come in the order missing, unsupported, changed, which differs from the field
     * declaration order. The lists are kept by reference.
     */
    public FactCheckResult(ArrayList missing, ArrayList unsupported, ArrayList changed) {
        this.missing = missing;
        this.unsupported = unsupported;
        this.changed = changed;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FactCheckResult) {
                FactCheckResult factCheckResult = (FactCheckResult) other;
                if (this.missing.equals(factCheckResult.missing) && this.unsupported.equals(factCheckResult.unsupported) && this.changed.equals(factCheckResult.changed)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * True only when all three lists are empty, so a single entry in changed makes it false.
     */
    public final boolean getClean() {
        return this.missing.isEmpty() && this.unsupported.isEmpty() && this.changed.isEmpty();
    }

    public final int hashCode() {
        // Computes (missing * 31 + unsupported) * 31 + changed, using the same three fields that
        // equals compares.
        return this.changed.hashCode() + ((this.unsupported.hashCode() + (this.missing.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "FactCheckResult(missing=" + this.missing + ", unsupported=" + this.unsupported + ", changed=" + this.changed + ")";
    }
}
