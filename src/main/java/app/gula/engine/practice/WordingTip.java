/*
 * Records one vague-wording flag as a text, a start and an end position, and the tip to show. All
 * four fields take part in equality.
 */
package app.gula.engine.practice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Where to point a flag, and what it says.
 */
public final class WordingTip {
    @NonNull
    public final String text;

    /**
     * Positions are stored as given. Nothing here checks that start is not after end or that they
     * fall inside the narrative.
     */
    public final int start;

    public final int end;
    @NonNull
    public final String tip;

    public WordingTip(@NonNull String text, int start, int end, @NonNull String tip) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.tip = tip;
    }

    /**
     * Two flags with the same tip at different positions are unequal, so repeated phrases stay as
     * separate entries in a set.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof WordingTip)) return false;

        WordingTip that = (WordingTip) o;

        if (!text.equals(that.text)) return false;
        if (start != that.start) return false;
        if (end != that.end) return false;
        return tip.equals(that.tip);
    }

    @Override
    public int hashCode() {
        int result = text.hashCode();
        result = 31 * result + Integer.hashCode(start);
        result = 31 * result + Integer.hashCode(end);
        result = 31 * result + tip.hashCode();
        return result;
    }

    @Override
    public @NonNull String toString() {
        return "WordingTip(text=" + text + ", start=" + start + ", end=" + end + ", tip=" + tip + ')';
    }
}
