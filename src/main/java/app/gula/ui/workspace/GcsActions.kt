package app.gula.ui.workspace

/** Editor actions for GCS entries. */
data class GcsActions(
    val onEntry: (GcsEntry, GcsTarget) -> Unit,
    val onAdd: () -> Unit,
    val onDelete: (GcsEntry) -> Unit,
)
