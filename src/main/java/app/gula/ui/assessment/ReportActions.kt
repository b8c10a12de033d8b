package app.gula.ui.assessment

/** Bundle de callbacks do relatório. */
data class ReportActions(
    val onBack: () -> Unit,
    val onShowOriginal: (Boolean) -> Unit,
    val onGrant: (eventId: Long, url: String) -> Unit,
    val onDeny: (Long, String) -> Unit,
    val onUndo: (Long) -> Unit,
    val onOpenChat: () -> Unit,
)
