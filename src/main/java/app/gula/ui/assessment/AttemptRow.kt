package app.gula.ui.assessment

import app.gula.data.db.AssessmentMode

/** One row in the attempt list. */
data class AttemptRow(
    val id: String,
    val label: String,
    val mode: AssessmentMode,
    val finished: Boolean,
    val messages: Int,
    val points: Int?,
    val updatedAt: Long,
    val sheet: String,
    val total: Int,
)
