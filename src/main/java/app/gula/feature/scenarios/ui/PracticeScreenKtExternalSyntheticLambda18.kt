/*
 * A click handler that first sets a Boolean state to false, then calls onFinish when classId is 0
 * and onReset for any other value.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.runtime.MutableState

class PracticeScreenKtExternalSyntheticLambda18(
    private val actions: PracticeActions,
    private val state: MutableState<Boolean>,
    // Selects which of the merged lambdas runs.
    private val classId: Byte
) : () -> Unit {
    override fun invoke() {
        state.value = false
        when (classId.toInt()) {
            0 -> actions.onFinish()
            else -> actions.onReset()
        }
    }
}
