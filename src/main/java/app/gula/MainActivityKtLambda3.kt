/*
 * Launches storageGateCheck on the captured scope with the captured container. Selector 0 passes 0
 * and any other selector passes 1. invoke returns Unit without waiting for the coroutine.
 */
package app.gula

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts one of two storage gate coroutines on [scope]; [switching_field] selects which.
 */
class MainActivityKtLambda3(
    val scope: CoroutineScope,
    val container: AppContainer,
    val switching_field: Byte,
) : Function0<Unit> {

    override fun invoke() {
        val i = switching_field
        val parameter_0 = scope
        val parameter_1 = container
        when (i.toInt()) {
            0 -> parameter_0.launch {
                storageGateCheck(parameter_1, 0)
            }
            else -> parameter_0.launch {
                storageGateCheck(parameter_1, 1)
            }
        }
    }
}
