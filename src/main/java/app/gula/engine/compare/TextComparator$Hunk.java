/*
 * Marks one changed region as a pair of index ranges: oldFrom to oldTo in the old word list and
 * newFrom to newTo in the new one. readableSize passes these bounds straight to subList, so each
 * From is inclusive, each To is exclusive, and From must not exceed To. Equal bounds mean that
 * side of the hunk holds no words.
 */
package app.gula.engine.compare;


public final class TextComparator$Hunk {
    public final int newFrom;
    public final int newTo;
    public final int oldFrom;
    public final int oldTo;

    public TextComparator$Hunk(int oldFrom, int oldTo, int newFrom, int newTo) {
        this.oldFrom = oldFrom;
        this.oldTo = oldTo;
        this.newFrom = newFrom;
        this.newTo = newTo;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextComparator$Hunk)) {
            return false;
        }
        TextComparator$Hunk hunk = (TextComparator$Hunk) obj;
        if (this.oldFrom != hunk.oldFrom || this.oldTo != hunk.oldTo || this.newFrom != hunk.newFrom || this.newTo != hunk.newTo) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines oldFrom, oldTo, newFrom and newTo in that order with the factor 31, the same
        // fields that equals compares.
        return Integer.hashCode(this.newTo) + (Integer.hashCode(this.newFrom) + (Integer.hashCode(this.oldTo) + Integer.hashCode(this.oldFrom) * 31) * 31) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder m = new StringBuilder("Hunk(oldFrom=").append(this.oldFrom).append(", oldTo=").append(this.oldTo).append(", newFrom=");
        m.append(this.newFrom);
        m.append(", newTo=");
        m.append(this.newTo);
        m.append(")");
        return m.toString();
    }
}
