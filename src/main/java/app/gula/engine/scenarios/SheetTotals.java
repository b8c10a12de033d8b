/*
 * Holds the result of scoring one skills sheet: points earned, total and passing points, step
 * counts by status, and the ticked items with and without rationale. Equality, hash and text form
 * all draw on all eight values.
 */
package app.gula.engine.scenarios;

import java.util.ArrayList;

public final class SheetTotals {

    /**
     * Raw ArrayList; equality depends on element order and on the elements' own equals.
     */
    public final ArrayList ticked;
    public final ArrayList tickedWithoutRationale;
    public final int points;
    public final int totalPoints;
    public final int passingPoints;
    public final int scoredSteps;
    public final int notApplicableSteps;
    public final int unscoredSteps;

    /**
     * Constructor parameters put the ints first, while the two lists are declared first; pass
     * arguments in this order.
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
        // The ints are compared first, and the lists must be non-null or this throws
        // NullPointerException.
        return points == that.points && totalPoints == that.totalPoints
                && passingPoints == that.passingPoints && scoredSteps == that.scoredSteps
                && notApplicableSteps == that.notApplicableSteps && unscoredSteps == that.unscoredSteps
                && ticked.equals(that.ticked) && tickedWithoutRationale.equals(that.tickedWithoutRationale);
    }

    @Override
    public final int hashCode() {
        // Each step adds a field and multiplies by 31; for example points=3 and totalPoints=10
        // give 3*31=93, then (93+10)*31=3193.
        int hash = Integer.hashCode(points) * 31;
        hash = (hash + Integer.hashCode(totalPoints)) * 31;
        hash = (hash + Integer.hashCode(passingPoints)) * 31;
        hash = (hash + Integer.hashCode(scoredSteps)) * 31;
        hash = (hash + Integer.hashCode(notApplicableSteps)) * 31;
        hash = (hash + Integer.hashCode(unscoredSteps)) * 31;
        hash = (hash + ticked.hashCode()) * 31;
        // The last list is added without a final multiplication.
        return tickedWithoutRationale.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Prints fields in constructor order as "name=value", separated by commas.
        StringBuilder builder = new StringBuilder("SheetTotals(points=").append(points)
                .append(", totalPoints=").append(totalPoints).append(", passingPoints=");
        builder.append(passingPoints).append(", scoredSteps=").append(scoredSteps)
                .append(", notApplicableSteps=");
        builder.append(notApplicableSteps).append(", unscoredSteps=").append(unscoredSteps)
                .append(", ticked=");
        return builder.append(ticked).append(", tickedWithoutRationale=").append(tickedWithoutRationale)
                .append(")").toString();
    }
}
