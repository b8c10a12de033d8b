package app.gula.ui.assessment

/** The conversation's interactions. */
data class ChatActions(
    val onBack: () -> Unit,
    val onSend: () -> Unit,
    val onMic: () -> Unit,
    val onAsk: (String) -> Unit,
    val onFinish: () -> Unit,
    val onOpenReport: () -> Unit,
    val onUseAlternative: (String, String) -> Unit,
    val onDismissReview: (String) -> Unit,
    val onDismissSpeech: () -> Unit,
    val onDownloadModel: () -> Unit,
)
