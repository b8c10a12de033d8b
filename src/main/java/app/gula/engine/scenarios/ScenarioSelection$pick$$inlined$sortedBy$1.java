/*
 * One Comparator class that serves several sort orders, choosing among them by the classId byte
 * fixed at construction.
 */
package app.gula.engine.scenarios;

import app.gula.engine.contracts.AssessmentFinding;
import app.gula.engine.contracts.ScenarioRecord;
import app.gula.engine.contracts.VitalsSnapshot;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.text.CharsKt;

public final class ScenarioSelection$pick$$inlined$sortedBy$1 implements Comparator {

    public final byte classId;

    public ScenarioSelection$pick$$inlined$sortedBy$1(byte classId) {
        this.classId = classId;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // The caller must pass elements of the type each case casts to, or compare throws
        // ClassCastException.
        switch (classId) {
            case 0:
                // Cases 0 and 4 both order scenario records by ascending id.
                return CharsKt.compareValues(((ScenarioRecord) obj).id, ((ScenarioRecord) obj2).id);
            case 1:
                // Findings are ordered by the exam-order value of their area, as computed by
                // AnswerSheet.examOrder.
                return CharsKt.compareValues(AnswerSheet.examOrder(((AssessmentFinding) obj).area), AnswerSheet.examOrder(((AssessmentFinding) obj2).area));
            case 2:
                // Larger conditions first
                return CharsKt.compareValues(Integer.valueOf(((ConditionCount) obj2).scenarioIds.size()), Integer.valueOf(((ConditionCount) obj).scenarioIds.size()));
            case 3:
                // The arguments are swapped, so pairs sort by their second value in descending
                // order.
                return CharsKt.compareValues((Comparable) ((Pair) obj2).getSecond(), (Comparable) ((Pair) obj).getSecond());
            case 4:
                return CharsKt.compareValues(((ScenarioRecord) obj).id, ((ScenarioRecord) obj2).id);
            case 5:
                // A snapshot without a minute counts as minute 0, so it sorts together with
                // snapshots at 0.
                Comparable valueOf = Integer.valueOf(((VitalsSnapshot) obj).atMinute != null ? ((VitalsSnapshot) obj).atMinute.intValue() : 0);
                Integer num = ((VitalsSnapshot) obj2).atMinute;
                return CharsKt.compareValues(valueOf, Integer.valueOf(num != null ? num.intValue() : 0));
            default:
                // Issues sort by ascending ordinal of their level, which follows the order the
                // level enum declares.
                return CharsKt.compareValues(Integer.valueOf(((ScenarioIssue) obj).level.ordinal()), Integer.valueOf(((ScenarioIssue) obj2).level.ordinal()));
        }
    }
}
