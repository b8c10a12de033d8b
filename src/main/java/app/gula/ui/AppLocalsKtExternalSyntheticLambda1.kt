// HashSetSerializer and ObjectSerializer are published-internal in kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.gula.ui

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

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
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.SkillScoring
import app.gula.engine.contracts.SkillStep
import app.gula.engine.contracts.SkillsManualRef
import app.gula.engine.contracts.SkillsSheet
import app.gula.engine.scenarios.CategoryGroup
import app.gula.engine.scenarios.SafeSkills
import app.gula.engine.simplified.EssentialPoint
import app.gula.engine.simplified.ReviewAction
import app.gula.engine.simplified.ReviewEvent
import app.gula.engine.simplified.ReviewedText
import app.gula.engine.simplified.WaivedNumber
import app.gula.engine.skills.MedicalSkillsSheet
import app.gula.engine.skills.PacketScoring
import app.gula.engine.skills.SkillsPacket
import app.gula.engine.skills.TraumaSkillsSheet
import app.gula.feature.library.LibraryHomeDestination
import app.gula.feature.scenarios.ScenarioCategoriesDestination
import app.gula.feature.scenarios.ScenarioCoverageDestination
import app.gula.feature.scenarios.ScenarioHistoryDestination
import app.gula.feature.scenarios.ScenarioLibraryDestination
import app.gula.feature.simplified.ui.SimplifiedLibraryDestination

import java.time.LocalDate

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.HashSetSerializer
import kotlinx.serialization.internal.ObjectSerializer

/** Shared factory for several lambdas; [classId] selects which one runs. */
class AppLocalsKtExternalSyntheticLambda1(@JvmField val classId: Byte) : () -> Any? {

