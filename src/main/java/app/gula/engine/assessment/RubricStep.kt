package app.gula.engine.assessment

/**
 * One school rubric line (a numbered step of the rubric).
 *
 * [sheetText] is the step's wording from the rubric sheet.
 * [title] is a presentation label for the app.
 * [needsPatient] is set on the steps that need a patient.
 * [distinctQuestionsNeeded] is how many distinct questions the step requires.
 */
public data class RubricStep(
    val number: Byte,
    val section: SheetSection,
    val title: String,
    val sheetText: String,
    val components: List<RubricComponent>,
    val distinctQuestionsNeeded: Int = 0,
    val needsPatient: String? = null,
    /** True for a step that may not apply to the patient. */
    val mayBeNotApplicable: Boolean = false,
) {
    /**
     * Returns the first component whose id matches exactly, or null when none does; a duplicate id
     * later in the list is never returned.
     */
    fun component(id: String): RubricComponent? = components.firstOrNull { it.id == id }

    /** The medical sheet's wording: [countsQuestions] asks for three distinct questions. */
    constructor(
        stepNumber: Int,
        section: SheetSection,
        caption: String,
        guidanceLine: String,
        components: List<RubricComponent>,
        patientNote: String? = null,
        countsQuestions: Boolean = false,
        allowsNotApplicable: Boolean = false,
    ) : this(stepNumber.toByte(), section, caption, guidanceLine, components,
        if (countsQuestions) 3 else 0, patientNote, allowsNotApplicable)

    /** The trauma sheet's wording: [items] are the components, [note] the patient note. */
    constructor(
        number: Byte,
        section: SheetSection,
        title: String,
        sheetText: String,
        items: List<RubricComponent>,
        note: String? = null,
    ) : this(number, section, title, sheetText, items, 0, note, false)
}
