/*
 * Records the string that was asked for in an Invalid lookup result; two instances are equal
 * exactly when those strings are equal under String.equals.
 */
package app.gula.engine.library;

public final class PageLookup$Invalid {
    public final String asked;

    public PageLookup$Invalid(String asked) {
        this.asked = asked;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The asked string must be non-null, since equals and hashCode call it directly.
        return (other instanceof PageLookup$Invalid) && this.asked.equals(((PageLookup$Invalid) other).asked);
    }

    @Override
    public final int hashCode() {
        return this.asked.hashCode();
    }

    @Override
    public final String toString() {
        return "Invalid(asked=" + this.asked + ")";
    }
}
