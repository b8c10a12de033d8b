package app.gula.ui.workspace

/** Callbacks for reviewing understood candidates. */
data class UnderstoodActions(
    val onDecide: (String, ReviewDecision) -> Unit,
    val onUndo: (String) -> Unit,
    val onShowInNotes: (String) -> Unit,
    val onAcceptSuggestion: (String) -> Unit,
    val onRejectSuggestion: (String) -> Unit,
    val onAddToDictionary: (String) -> Unit,
)
