package app.gula.ui.assessment

/**
 * Callbacks for the home list; mode is the name of the chosen AssessmentMode.
 */
data class AssessmentHomeActions(
    val onStart: (sheetId: String, mode: String?) -> Unit,
    val onOpen: (id: String) -> Unit,
    val onDelete: (id: String) -> Unit,
    val onViewSheet: (sheet: String) -> Unit,
)
