package app.gula.ui.workspace

/**
 * Equality compares lambda references, so freshly created lambdas make instances unequal.
 */
internal data class StructuredActions(
    val onEntry: (String, String) -> Unit,
    val onClear: (String) -> Unit,
    val onKeepMine: (String) -> Unit,
    val onAddVitalRow: () -> Unit,
    // Deletes a vitals row: every entry under the key prefix.
    val onDeleteRows: (String) -> Unit,
)
