/*
 * Describes a skills sheet as data that grading reads. Subclasses must supply the steps, source,
 * open questions, history step range, reassessment targets and critical-criteria judging. The open
 * members return the medical sheet's values, so another sheet overrides only where it differs.
 * Lookups by component id go through one lazily built index over [steps], so steps must be final
 * before the first lookup, because the index is never rebuilt.
 */
package app.gula.engine.assessment

import app.gula.engine.contracts.AssessmentType

/**
 * A skills sheet as data: its steps, sections and critical criteria, and how the vocabulary is
 * read against it. The open members default to the medical sheet.
 */
abstract class AssessmentSheet {
    abstract val steps: List<RubricStep>
    abstract val source: SheetSource
    abstract val openQuestions: List<RubricQuestion>
    abstract val historySteps: IntRange
    abstract val reassess: ReassessTargets?

    // Component id -> the step that holds it, built on first use.
    private val byComponent: Map<String, RubricStep> by lazy {
        // If two steps hold the same component id, the later step wins, because each assignment
        // overwrites the earlier one.
        val map = LinkedHashMap<String, RubricStep>()
        for (step in steps) {
            for (component in step.components) {
                map[component.id] = step
            }
        }
        map
    }

    /**
     * Null when no step holds the id; otherwise the holding step is asked for the component.
     */
    fun component(id: String): RubricComponent? = byComponent[id]?.component(id)

    /**
     * By default, every concept counts at every step and section.
     */
    internal open fun countsHere(concept: Concept, step: Int?, section: SheetSection?): Boolean = true

    // A step must come first if its section is earlier, or if both are ABC steps in numeric order.
    open fun enforcedBefore(first: RubricStep, second: RubricStep): Boolean {
        val firstNumber = first.number.toInt()
        val secondNumber = second.number.toInt()
        // Any step in an earlier section comes first whatever its number. If the second step's
        // section is earlier, this returns false unless the ABC rule below applies.
        if (first.section.number < second.section.number) {
            return true
        }
        // Reads MedicalAssessmentRubric.ABC directly, not [abcSteps], so overriding abcSteps does
        // not change this ordering.
        val abc = MedicalAssessmentRubric.ABC
        if (abc.contains(firstNumber) && abc.contains(secondNumber)) {
            return firstNumber < secondNumber
        }
        return false
    }

    internal open fun defaultSubject(bare: Bare, step: Int?): Subject? = bare.defaultSubject(step)

    open val abcSteps: Set<Int> get() = MedicalAssessmentRubric.ABC

    open val criticalCriteria: List<SheetCriterion> get() = CriticalCriterion.entries

    open val historySection: SheetSection? get() = AssessmentSection.FOCUSED_HISTORY

    open val id: String get() = "medical-assessment-2026-11-17"

    open val manualId: String get() = "school-medical-assessment"

    open val ongoingSection: SheetSection? get() = AssessmentSection.ONGOING

    /**
     * Out of [totalPoints]: 32 of 40 needed to pass.
     */
    open val passingPoints: Int get() = 32

    open val questionStep: Int? get() = 11

    open val reassessFrom: Int get() = AssessmentSection.SECONDARY.number

    open val sections: List<SheetSection> get() = AssessmentSection.entries

    internal open val terms: List<Term> get() = Vocabulary.terms

    open val title: String get() = "Medical Assessment / Patient Management"

    open val totalPoints: Int get() = 40

    open val type: AssessmentType get() = AssessmentType.MEDICAL

    /**
     * Case-sensitive prefix match.
     */
    open fun recognizes(id: String): Boolean = id.startsWith("medical-assessment")

    /**
     * Throws NoSuchElementException when no step has this number.
     */
    fun step(number: Int): RubricStep = steps.first { it.number.toInt() == number }

    abstract fun criticals(input: CriticalInput): ArrayList<CriticalResult>

    open fun stepOf(id: String): RubricStep? = byComponent[id]

    open fun pagesOf(number: Int): List<Int> = emptyList()

    open fun questionId(topic: SymptomTopic): String? = topic.componentId

    internal open fun alsoCredits(concept: Concept): List<String> = concept.alsoCredits

    internal open fun contextOnly(concept: Concept): Boolean = concept.contextOnly

    /**
     * By default only PENMAN gives named credits, which are its alsoCredits.
     */
    internal open fun namedCredits(concept: Concept): List<String> =
        if (concept == Concept.PENMAN) concept.alsoCredits else emptyList()

    internal open fun targets(concept: Concept): List<String> = concept.targets

    // Explains why an item counted as implied.
    open fun impliedText(impliedBy: String?): String = when (impliedBy) {
        "3.avpu" -> "stating the AVPU level shows responsiveness was checked"
        "5.treatment" -> "performing the airway treatment shows its need was assessed"
        "PENMAN" -> "\"PENMAN\" covers this item (your choice)"
        else -> "implied by what was said"
    }

    /**
     * Matches on the id prefix alone, so it does not follow [reassess] or [reassessFrom] when
     * those are overridden.
     */
    open fun isReassessmentItem(itemId: String): Boolean = itemId.startsWith("18.")
}
