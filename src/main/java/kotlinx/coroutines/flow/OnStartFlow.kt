/*
 * Runs action on a SafeCollector wrapping the downstream collector, then collects source directly
 * into that collector; if action throws, source is never collected.
 */
package kotlinx.coroutines.flow

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.SafeCollector

class OnStartFlow<T>(
    private val action: suspend FlowCollector<T>.() -> Unit,
    private val source: Flow<T>
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            safeCollector.action()
        } finally {
            // Runs even when action throws.
            safeCollector.releaseIntercepted()
        }

        source.collect(collector)
    }
}