    /**
     * Every result is returned as Any?, so callers must cast it to the type their id produces.
     */
    override fun invoke(): Any? {
        return when (classId.toInt()) {
            // Same message as the default of LocalAppContainer, so both fail the same way when no
            // provider is set.
            0 -> throw IllegalStateException("AppContainer not provided")
            1 -> ReviewAction.createSerializer()
            2 -> ReviewAction.serializer()
            // Decodes into a HashSet, so element order is not kept and duplicates collapse.
            3 -> HashSetSerializer(ReviewedText.serializer())
            4 -> HashSetSerializer(ReviewEvent.serializer())
            5 -> HashSetSerializer(String.serializer())
            6 -> HashSetSerializer(EssentialPoint.serializer())
            7 -> HashSetSerializer(WaivedNumber.serializer())
            8 -> HashSetSerializer(SkillReference.serializer())
            // The first argument is the serial name; renaming it changes the encoded form, which
            // then no longer matches values encoded before.
            9 -> ObjectSerializer("app.gula.feature.library.LibraryHomeDestination", LibraryHomeDestination, emptyArray())
            10 -> mutableStateOf<Any?>(null)
            11 -> mutableStateOf("")
            12 -> mutableStateOf<Any?>(null)
            13 -> mutableStateOf(false)
            14 -> Unit
            15 -> ObjectSerializer("app.gula.feature.scenarios.ScenarioCategoriesDestination", ScenarioCategoriesDestination, emptyArray())
            16 -> ObjectSerializer("app.gula.feature.scenarios.ScenarioCoverageDestination", ScenarioCoverageDestination, emptyArray())
            17 -> ObjectSerializer("app.gula.feature.scenarios.ScenarioHistoryDestination", ScenarioHistoryDestination, emptyArray())
            18 -> ObjectSerializer("app.gula.feature.scenarios.ScenarioLibraryDestination", ScenarioLibraryDestination, emptyArray())
            // ISO yyyy-MM-dd text, read from the system clock in the default time zone on every
            // call.
            19 -> LocalDate.now().toString()
            20 -> mutableStateOf("")
            21 -> mutableStateOf(CategoryGroup.MEDICAL)
            22 -> Unit
            23 -> mutableStateOf(false)
            24 -> mutableStateOf("")
            25 -> ObjectSerializer("app.gula.feature.simplified.ui.SimplifiedLibraryDestination", SimplifiedLibraryDestination, emptyArray())
            26 -> {
                // Both sheets cite pages of this one document.
                val document = SkillsPacket.DOCUMENT

                // Medical assessment sheet
                val firstMedical = PrintedPage(PageNumbering.ARABIC, MedicalSkillsSheet.FIRST_PAGE.toString())
                val lastMedical = PrintedPage(PageNumbering.ARABIC, MedicalSkillsSheet.LAST_PAGE.toString())
                // The same verification backs both the page reference and the provenance below.
                val medicalVerification = MedicalAssessmentRubric.source.verification
                val medicalPages = listOf(
                    BookReference(document, null, null, firstMedical, lastMedical, null, null, MedicalSkillsSheet.EXTRACTION, medicalVerification)
                )
                val medicalManualRef = SkillsManualRef("school-medical-assessment", "medical-assessment-2026-11-17")
                val medicalType = AssessmentType.MEDICAL
                val medicalTitle = "Medical Assessment / Patient Management"
                // Phase ids are "section-N", so section 2 gives "section-2"; each step builds the
                // same string to point at its phase.
                val medicalPhases = AssessmentSection.entries.map { section ->
                    SkillPhase("section-${section.number}", section.number, section.title)
                }
                val medicalSteps = MedicalAssessmentRubric.steps.map { step ->
                    val phaseId = "section-${step.section.number}"
                    // Every step that needs distinct questions gets a criterion with the same id
                    // "11.questions", holding the step's whole sheet text.
                    val questionCriteria = if (step.distinctQuestionsNeeded != 0) {
                        listOf(SkillCriterion("11.questions", step.sheetText))
                    } else {
                        emptyList()
                    }
                    val componentCriteria = step.components.map { component ->
                        val authority = if (component.id in MedicalSkillsSheet.OWNER_ITEMS) RuleAuthority.OWNER_DECISION else RuleAuthority.SHEET
                        SkillCriterion(component.id, component.sheetText, authority, component.optional, component.line)
                    }
                    val abc = MedicalAssessmentRubric.ABC.sorted()
                    // indexOf gives -1 for steps outside ABC, so they take the else branch just
                    // like the first ABC step.
                    val index = abc.indexOf(step.number.toInt())
                    // Steps of the ABC block must follow the one before them; the first one opens its section.
                    val constraint = if (index > 0) {
                        OrderingConstraint(listOf(abc[index - 1].toString()), phaseId, false, RuleAuthority.OWNER_DECISION)
                    } else {
                        OrderingConstraint(emptyList(), phaseId, true, RuleAuthority.SHEET)
                    }
                    SkillStep(
                        step.number.toString(), phaseId, step.number, step.title, step.sheetText,
                        questionCriteria + componentCriteria, emptyList(), constraint, medicalPages, step.mayBeNotApplicable
                    )
                }
                // Critical criterion ids come from the enum names, so renaming an entry changes
                // its id.
                val medicalCriticals = CriticalCriterion.entries.map { criterion ->
                    SkillCriterion(PacketScoring.criterionId(criterion.name), criterion.sheetText)
                }
                val medicalQuestions = MedicalAssessmentRubric.openQuestions.map { question ->
                    val authority = when (question.answeredBy) {
                        null -> null
                        AnsweredBy.INSTRUCTOR -> RuleAuthority.INSTRUCTOR
                        AnsweredBy.OWNER -> RuleAuthority.OWNER_DECISION
                    }
                    SkillQuestion(question.topic, question.howGulaReadsIt, authority)
                } + MedicalSkillsSheet.TIMING
                val medicalScoring = SkillScoring(40, 32, PacketScoring.LEVELS, PacketScoring.RESULTS, PacketScoring.criterionId("SCORE_BELOW_80"))
                val medicalProvenance = Provenance(
                    ContentOrigin.SOURCE,
                    MedicalAssessmentRubric.source.verification,
                    MedicalAssessmentRubric.source.provenanceNote
                )
                val medicalSheet = SkillsSheet(
                    medicalManualRef, medicalType, medicalTitle, medicalPages, medicalPhases,
                    medicalSteps, medicalCriticals, medicalQuestions, medicalScoring, medicalProvenance
                )

                // Trauma assessment sheet
                val traumaManualRef = SkillsManualRef("school-trauma-assessment", "trauma-assessment-2026-11-16")
                val traumaType = AssessmentType.TRAUMA
                val traumaTitle = "Trauma Assessment / Patient Management"
                // Pages 10 to 13 inclusive: four pages, covering the whole trauma sheet.
                val traumaPages = (10..13).map { TraumaSkillsSheet.page(document, it) }
                val traumaPhases = TraumaSection.entries.map { section ->
                    SkillPhase("section-${section.number}", section.number, section.title)
                }
                val traumaSteps = TraumaAssessmentRubric.steps.map { step ->
                    val number = step.number
                    val phaseId = "section-${step.section.number}"
                    val criteria = step.components.map { component ->
                        val authority = if (component.line in TraumaSkillsSheet.READ_AS_ONE_LINE) RuleAuthority.GULA_READING else RuleAuthority.SHEET
                        SkillCriterion(component.id, component.sheetText, authority, component.optional, component.line)
                    }
                    // Steps without an entry in TERMS get no terms.
                    val terms = TraumaSkillsSheet.TERMS[number.toInt()] ?: emptyList()
                    val abc = TraumaAssessmentRubric.ABC.sorted()
                    val index = abc.indexOf(number.toInt())
                    val constraint = if (index > 0) {
                        OrderingConstraint(listOf(abc[index - 1].toString()), phaseId, false, RuleAuthority.OWNER_DECISION)
                    } else {
                        OrderingConstraint(emptyList(), phaseId, true, RuleAuthority.SHEET)
                    }
                    // Each trauma step cites only its own pages, while every medical step cites
                    // the full medical range.
                    val stepPages = TraumaAssessmentRubric.pagesOf(number).map { TraumaSkillsSheet.page(document, it.toInt()) }
                    SkillStep(
                        number.toString(), phaseId, step.number, step.title, step.sheetText,
                        criteria, terms, constraint, stepPages, step.mayBeNotApplicable
                    )
                }
                val traumaCriticals = TraumaCriterion.entries.map { criterion ->
                    SkillCriterion(PacketScoring.criterionId(criterion.name), criterion.sheetText)
                }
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
                    TraumaAssessmentRubric.source.verification,
                    TraumaAssessmentRubric.source.provenanceNote
                )
                val traumaSheet = SkillsSheet(
                    traumaManualRef, traumaType, traumaTitle, traumaPages, traumaPhases,
                    traumaSteps, traumaCriticals, traumaQuestions, traumaScoring, traumaProvenance
                )

                // Medical comes before trauma in the list.
                SafeSkills(listOf(medicalSheet, traumaSheet))
            }
            27 -> mutableStateOf(false)
            28 -> mutableStateOf(false)
            else -> mutableIntStateOf(-1)
        }
    }
}
