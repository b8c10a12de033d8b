/*
 * Holds one located match as an immutable value: the concept id, the start and end character
 * positions, and the Alternative that matched. Equality, hash and string form all use these four
 * fields.
 */
package app.gula.engine.library.search;


/**
 * A character span of a concept in the text.
 */
public final class Occurrence {
    public final int concept;
    public final int start;
    public final int end;
    public final Alternative alternative;

    public Occurrence(int concept, int start, int end, Alternative alternative) {
        this.concept = concept;
        // start and end are stored exactly as given, with no range check here.
        this.start = start;
        this.end = end;
        this.alternative = alternative;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Occurrence)) {
            return false;
        }
        Occurrence occurrence = (Occurrence) o;
        // alternative is compared with equals, so it must be non-null or equals and hashCode throw
        // NullPointerException.
        return concept == occurrence.concept && start == occurrence.start && end == occurrence.end
                && alternative.equals(occurrence.alternative);
    }

    @Override
    public final int hashCode() {
        // The hash folds fields left to right with multiplier 31, e.g. concept 1, start 2, end 3
        // gives ((1*31+2)*31+3)*31 = 31806 before alternative's hash is added.
        int result = Integer.hashCode(concept) * 31;
        result = (result + Integer.hashCode(start)) * 31;
        result = (result + Integer.hashCode(end)) * 31;
        return alternative.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Occurrence(concept=").append(concept).append(", start=").append(start).append(", end=")
                .append(end).append(", alternative=").append(alternative).append(")").toString();
    }
}
