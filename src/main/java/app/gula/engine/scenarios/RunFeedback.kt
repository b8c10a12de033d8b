package app.gula.engine.scenarios

import kotlinx.serialization.Serializable

/**
 * Feedback recorded for a scenario run. Every field is optional and defaults
 * to an empty value.
 */
@Serializable
data class RunFeedback(
    val checklist: Map<@Serializable String, @Serializable ChecklistMark> = emptyMap(),
    val stepsCompleted: String = "",
    val missedItems: String = "",
    val overlookedFindings: String = "",
    val prioritiesDiscussed: String = "",
    val comments: String = "",
    val answers: Map<@Serializable String, @Serializable FeedbackAnswer> = emptyMap(),
)
