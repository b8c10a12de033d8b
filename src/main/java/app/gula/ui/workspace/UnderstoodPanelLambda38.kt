package app.gula.ui.workspace

import androidx.compose.runtime.MutableState

/**
 * Click handler on a shared selection; any variant other than 0 selects index even when already
 * selected, never clearing.
 */
public final class UnderstoodPanelLambda38(
    private val index: Int,
    private val state: MutableState<Int?>,
    private val variant: Int,
) : () -> Unit {
    public override fun invoke() {
        when (variant) {
            // Selects the index, or clears the selection when it is already selected.
            0 -> {
                val value = state.value
                state.value = if (value == null || value != index) index else null
            }
            else -> state.value = index
        }
    }
}
