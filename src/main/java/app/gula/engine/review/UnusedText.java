/*
 * Pairs a SourceSpan with its text and compares both by value, so equality depends on SourceSpan's
 * own equals.
 */
package app.gula.engine.review;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gula.engine.model.SourceSpan;

/**
 * Source text that was not used, with its span.
 */
public final class UnusedText {

    @NonNull
    public final SourceSpan span;
    @NonNull
    public final String text;

    /**
     * Stores both values as given. Nothing checks that text matches what the span covers.
     */
    public UnusedText(@NonNull SourceSpan span, @NonNull String text) {

        this.span = span;
        this.text = text;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof UnusedText)) return false;

        UnusedText that = (UnusedText) o;

        if (!span.equals(that.span)) return false;
        return text.equals(that.text);
    }

    /**
     * Takes the span hash first, then the text hash, multiplying by 31 at each step, in the same
     * order equals checks them.
     */
    @Override
    public int hashCode() {
        int result = span.hashCode();
        result = 31 * result + text.hashCode();
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "UnusedText(span=" + span + ", text=" + text + ')';
    }
}
