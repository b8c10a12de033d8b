/*
 * Row of assessment_messages: an id of 0 means generate one on insert, and seq orders messages
 * within an attempt.
 */
package app.gula.data.db

import androidx.room.PrimaryKey

data class AssessmentMessageRow(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val attemptId: String,
    val seq: Int,
    val text: String,
    val source: MessageSource,
    val heardText: String?,
    val createdAt: Long,
)
