package app.gula.ui.workspace

/**
 * Equality compares lambda references, so freshly created lambdas make instances unequal.
 */
internal data class StructuredActions(
    val onEntry: (Int, GulaFieldKey) -> Unit,
    val onClear: (GulaFieldKey) -> Unit,
    val onKeepMine: (GulaFieldKey) -> Unit,
    val onAddVitalRow: () -> Unit,
    val onDeleteVitalRow: (Int) -> Unit,
    val onOpenGcs: () -> Unit,
)
