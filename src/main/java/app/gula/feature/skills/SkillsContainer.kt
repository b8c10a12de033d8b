/*
 * Builds the medical and the trauma assessment sheets from the rubric and sheet objects and
 * publishes them together as one SkillControl. The work runs inside a lazy block, so nothing is
 * built until skillsProvider is first read. Each rubric section becomes a phase with the id
 * "section-" plus its number. Each rubric step becomes a SkillStep that carries criteria, an
 * ordering constraint tied to the sorted ABC step list, and page references. Critical criteria,
 * open questions, scoring and provenance complete each sheet before both are wrapped in
 * PublishedSkills.
 */
package app.gula.feature.skills

import android.content.Context

import app.gula.AppContainerSkills
import app.gula.data.db.GulaDatabase
import app.gula.engine.assessment.AnsweredBy
import app.gula.engine.assessment.AssessmentSection
import app.gula.engine.assessment.CriticalCriterion
import app.gula.engine.assessment.MedicalAssessmentRubric
import app.gula.engine.assessment.TraumaAssessmentRubric
import app.gula.engine.assessment.TraumaCriterion
import app.gula.engine.assessment.TraumaSection
import app.gula.engine.contracts.AssessmentType
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.OrderingConstraint
import app.gula.engine.contracts.PageNumbering
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.Provenance
import app.gula.engine.contracts.RuleAuthority
import app.gula.engine.contracts.SkillCriterion
import app.gula.engine.contracts.SkillPhase
import app.gula.engine.contracts.SkillQuestion
import app.gula.engine.contracts.SkillScoring
import app.gula.engine.contracts.SkillStep
import app.gula.engine.contracts.SkillsManualRef
import app.gula.engine.contracts.SkillsSheet
import app.gula.engine.scenarios.SkillControl
import app.gula.engine.skills.MedicalSkillsSheet
import app.gula.engine.skills.PacketScoring
import app.gula.engine.skills.PublishedSkills
import app.gula.engine.skills.SkillsPacket
import app.gula.engine.skills.TraumaSkillsSheet

import kotlinx.coroutines.CoroutineScope

class SkillsContainer(context: Context, coroutineScope: CoroutineScope, drafts: suspend () -> GulaDatabase, skills: AppContainerSkills) {

