package app.gula.engine.structured;

import java.util.ArrayList;

public final class RowComparison$Conflicting implements RowComparison {

    /**
     * Index of the existing set the row conflicts with.
     */
    public final int setIndex;
    public final ArrayList differences;

    /**
     * Arguments come as (differences, setIndex). differences is a raw list stored by reference, so
     * mutating it changes equality and hash.
     */
    public RowComparison$Conflicting(ArrayList differences, int setIndex) {
        this.setIndex = setIndex;
        this.differences = differences;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RowComparison$Conflicting)) {
            return false;
        }
        RowComparison$Conflicting conflicting = (RowComparison$Conflicting) o;
        return setIndex == conflicting.setIndex && differences.equals(conflicting.differences);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(setIndex) * 31 + differences.hashCode();
    }

    @Override
    public final String toString() {
        return "Conflicting(setIndex=" + setIndex + ", differences=" + differences + ")";
    }
}
