/*
 * Wraps a MutableState and a callback into a no-argument action. classId decides how the state's
 * current value is read and passed on, and whether the state is changed. Some branches skip the
 * call on null, while others pass null through.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.MutableState
import app.gula.engine.library.PageSlot
import app.gula.engine.scenarios.RandomOptions
import app.gula.feature.library.ui.ReaderUiState
import app.gula.feature.scenarios.ui.PracticeMode

class WorkspaceDialogsLambda14(
    val classId: Byte,
    val state: MutableState<Any?>,
    val function: (Any?) -> Unit
) : () -> Unit {

    override fun invoke() {
        when (classId.toInt()) {
            0 -> this.function(this.state.value as String)
            1 -> {
                val s = (this.state.value as ReaderUiState).slots
                // Takes the slot at the current index. When current is outside slots,
                // elementAtOrNull gives null and the callback receives null.
                this.function((s.elementAtOrNull((this.state.value as ReaderUiState).current) as PageSlot?)?.chapterId)
            }
            2 -> this.function(this.state.value as String)
            3 -> {
                val pageSlot = this.state.value as PageSlot?
                if (pageSlot != null) this.function(pageSlot)
            }
            4 -> this.function(this.state.value as RandomOptions)
            5 -> {
                // Here the state is cleared before the callback runs, while classId 6 calls first
                // and clears afterwards.
                this.state.value = false
                this.function(PracticeMode.PROCTOR)
            }
            6 -> {
                this.function(null)
                this.state.value = false
            }
            7 -> {
                val t = (this.state.value as app.gula.feature.simplified.ui.ReaderUiState).text
                val id = t?.id
                if (id != null) this.function(id)
            }
            else -> {
                val int = this.state.value as Int?
                if (int != null) this.function(int)
            }
        }
    }
}
