/*
 * Holds a suspended MenuHostHelper.collect call: on resume it stores the result, sets the sign bit
 * of label and calls collect again with itself as continuation.
 */
package app.gula.feature.scenarios.ui

import androidx.core.view.MenuHostHelper

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CoverageViewModelMapCollectContinuation
constructor(val helper: MenuHostHelper, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return helper.collect(null, this)
    }
}
