package app.gula.ui.assessment

/**
 * A recorded correction.
 * A grant credits a component; otherwise the row withdraws one.
 */
data class CorrectionRow(
    val eventId: Long,
    val grant: Boolean,
    val componentId: String,
    val messageSeq: Int,
)
