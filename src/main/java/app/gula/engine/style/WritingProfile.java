/*
 * Immutable value holding four int statistics and two lists taken from example texts; equals,
 * hashCode and toString each use all six fields in declaration order.
 */
package app.gula.engine.style;

import java.util.List;

/**
 * Writing statistics gathered from example texts.
 */
public final class WritingProfile {
    public final int examples;
    /**
     * Averages are stored as ints, so any fractional part is gone before they reach this class.
     */
    public final int averageWords;
    public final int averageSentenceWords;
    public final int withHeadings;
    /**
     * Raw, untyped lists; the constructor keeps the caller's references, so later changes to those
     * lists show through here and alter equals and hashCode.
     */
    public final List openings;
    public final List abbreviations;

    public WritingProfile(int examples, int averageWords, int averageSentenceWords, int withHeadings, List openings,
            List abbreviations) {
        this.examples = examples;
        this.averageWords = averageWords;
        this.averageSentenceWords = averageSentenceWords;
        this.withHeadings = withHeadings;
        this.openings = openings;
        this.abbreviations = abbreviations;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WritingProfile)) {
            return false;
        }
        WritingProfile writingProfile = (WritingProfile) o;
        if (examples != writingProfile.examples) {
            return false;
        }
        if (averageWords != writingProfile.averageWords) {
            return false;
        }
        if (averageSentenceWords != writingProfile.averageSentenceWords) {
            return false;
        }
        if (withHeadings != writingProfile.withHeadings) {
            return false;
        }
        // List.equals compares element by element in order, so the same openings in a different
        // order make two profiles unequal.
        if (!openings.equals(writingProfile.openings)) {
            return false;
        }
        return abbreviations.equals(writingProfile.abbreviations);
    }

    @Override
    public final int hashCode() {
        // For examples 1, every other int 0 and both lists empty (list hash 1), the steps give 31,
        // 961, 29791 and finally 28629183.
        int i = Integer.hashCode(examples) * 31;
        int i2 = (Integer.hashCode(averageWords) + i) * 31;
        int combine = (Integer.hashCode(averageSentenceWords) + i2) * 31;
        return ((Integer.hashCode(withHeadings) + combine) * 31 + openings.hashCode()) * 31 + abbreviations.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("WritingProfile(examples=");
        sb.append(examples);
        sb.append(", averageWords=");
        sb.append(averageWords);
        sb.append(", averageSentenceWords=");
        sb.append(averageSentenceWords);
        sb.append(", withHeadings=");
        sb.append(withHeadings);
        sb.append(", openings=");
        sb.append(openings);
        sb.append(", abbreviations=");
        sb.append(abbreviations);
        sb.append(")");
        return sb.toString();
    }
}