    /**
     * By default, lazy is synchronized, so concurrent first reads build the sheets only once.
     * Every later read returns the same PublishedSkills.
     */
    val skillsProvider: SkillControl by lazy {
        val document = SkillsPacket.DOCUMENT

        // Medical assessment sheet
        val firstMedical = PrintedPage(PageNumbering.ARABIC, MedicalSkillsSheet.FIRST_PAGE.toString())
        val lastMedical = PrintedPage(PageNumbering.ARABIC, MedicalSkillsSheet.LAST_PAGE.toString())
        val medicalVerification = MedicalAssessmentRubric.source.status
        // One BookReference spans the whole medical sheet from its first to its last printed page,
        // and every medical step reuses this list. Trauma steps, by contrast, each get their own
        // pages.
        val medicalPages = listOf(
            BookReference(document, null, null, firstMedical, lastMedical, null, null, null, MedicalSkillsSheet.EXTRACTION, medicalVerification)
        )
        val medicalManualRef = SkillsManualRef("school-medical-assessment", "medical-assessment-2026-11-17")
        val medicalType = AssessmentType.MEDICAL
        val medicalTitle = "Medical Assessment / Patient Management"
        // Steps below build their phaseId in this same format, so both must match or a step points
        // at no phase. For example, section 3 gives "section-3".
        val medicalPhases = AssessmentSection.entries.map { section ->
            SkillPhase("section-${section.number}", section.title, section.number)
        }
        val medicalSteps = MedicalAssessmentRubric.steps.map { step ->
            val phaseId = "section-${step.section.number}"
            // A step that needs distinct questions gets one extra criterion with the fixed id
            // "11.questions" and the step's full sheet text. That criterion is placed before the
            // component criteria.
            val questionCriteria = if (step.distinctQuestionsNeeded != 0) {
                listOf(SkillCriterion("11.questions", step.sheetText))
            } else {
                emptyList()
            }
            val componentCriteria = step.components.map { component ->
                val authority = if (component.id in MedicalSkillsSheet.OWNER_ITEMS) RuleAuthority.OWNER_DECISION else RuleAuthority.SHEET
                SkillCriterion(component.id, component.sheetText, false, authority, component.optional, component.line)
            }
            val abc = MedicalAssessmentRubric.ABC.sorted()
            // The ABC list is sorted again for every step. index is -1 for any step outside it.
            val index = abc.indexOf(step.number.toInt())
            // Steps of the ABC block must follow the one before them; the first one opens its section.
            val constraint = if (index > 0) {
                // For example, if the sorted ABC list is [5, 6, 7], step 6 has index 1 and must
                // follow "5". Step 5 (index 0) and step 9 (index -1) both take the else branch
                // with no predecessor.
                OrderingConstraint(listOf(abc[index - 1].toString()), emptyList(), phaseId, false, RuleAuthority.OWNER_DECISION)
            } else {
                OrderingConstraint(emptyList(), emptyList(), phaseId, true, RuleAuthority.SHEET)
            }
            SkillStep(
                step.number.toString(), phaseId, step.number.toInt(), step.title, step.sheetText,
                // Every step is worth 2 points on the packet's sheets (40 and 42 in all).
                questionCriteria + componentCriteria, emptyList(), emptyList(), constraint, medicalPages, 2, step.mayBeNotApplicable
            )
        }
        // Critical ids go through the same criterionId function as the scoring's SCORE_BELOW_80
        // id, so all of them share one format.
        val medicalCriticals = CriticalCriterion.entries.map { criterion ->
            SkillCriterion(PacketScoring.criterionId(criterion.name), criterion.sheetText, critical = true)
        }
        // A null answeredBy leaves authority null. The when has no else, so a new AnsweredBy value
        // fails to compile here. The sheet's TIMING questions are appended after the rubric's own
        // questions.
        val medicalQuestions = MedicalAssessmentRubric.openQuestions.map { question ->
            val authority = when (question.answeredBy) {
                null -> null
                AnsweredBy.INSTRUCTOR -> RuleAuthority.INSTRUCTOR
                AnsweredBy.OWNER -> RuleAuthority.OWNER_DECISION
            }
            SkillQuestion(question.topic, question.howGulaReadsIt, authority)
        } + MedicalSkillsSheet.TIMING
        // Both sheets pass their own totals and thresholds but share the levels, the results and
        // the below-threshold criterion id.
        val medicalScoring = SkillScoring(40, 32, PacketScoring.LEVELS, PacketScoring.RESULTS, PacketScoring.criterionId("SCORE_BELOW_80"))
        // The same source status is also stored as the verification on the medical page reference.
        val medicalProvenance = Provenance(
            ContentOrigin.SOURCE,
            MedicalAssessmentRubric.source.status,
            note = MedicalAssessmentRubric.source.editorNote
        )
        val medicalSheet = SkillsSheet(
            manual = medicalManualRef, assessmentType = medicalType, title = medicalTitle, source = medicalPages, phases = medicalPhases,
            steps = medicalSteps, criticalCriteria = medicalCriticals, openQuestions = medicalQuestions, scoring = medicalScoring, provenance = medicalProvenance
        )

        // Trauma assessment sheet
        val traumaManualRef = SkillsManualRef("school-trauma-assessment", "trauma-assessment-2026-11-16")
        val traumaType = AssessmentType.TRAUMA
        val traumaTitle = "Trauma Assessment / Patient Management"
        // This makes four references, printed pages 10 through 13 of the packet document, all
        // built by TraumaSkillsSheet.page.
        val traumaPages = (10..13).map { TraumaSkillsSheet.page(document, it) }
        val traumaPhases = TraumaSection.entries.map { section ->
            SkillPhase("section-${section.number}", section.title, section.number)
        }
        val traumaSteps = TraumaAssessmentRubric.steps.map { step ->
            val number = step.number
            val phaseId = "section-${step.section.number}"
            // Components whose line appears in READ_AS_ONE_LINE get GULA_READING authority. Unlike
            // the medical steps, no trauma component becomes an owner decision.
            val criteria = step.components.map { component ->
                val authority = if (component.line in TraumaSkillsSheet.READ_AS_ONE_LINE) RuleAuthority.GULA_READING else RuleAuthority.SHEET
                SkillCriterion(component.id, component.sheetText, false, authority, component.optional, component.line)
            }
            // A step with no TERMS entry gets an empty list. Terms fill the slot that medical
            // steps leave empty.
            val terms = TraumaSkillsSheet.TERMS[number.toInt()] ?: emptyList()
            val abc = TraumaAssessmentRubric.abcSteps.sorted()
            val index = abc.indexOf(number.toInt())
            // This uses the same predecessor rule as the medical steps, applied to the sorted
            // trauma ABC steps.
            val constraint = if (index > 0) {
                OrderingConstraint(listOf(abc[index - 1].toString()), emptyList(), phaseId, false, RuleAuthority.OWNER_DECISION)
            } else {
                OrderingConstraint(emptyList(), emptyList(), phaseId, true, RuleAuthority.SHEET)
            }
            // Each trauma step cites only the pages its rubric lists, converted to Int for
            // TraumaSkillsSheet.page.
            val stepPages = TraumaAssessmentRubric.pagesOf(number.toInt()).map { TraumaSkillsSheet.page(document, it.toInt()) }
            SkillStep(
                number.toString(), phaseId, step.number.toInt(), step.title, step.sheetText,
                criteria, emptyList(), terms, constraint, stepPages, 2, step.mayBeNotApplicable
            )
        }
        val traumaCriticals = TraumaCriterion.entries.map { criterion ->
            SkillCriterion(PacketScoring.criterionId(criterion.name), criterion.sheetText, critical = true)
        }
        // Authorities map the same way as for medical, but no timing questions are appended here.
        val traumaQuestions = TraumaAssessmentRubric.openQuestions.map { question ->
            val authority = when (question.answeredBy) {
                null -> null
                AnsweredBy.INSTRUCTOR -> RuleAuthority.INSTRUCTOR
                AnsweredBy.OWNER -> RuleAuthority.OWNER_DECISION
            }
            SkillQuestion(question.topic, question.howGulaReadsIt, authority)
        }
        val traumaScoring = SkillScoring(42, 33, PacketScoring.LEVELS, PacketScoring.RESULTS, PacketScoring.criterionId("SCORE_BELOW_80"))
        val traumaProvenance = Provenance(
            ContentOrigin.SOURCE,
            TraumaAssessmentRubric.source.status,
            note = TraumaAssessmentRubric.source.editorNote
        )
        val traumaSheet = SkillsSheet(
            manual = traumaManualRef, assessmentType = traumaType, title = traumaTitle, source = traumaPages, phases = traumaPhases,
            steps = traumaSteps, criticalCriteria = traumaCriticals, openQuestions = traumaQuestions, scoring = traumaScoring, provenance = traumaProvenance
        )

        // The list order is medical first, then trauma.
        PublishedSkills(listOf(medicalSheet, traumaSheet))
    }
}
