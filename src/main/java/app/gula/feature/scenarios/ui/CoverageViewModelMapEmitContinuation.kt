/*
 * Holds a suspended SettingsRepositoryMapCollector.emit call: on resume it stores the result, sets
 * the sign bit of label and calls emit again, passing itself as the continuation.
 */
package app.gula.feature.scenarios.ui

import app.gula.data.SettingsRepositoryMapCollector

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CoverageViewModelMapEmitContinuation
constructor(val collector: SettingsRepositoryMapCollector, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return collector.emit(null, this)
    }
}
