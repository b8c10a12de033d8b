/*
 * Describes one problem found in review: a key, a kind of CONFLICT or CAUTION, a message and the
 * facts involved, compared by value across all four.
 */
package app.gula.engine.review;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class Contradiction {
    @NonNull
    public final String key;
    @NonNull
    public final ContradictionKind kind;
    @NonNull
    public final String message;
    /**
     * Raw list of unspecified element type, stored without copying. equals compares it element by
     * element in order.
     */
    @NonNull
    public final List facts;

    public Contradiction(@NonNull String key, @NonNull ContradictionKind kind, @NonNull String message, @NonNull List facts) {
        this.key = key;
        this.kind = kind;
        this.message = message;
        this.facts = facts;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof Contradiction)) return false;

        Contradiction that = (Contradiction) o;

        if (!key.equals(that.key)) return false;
        // Kind is an enum constant, so identity comparison is enough here.
        if (kind != that.kind) return false;
        if (!message.equals(that.message)) return false;
        return facts.equals(that.facts);
    }

    /**
     * Combines the four field hashes with the factor 31 in the order equals checks them, so equal
     * contradictions hash alike.
     */
    @Override
    public int hashCode() {
        int result = key.hashCode();
        result = 31 * result + kind.hashCode();
        result = 31 * result + message.hashCode();
        result = 31 * result + facts.hashCode();
        return result;
    }

    @Override
    public @NonNull String toString() {
        return "Contradiction(key=" + key + ", kind=" + kind + ", message=" + message + ", facts=" + facts + ')';
    }
}
