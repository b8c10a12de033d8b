package app.gula.ui.assessment

/** The report's callbacks. */
data class ReportActions(
    val onBack: () -> Unit,
    val onShowOriginal: (Boolean) -> Unit,
    val onGrant: (componentId: String, messageSeq: Int) -> Unit,
    val onDeny: (componentId: String, messageSeq: Int) -> Unit,
    val onUndo: (eventId: Long) -> Unit,
    val onOpenChat: () -> Unit,
)
