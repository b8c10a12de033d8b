package app.gula.feature.library.ui

import androidx.compose.runtime.MutableState

// Runs the selected action, then closes the menu: mode 1 clears the state,
// any other mode sets it to false.
class ReaderMenuAction(
    private val onSelect: (kotlin.Int) -> kotlin.Unit,
    private val index: Int,
    private val menuState: MutableState<Any?>,
    private val mode: Int,
) : Function0<Unit> {
    override fun invoke() {
        // The action runs before the menu closes; if onSelect throws, the menu state stays as it
        // was.
        onSelect(index)
        when (mode) {
            // Mode 1 fits a state where null means closed.
            1 -> menuState.value = null
            else -> menuState.value = false
        }
    }
}
