/*
 * Emits each value downstream inside a fixed context without dispatching. The context's thread
 * elements and the emit lambda are built once per collector, so every emit reuses them rather than
 * allocating new ones.
 */
package kotlinx.coroutines.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

/**
 * Collector that performs undispatched emit into the downstream inside the specified [context]
 */
internal class UndispatchedContextCollector<T> (
    collector: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {

    private val ownershipMarker = threadContextElements(context)
    private val emitRef: suspend (T) -> Unit = { value -> collector.emit(value) }

    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, ownershipMarker, emitRef)
    }
}
