package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.RunFeedback
import app.gula.engine.scenarios.SheetScoreEdit

/** Every action the Feedback surface offers. */
data class FeedbackActions(
    val onBack: () -> Unit,
    val onEdit: ((RunFeedback) -> RunFeedback) -> Unit,
    val onPracticeAgain: () -> Unit,
    val onResume: () -> Unit,
    val onExport: () -> Unit,
    val onOpenReference: (Any) -> Unit,
    val onDismissMessage: () -> Unit,
    val onSheetScore: (SheetScoreEdit) -> Unit,
)
