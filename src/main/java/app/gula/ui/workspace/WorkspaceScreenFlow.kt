/*
 * Wraps an upstream flow and chooses, on each collection and by classId, how values reach the
 * collector: 0 routes them through SettingsRepositorySpecialCollector with 14, and anything else
 * drops the first value.
 */
package app.gula.ui.workspace

import app.gula.data.SettingsRepositorySpecialCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WorkspaceScreenFlow(
    private val flow: Flow<Any?>,
    private val classId: Byte,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (classId) {
            (0).toByte() -> {
                flow.collect(SettingsRepositorySpecialCollector(collector, 14))
            }
            else -> {
                // The counter lives inside each collect call, so every new collector skips its own
                // first value.
                var skipped = 0
                // Skips the first upstream value and forwards the rest.
                flow.collect(
                    object : FlowCollector<Any?> {
                        override suspend fun emit(value: Any?) {
                            // With upstream a, b, c, this emits b and c.
                            if (skipped >= 1) {
                                collector.emit(value)
                            } else {
                                ++skipped
                            }
                        }
                    }
                )
            }
        }
    }
}
