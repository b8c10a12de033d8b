/*
 * Holds the fixed, ordered list of available sheets: the medical rubric first, then the trauma
 * rubric.
 */
package app.gula.engine.assessment;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class AssessmentSheets {
    public static final List<AssessmentSheet> all = CollectionsKt.listOf(new AssessmentSheet[]{MedicalAssessmentRubric.INSTANCE, TraumaAssessmentRubric.INSTANCE});
}
