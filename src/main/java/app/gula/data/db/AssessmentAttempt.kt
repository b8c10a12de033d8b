/*
 * Row of assessment_attempts; the mode and status enums are stored by constant name, and
 * finishedAt may be null.
 */
package app.gula.data.db

import androidx.room.PrimaryKey

data class AssessmentAttempt(
    @PrimaryKey val id: String,
    val sequence: Int,
    val mode: AssessmentMode,
    val rubricId: String,
    val status: AttemptStatus,             // IN_PROGRESS, FINISHED
    val startedAt: Long,
    val finishedAt: Long?,
    val updatedAt: Long,
)
