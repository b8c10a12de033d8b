package app.gula.ui.workspace

/** Bundle of the callbacks used by the report workspace. */
internal data class WorkspaceActions(
    val onBack: () -> Unit,
    val onSaveVersion: () -> Unit,
    val onRestore: (Long) -> Unit,
    val onRename: (String) -> Unit,
    val onToggleCompleted: () -> Unit,
    val onDuplicate: () -> Unit,
    val onDelete: () -> Unit,
    val onExport: (ExportTarget, String, String) -> Unit,
    val onAppendToNotes: (String) -> Unit,
    // The understood, structured, generate and suggestion callbacks (onDecide, onUndoDecision,
    // onEntry, onClearEntry, onAddVitalRow, onDeleteVitalRow, onAddGcs, onDeleteGcs,
    // onInsertGenerated, onAcceptSuggestion, onRejectSuggestion, onAddToDictionary)
    // join with those panes.
)
