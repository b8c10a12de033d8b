/*
 * Immutable outcome of one assessment: per-step results, point totals, critical and sequence
 * findings, a verdict, improvement texts and the stored record. step(number) picks a single entry
 * out of steps by its rubric step number.
 */
package app.gula.engine.assessment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;


public final class AssessmentReport {
    public final int points;
    public final List<StepResult> steps;
    public final int schoolBest;
    public final int schoolMax;
    public final int schoolPoints;
    public final List<CriticalResult> criticals;
    public final List<SequenceIssue> sequence;
    public final AssessmentRecord record;
    public final SchoolVerdict verdict;
    public final List<String> improvements;

    /**
     * Parameter order differs from field order: points comes second, then the three school ints as
     * schoolPoints, schoolMax, schoolBest, so callers passing them positionally must not swap
     * them.
     */
    public AssessmentReport(List<StepResult> steps, int points, int schoolPoints, int schoolMax, int schoolBest, List<CriticalResult> criticals, List<SequenceIssue> sequence, SchoolVerdict verdict, List<String> improvements, AssessmentRecord record) {
        this.steps = steps;
        this.points = points;
        this.schoolPoints = schoolPoints;
        this.schoolMax = schoolMax;
        this.schoolBest = schoolBest;
        this.criticals = criticals;
        this.sequence = sequence;
        this.verdict = verdict;
        this.improvements = improvements;
        this.record = record;
    }

    /**
     * Scans steps linearly in list order and returns the first match. An empty list or an absent
     * number throws NoSuchElementException rather than returning null.
     */
    public final StepResult step(int number) {
        List<StepResult> steps = this.steps;
        Iterator it = steps.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (((StepResult) next).getStep().getNumber() == number) {
                    return (StepResult) next;
                }
            } else {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
        }
    }
}
