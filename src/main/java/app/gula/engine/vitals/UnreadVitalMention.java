/*
 * Immutable pair of a SourceSpan and the raw text found there; equals compares span then text by
 * value, and hashCode folds them as span hash times 31 plus text hash.
 */
package app.gula.engine.vitals;

import app.gula.engine.model.SourceSpan;

/**
 * A vital-sign-shaped run the parser could not parse, with its source span and text.
 */
public final class UnreadVitalMention {
    /**
     * equals and hashCode call methods on both fields, so a null span or text makes them throw
     * NullPointerException.
     */
    public final SourceSpan span;
    public final String text;

    public UnreadVitalMention(SourceSpan span, String text) {
        this.span = span;
        this.text = text;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UnreadVitalMention)) {
            return false;
        }
        UnreadVitalMention unreadVitalMention = (UnreadVitalMention) o;
        if (!span.equals(unreadVitalMention.span)) {
            return false;
        }
        return text.equals(unreadVitalMention.text);
    }

    @Override
    public final int hashCode() {
        return (span.hashCode() * 31) + text.hashCode();
    }

    @Override
    public final String toString() {
        return "UnreadVitalMention(span=" + span + ", text=" + text + ")";
    }
}
