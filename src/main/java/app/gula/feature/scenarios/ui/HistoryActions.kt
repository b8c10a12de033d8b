package app.gula.feature.scenarios.ui

/** Everything History can do. */
data class HistoryActions(
    val onBack: () -> Unit,
    val onFilter: (HistoryFilter) -> Unit,
    val onOpen: (String) -> Unit,
    val onRepeat: (String) -> Unit,
    val onDelete: (String) -> Unit,
    val onDismissMessage: () -> Unit,
)
