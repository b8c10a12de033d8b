package app.gula.feature.scenarios.ui

import app.gula.feature.scenarios.data.RunData

/** Everything History can do. */
data class HistoryActions(
    val onBack: () -> Unit,
    val onFilter: (HistoryFilter) -> Unit,
    val onOpen: (RunData) -> Unit,
    val onRepeat: (String) -> Unit,
    val onDelete: (String) -> Unit,
    val onDismissMessage: () -> Unit,
)
