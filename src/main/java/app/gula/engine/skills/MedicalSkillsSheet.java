/*
 * Constant data for the medical skills sheet. The first and last page numbers are copied from the
 * medical rubric's source page range when the class loads. The class also holds an extraction
 * record, the set of owner-decided items and a timing question, and it cannot be instantiated.
 */
package app.gula.engine.skills;

import app.gula.engine.assessment.MedicalAssessmentRubric;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.ranges.IntRange;

public abstract class MedicalSkillsSheet {

    public static final int FIRST_PAGE;

    public static final int LAST_PAGE;

    static {
        // Page span of the medical rubric's source document.
        IntRange pages = (IntRange) MedicalAssessmentRubric.INSTANCE.getSource().getPages();
        // The cast needs getPages() to return an IntRange, or class loading fails with
        // ExceptionInInitializerError; getLast is the inclusive end of the range.
        FIRST_PAGE = pages.getFirst();
        LAST_PAGE = pages.getLast();
    }

    public static final app.gula.engine.contracts.Extraction EXTRACTION =
        new app.gula.engine.contracts.Extraction(
            app.gula.engine.contracts.ExtractionMethod.AI_TRANSCRIPTION,
            app.gula.engine.contracts.ExtractionConfidence.MEDIUM,
            null,
            null
        );

    public static final Set<String> OWNER_ITEMS = SetsKt.setOf("11.stated");

    public static final app.gula.engine.contracts.SkillQuestion TIMING =
        new app.gula.engine.contracts.SkillQuestion(
            "10-minute transport limit",
            "Kept as data, not enforced: the medical practice has no clock and no timed failure.",
            app.gula.engine.contracts.RuleAuthority.OWNER_DECISION
        );

    private MedicalSkillsSheet() {}
}
