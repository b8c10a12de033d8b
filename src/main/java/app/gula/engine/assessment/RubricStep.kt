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
}
