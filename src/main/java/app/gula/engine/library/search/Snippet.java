/*
 * Pairs a piece of text with a list of highlights as an immutable value whose equality, hash and
 * string form depend on both fields.
 */
package app.gula.engine.library.search;

import java.util.List;

public final class Snippet {
    public final String text;
    /**
     * The list reference is stored as passed, so later changes to that list by the caller also
     * change this snippet's equality and hash.
     */
    public final List highlights;

    public Snippet(String text, List highlights) {
        this.text = text;
        this.highlights = highlights;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Snippet)) {
            return false;
        }
        Snippet other = (Snippet) o;
        // text is compared first, and both fields must be non-null or equals and hashCode throw.
        if (!text.equals(other.text)) {
            return false;
        }
        return highlights.equals(other.highlights);
    }

    @Override
    public final int hashCode() {
        int result = text.hashCode() * 31;
        return highlights.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "Snippet(text=" + text + ", highlights=" + highlights + ")";
    }
}
