/*
 * Holds what the home list renders: a loading flag and attempt rows.
 */
package app.gula.ui.assessment

data class AssessmentHomeUiState(
    val loading: Boolean,
    val attempts: List<AttemptRow>,
)
