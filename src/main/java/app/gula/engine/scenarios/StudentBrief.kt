package app.gula.engine.scenarios

import app.gula.engine.contracts.Difficulty

/**
 * What the student sees before play starts: the dispatch, the scene on arrival, and the session's
 * difficulty.
 */
data class StudentBrief(
    val scenarioId: String,
    val difficulty: Difficulty,
    val dispatch: String,
    val locationType: String?,
    val timeOfDay: String?,
    val arrival: Arrival?,
) {
    /**
     * Fields are nullable independently; an all-null Arrival is still distinct from a null
     * arrival.
     */
    data class Arrival(
        val scene: String?,
        val generalImpression: String?,
        val patientCount: Int?,
    )
}
