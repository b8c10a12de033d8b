/*
 * Describes one detected identifier span by its type, start and end positions and text. equals,
 * hashCode and toString cover all four fields in that order.
 */
package app.gula.engine.privacy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One span the detector believes identifies the patient.
 */
public final class IdentifierFinding {
    @NonNull
    public final IdentifierType type;
    /**
     * Stored as given. The constructor checks no ordering between start and end, and no link
     * between them and text.
     */
    public final int start;
    public final int end;
    @NonNull
    public final String text;

    public IdentifierFinding(@NonNull IdentifierType type, int start, int end, @NonNull String text) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.text = text;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof IdentifierFinding)) return false;

        IdentifierFinding that = (IdentifierFinding) o;

        // Type is compared by identity, which is enough for enum constants such as IdentifierType.
        if (type != that.type) return false;
        if (start != that.start) return false;
        if (end != that.end) return false;
        return text.equals(that.text);
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + Integer.hashCode(start);
        result = 31 * result + Integer.hashCode(end);
        result = 31 * result + text.hashCode();
        return result;
    }

    @Override
    public @NonNull String toString() {
        return "IdentifierFinding(type=" + type + ", start=" + start + ", end=" + end + ", text=" + text + ')';
    }
}
