/*
 * Saves the state of a suspended PageMap.collect call; resuming stores the Result, sets the sign
 * bit of label without touching its other bits, and calls collect again with itself.
 */
package kotlinx.coroutines.flow

import app.gula.engine.library.PageMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class TakeWhileContinuation(
    val owner: PageMap,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label = 0
    var dropCollector: DropCollector? = null

    override fun invokeSuspend(result: Result<Any?>): Any {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.collect(null, this)
    }
}
