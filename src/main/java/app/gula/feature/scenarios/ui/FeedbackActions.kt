package app.gula.feature.scenarios.ui

/** Every action the Feedback surface offers. */
data class FeedbackActions(
    val onBack: () -> Unit,
    val onEdit: (String) -> Unit,
    val onPracticeAgain: () -> Unit,
    val onResume: () -> Unit,
    val onExport: () -> Unit,
    val onOpenReference: (String) -> Unit,
    val onDismissMessage: () -> Unit,
    val onSheetScore: (String) -> Unit,
)
