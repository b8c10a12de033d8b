package app.gula.ui.assessment

/**
 * Callbacks for the home list; persona is nullable when starting a scenario.
 */
data class AssessmentHomeActions(
    val onStart: (scenarioId: String, persona: String?) -> Unit,
    val onOpen: (id: String) -> Unit,
    val onDelete: (id: String) -> Unit,
    val onViewSheet: (scenarioId: String) -> Unit,
)
