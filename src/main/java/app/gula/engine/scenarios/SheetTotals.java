package app.gula.engine.scenarios;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import app.gula.MainActivity$$ExternalSyntheticOutline1;

import java.util.ArrayList;

/**
 * Score summary of one skills sheet. Counts and point sums are stored as given, and nothing here
 * checks points against totalPoints or passingPoints.
 */
public final class SheetTotals {

    public final ArrayList ticked;
    public final ArrayList tickedWithoutRationale;
    public final int points;
    public final int totalPoints;
    public final int passingPoints;
    public final int scoredSteps;
    public final int notApplicableSteps;
    public final int unscoredSteps;

    /**
     * Both lists are stored as given, not copied. Mutating them afterwards changes this object's
     * equality and hash.
     */
    public SheetTotals(int points, int totalPoints, int passingPoints, int scoredSteps,
            int notApplicableSteps, int unscoredSteps,
            ArrayList ticked,
            ArrayList tickedWithoutRationale) {
        this.points = points;
        this.totalPoints = totalPoints;
        this.passingPoints = passingPoints;
        this.scoredSteps = scoredSteps;
        this.notApplicableSteps = notApplicableSteps;
        this.unscoredSteps = unscoredSteps;
        this.ticked = ticked;
        this.tickedWithoutRationale = tickedWithoutRationale;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SheetTotals)) {
            return false;
        }
        SheetTotals that = (SheetTotals) other;
        // ticked and tickedWithoutRationale must be non-null, because equals dereferences both.
        return points == that.points && totalPoints == that.totalPoints
                && passingPoints == that.passingPoints && scoredSteps == that.scoredSteps
                && notApplicableSteps == that.notApplicableSteps && unscoredSteps == that.unscoredSteps
                && ticked.equals(that.ticked) && tickedWithoutRationale.equals(that.tickedWithoutRationale);
    }

    @Override
    public final int hashCode() {
        // Folding runs over the six int fields, then the two lists. Add any new field to equals,
        // hashCode and toString together.
        int hash = Integer.hashCode(points) * 31;
        hash = ObjectListKt$$ExternalSyntheticOutline0.m(totalPoints, hash, 31);
        hash = ObjectListKt$$ExternalSyntheticOutline0.m(passingPoints, hash, 31);
        hash = ObjectListKt$$ExternalSyntheticOutline0.m(scoredSteps, hash, 31);
        hash = ObjectListKt$$ExternalSyntheticOutline0.m(notApplicableSteps, hash, 31);
        hash = ObjectListKt$$ExternalSyntheticOutline0.m(unscoredSteps, hash, 31);
        hash = MainActivity$$ExternalSyntheticOutline1.m(ticked, hash, 31);
        return tickedWithoutRationale.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Text starts e.g. "SheetTotals(points=7, totalPoints=10, passingPoints=" and continues in
        // constructor field order.
        StringBuilder builder = ObjectListKt$$ExternalSyntheticOutline0.m_2(points, totalPoints,
                "SheetTotals(points=", ", totalPoints=", ", passingPoints=");
        ObjectListKt$$ExternalSyntheticOutline0.m(builder, passingPoints, ", scoredSteps=", scoredSteps,
                ", notApplicableSteps=");
        ObjectListKt$$ExternalSyntheticOutline0.m(builder, notApplicableSteps, ", unscoredSteps=", unscoredSteps,
                ", ticked=");
        return builder.append(ticked).append(", tickedWithoutRationale=").append(tickedWithoutRationale)
                .append(")").toString();
    }
}
