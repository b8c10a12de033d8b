package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.SourceLink

/** The callbacks a detail screen carries, one for each action on it. */
data class DetailActions(
    val onBack: () -> Unit,
    val onPractice: () -> Unit,
    val onEdit: () -> Unit,
    val onDuplicate: () -> Unit,
    val onStatus: (ReviewStatus) -> Unit,
    val onApprove: () -> Unit,
    val onVerifyPassage: (String) -> Unit,
    val onExportStudent: () -> Unit,
    val onExportProctor: () -> Unit,
    val onExportFile: () -> Unit,
    val onOpenReference: (SourceLink) -> Unit,
    val onDismissMessage: () -> Unit,
    val onDelete: () -> Unit,
)
