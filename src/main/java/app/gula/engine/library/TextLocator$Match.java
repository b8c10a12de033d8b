package app.gula.engine.library;

import java.util.ArrayList;

public final class TextLocator$Match {
    public final boolean exact;
    public final ArrayList spans;

    /**
     * Stores the caller's list itself, so later changes to that list alter equality and hash.
     */
    public TextLocator$Match(ArrayList spans, boolean exact) {
        this.spans = spans;
        this.exact = exact;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextLocator$Match)) {
            return false;
        }
        TextLocator$Match match = (TextLocator$Match) other;
        // The same spans in a different order count as a different match.
        if (!this.spans.equals(match.spans) || this.exact != match.exact) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (this.spans.hashCode() * 31) + Boolean.hashCode(this.exact);
    }

    @Override
    public final String toString() {
        return "Match(spans=" + this.spans + ", exact=" + this.exact + ")";
    }
}
