/*
 * Bundles three lists for a missing-information review and gives them value equality, hashing and
 * a readable toString.
 */
package app.gula.engine.review;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * The open and answered missing-information questions, and the facts that go with them.
 */

public final class MissingInfoResult {
    /**
     * Raw ArrayLists of unspecified element type. Equality compares them in order, so the same
     * questions listed in a different order make two results unequal.
     */
    @NonNull
    public final ArrayList open;
    @NonNull
    public final ArrayList answered;
    @NonNull
    public final ArrayList facts;

    /**
     * Keeps the given lists themselves, not copies, so the caller and this result share them and
     * later edits change its hash.
     */
    public MissingInfoResult(@NonNull ArrayList open, @NonNull ArrayList answered, @NonNull ArrayList facts) {
        this.open = open;
        this.answered = answered;
        this.facts = facts;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof MissingInfoResult)) return false;

        MissingInfoResult that = (MissingInfoResult) o;

        if (!open.equals(that.open)) return false;
        if (!answered.equals(that.answered)) return false;
        return facts.equals(that.facts);
    }

    @Override
    public int hashCode() {
        int result = open.hashCode();
        result = 31 * result + answered.hashCode();
        result = 31 * result + facts.hashCode();
        return result;
    }

    @Override
    public @NonNull String toString() {
        return "MissingInfoResult(open=" + open + ", answered=" + answered + ", facts=" + facts + ')';
    }
}
