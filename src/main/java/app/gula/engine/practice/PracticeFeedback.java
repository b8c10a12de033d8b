/*
 * Carries the whole result of one practice submission: two counts, three fact lists, per-section
 * results, wording tips and an example text, all in final fields. The constructor only stores what
 * it is given. equals, hashCode and toString each cover all eight fields in the same order, so two
 * feedbacks are equal exactly when every field is equal.
 */
package app.gula.engine.practice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the student learns after submitting: how much of what was expected the note covered,
 * and what was missed.
 */
public final class PracticeFeedback {
    /**
     * Counts are set by the caller. Nothing here checks that covered stays at or below expected,
     * or that either count matches a list size.
     */
    public final int expected;
    public final int covered;

    /**
     * Raw list of unspecified element type. equals compares it element by element in order, so the
     * same items in another order make two feedbacks unequal.
     */
    @NonNull
    public final ArrayList missing;

    @NonNull
    public final ArrayList notInNotes;

    @NonNull
    public final ArrayList changed;

    /** Coverage per iChart section. */
    @NonNull
    public final ArrayList<SectionFeedback> sections;

    /** Vague wording found in the student's narrative. */
    @NonNull
    public final List<WordingTip> wording;

    @NonNull
    public final String example;

    /**
     * Keeps the caller's list objects without copying them, so later changes to those lists show
     * up in this feedback and alter its hashCode.
     */
    public PracticeFeedback(
            int expected,
            int covered,
            @NonNull ArrayList missing,
            @NonNull ArrayList notInNotes,
            @NonNull ArrayList changed,
            @NonNull ArrayList<SectionFeedback> sections,
            @NonNull List<WordingTip> wording,
            @NonNull String example
    ) {
        this.expected = expected;
        this.covered = covered;
        this.missing = missing;
        this.notInNotes = notInNotes;
        this.changed = changed;
        this.sections = sections;
        this.wording = wording;
        this.example = example;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof PracticeFeedback)) return false;

        PracticeFeedback that = (PracticeFeedback) o;

        if (expected != that.expected) return false;
        if (covered != that.covered) return false;
        if (!missing.equals(that.missing)) return false;
        if (!notInNotes.equals(that.notInNotes)) return false;
        if (!changed.equals(that.changed)) return false;
        if (!sections.equals(that.sections)) return false;
        if (!wording.equals(that.wording)) return false;
        return example.equals(that.example);
    }

    /**
     * Folds each field's hash in with the factor 31, in the same order equals checks the fields,
     * so equal feedbacks get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = Integer.hashCode(expected);
        result = 31 * result + Integer.hashCode(covered);
        result = 31 * result + missing.hashCode();
        result = 31 * result + notInNotes.hashCode();
        result = 31 * result + changed.hashCode();
        result = 31 * result + sections.hashCode();
        result = 31 * result + wording.hashCode();
        result = 31 * result + example.hashCode();
        return result;
    }

    @Override
    public @NonNull String toString() {
        return "PracticeFeedback(expected=" + expected + ", covered=" + covered + ", missing=" + missing
                + ", notInNotes=" + notInNotes + ", changed=" + changed + ", sections=" + sections
                + ", wording=" + wording + ", example=" + example + ')';
    }
}
