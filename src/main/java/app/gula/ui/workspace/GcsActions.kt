package app.gula.ui.workspace

import app.gula.engine.structured.GcsEntry

/** Editor actions for GCS entries. */
data class GcsActions(
    val onEntry: (String, String) -> Unit,
    val onAdd: () -> Int,
    val onDelete: (GcsEntry) -> Unit,
)
