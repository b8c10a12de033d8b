/*
 * Wraps a MutableState in a no-argument callback that writes a fixed value chosen by variant.
 * Variants 0 to 6 write false, and 7 to 9, 13 to 20 and 23 write true. Variants 10, 11 and 12
 * write NOTES, UNDERSTOOD and PCR, while 21 writes UNDERSTOOD and 22 writes PCR.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.MutableState

/**
 * Because the state is typed MutableState<Any>, one class can write both Booleans and WorkspaceTab
 * values. The caller must pick a variant whose value matches what readers of that state expect.
 */
class WorkspaceStateSetter(
    private val state: MutableState<Any>,
    private val variant: Byte,
) : Function0<Unit> {
    override fun invoke() {
        when (this.variant.toInt()) {
            0 -> {
                this.state.value = false
            }
            1 -> {
                this.state.value = false
            }
            2 -> {
                this.state.value = false
            }
            3 -> {
                this.state.value = false
            }
            4 -> {
                this.state.value = false
            }
            5 -> {
                this.state.value = false
            }
            6 -> {
                this.state.value = false
            }
            7 -> {
                this.state.value = true
            }
            8 -> {
                this.state.value = true
            }
            9 -> {
                this.state.value = true
            }
            10 -> {
                this.state.value = WorkspaceTab.NOTES
            }
            11 -> {
                this.state.value = WorkspaceTab.UNDERSTOOD
            }
            12 -> {
                this.state.value = WorkspaceTab.PCR
            }
            13 -> {
                this.state.value = true
            }
            14 -> {
                this.state.value = true
            }
            15 -> {
                this.state.value = true
            }
            16 -> {
                this.state.value = true
            }
            17 -> {
                this.state.value = true
            }
            18 -> {
                this.state.value = true
            }
            19 -> {
                this.state.value = true
            }
            20 -> {
                this.state.value = true
            }
            21 -> {
                this.state.value = WorkspaceTab.UNDERSTOOD
            }
            22 -> {
                this.state.value = WorkspaceTab.PCR
            }
            23 -> {
                this.state.value = true
            }
            else -> {
                this.state.value = false
            }
        }
    }
}
