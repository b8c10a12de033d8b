/*
 * Pairs a checklist row's state with the credited and not-counted evidence behind it, plus any
 * carried-over evidence and merged ids.
 */
package app.gula.engine.assessment

/**
 * One checklist row's result.
 */
data class ItemResult(
    val id: String,
    val label: String,
    val sheetText: String,
    val kind: ComponentKind,
    val state: ItemState,
    val credited: List<Evidence>,
    val notCounted: List<Evidence>,
    val carriedFrom: Evidence? = null,
    val why: String,
    val merged: List<String> = emptyList(),
    val optional: Boolean = false,
) {
    /**
     * True only for the DONE, CARRIED_OVER or COVERED states; every other state reads as
     * unsatisfied.
     */
    val satisfied: Boolean
        get() = state == ItemState.DONE || state == ItemState.CARRIED_OVER || state == ItemState.COVERED
}
