package app.gula.feature.scenarios.ui

/** Event callbacks for the practice screen. */
internal data class PracticeActions(
    val onBack: () -> Unit,
    val onStart: () -> Unit,
    val onPause: () -> Unit,
    val onReset: () -> Unit,
    val onCountdown: (Int) -> Unit,
    val onTarget: (String) -> Unit,
    val onApply: (ReplyOutcome) -> Unit,
    val onInterventionDone: (String) -> Unit,
    val onUndo: (ReplyOutcome) -> Unit,
    val onShowArrival: (String) -> Unit,
    val onFinish: () -> Unit,
    val onOpenReference: (ReferenceTopic) -> Unit,
    val onDismissMessage: () -> Unit,
    val onLayout: (Int) -> Unit,
    val onSheetScore: (Int) -> Unit,
)
