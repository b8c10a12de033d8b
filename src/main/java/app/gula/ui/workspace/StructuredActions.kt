package app.gula.ui.workspace

import app.gula.engine.gcs.GcsComponent

/**
 * Equality compares lambda references, so freshly created lambdas make instances unequal.
 */
internal data class StructuredActions(
    val onEntry: (String, String) -> Unit,
    val onClear: (String) -> Unit,
    val onKeepMine: (String) -> Unit,
    val onAddVitalRow: () -> Unit,
    // Deletes a vitals row or a GCS assessment: every entry under the key prefix.
    val onDeleteRows: (String) -> Unit,
    // "Use this score" in the GCS calculator.
    val onUseGcs: (Map<GcsComponent, Int>) -> Unit,
)
