/*
 * Records coverage for one iChart section: the section, its expected and covered counts and its
 * missing items, with value-based equals, hashCode and toString.
 */
package app.gula.engine.practice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gula.engine.ichart.IchartSection;

import java.util.ArrayList;

public final class SectionFeedback {
    @NonNull
    public final IchartSection section;
    public final int expected;
    public final int covered;
    @NonNull
    public final ArrayList missing;

    /**
     * Keeps the given missing list itself, not a copy, so changing that list later also changes
     * this object's equality and hash.
     */
    public SectionFeedback(@NonNull IchartSection section, int expected, int covered, @NonNull ArrayList missing) {
        this.section = section;
        this.expected = expected;
        this.covered = covered;
        this.missing = missing;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof SectionFeedback)) return false;

        SectionFeedback that = (SectionFeedback) o;

        // Compares sections with != rather than equals, so two feedbacks are equal only if they
        // hold the same IchartSection instance.
        if (section != that.section) return false;
        if (expected != that.expected) return false;
        if (covered != that.covered) return false;
        return missing.equals(that.missing);
    }

    @Override
    public int hashCode() {
        int result = section.hashCode();
        result = 31 * result + Integer.hashCode(expected);
        result = 31 * result + Integer.hashCode(covered);
        result = 31 * result + missing.hashCode();
        return result;
    }

    @Override
    public @NonNull String toString() {
        return "SectionFeedback(section=" + section + ", expected=" + expected + ", covered=" + covered
                + ", missing=" + missing + ')';
    }
}
