/*
 * Pairs one essential point with the coverage state found for it and a list of block indices, and
 * compares, hashes and prints by all three fields.
 */
package app.gula.engine.simplified;

import java.util.List;

public final class PointCoverage {
    public final EssentialPoint point;
    public final CoverageState state;
    public final List<Integer> blockIndices;
    public PointCoverage(EssentialPoint point, CoverageState state, List<Integer> blockIndices) {
        this.point = point;
        this.state = state;
        this.blockIndices = blockIndices;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof PointCoverage) {
            PointCoverage coverage = (PointCoverage) o;
            // state can use == because each enum constant is a single instance; the list is
            // compared element by element, in order.
            return point.equals(coverage.point) && state == coverage.state
                    && blockIndices.equals(coverage.blockIndices);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the hashes as (point*31 + state)*31 + blockIndices, so field hashes 1, 2 and 3
        // give 1026; int arithmetic wraps on overflow.
        int result = point.hashCode() * 31;
        result = (state.hashCode() + result) * 31;
        return blockIndices.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "PointCoverage(point=" + point + ", state=" + state + ", blockIndices=" + blockIndices + ")";
    }
}
