/*
 * Holds the asked string for a NotInBook lookup result, with no slot attached; equality and
 * hashing depend on that string alone.
 */
package app.gula.engine.library;

public final class PageLookup$NotInBook {
    public final String asked;

    public PageLookup$NotInBook(String asked) {
        this.asked = asked;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The asked string must be non-null here and in hashCode, and the comparison is
        // case-sensitive.
        return (other instanceof PageLookup$NotInBook) && this.asked.equals(((PageLookup$NotInBook) other).asked);
    }

    @Override
    public final int hashCode() {
        return this.asked.hashCode();
    }

    @Override
    public final String toString() {
        return "NotInBook(asked=" + this.asked + ")";
    }
}
