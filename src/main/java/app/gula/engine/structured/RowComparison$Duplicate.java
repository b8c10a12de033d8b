package app.gula.engine.structured;

/**
 * Carries only the index of the existing set the row duplicates. Two duplicates are equal exactly
 * when their indexes match.
 */
public final class RowComparison$Duplicate implements RowComparison {

    public final int setIndex;

    public RowComparison$Duplicate(int setIndex) {
        this.setIndex = setIndex;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RowComparison$Duplicate)) {
            return false;
        }
        RowComparison$Duplicate duplicate = (RowComparison$Duplicate) o;
        return setIndex == duplicate.setIndex;
    }

    @Override
    public final int hashCode() {
        // This equals setIndex itself.
        return Integer.hashCode(setIndex);
    }

    @Override
    public final String toString() {
        return "Duplicate(setIndex=" + setIndex + ")";
    }
}
