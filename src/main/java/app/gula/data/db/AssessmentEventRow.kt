/*
 * Row of assessment_events: an id of 0 means generate one on insert, and step, componentId and
 * messageSeq are optional.
 */
package app.gula.data.db

import androidx.room.PrimaryKey

data class AssessmentEventRow(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val attemptId: String,
    val kind: AssessmentEventKind,
    val afterSeq: Int,
    val step: Int?,
    val componentId: String?,
    val messageSeq: Int?,
    val createdAt: Long,
)
