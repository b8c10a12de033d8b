package app.gula.ui.workspace

/** Bundle of the callbacks used by the report workspace. */
internal data class WorkspaceActions(
    val onBack: () -> Unit,
    val onSaveVersion: () -> Unit,
    val onRestore: (ReportVersion) -> Unit,
    val onRename: (String) -> Unit,
    val onToggleCompleted: () -> Unit,
    val onDuplicate: () -> Unit,
    val onDelete: () -> Unit,
    val onDecide: (String, ServiceDecision) -> Unit,
    val onUndoDecision: (String) -> Unit,
    val onEntry: (String, String) -> Unit,
    val onClearEntry: (String) -> Unit,
    val onAddVitalRow: () -> Unit,
    val onDeleteVitalRow: (String) -> Unit,
    val onAddGcs: () -> Unit,
    val onDeleteGcs: (String) -> Unit,
    val onInsertGenerated: (AiArtifactType) -> Unit,
    val onAcceptSuggestion: (String) -> Unit,
    val onRejectSuggestion: (String) -> Unit,
    val onAddToDictionary: (String, String, String, String?) -> Unit,
    val onAppendToNotes: (Int) -> Unit,
    val onExport: (Int, ExportScope, ExportTone) -> Unit,
    val onCopyPcr: (ExportTone) -> Unit,
)
