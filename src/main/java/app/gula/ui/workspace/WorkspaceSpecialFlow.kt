/*
 * Wraps a StateFlow and, on each collection, hands its values to a
 * SettingsRepositorySpecialCollector whose second argument depends on classId: 15 for 0, 16 for 1,
 * 17 otherwise.
 */
package app.gula.ui.workspace

import app.gula.data.SettingsRepositorySpecialCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class WorkspaceSpecialFlow(
    private val flow: StateFlow<Any?>,
    private val classId: Byte,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (classId) {
            (0).toByte() -> {
                flow.collect(SettingsRepositorySpecialCollector(collector, 15))
            }
            (1).toByte() -> {
                flow.collect(SettingsRepositorySpecialCollector(collector, 16))
            }
            else -> {
                // Any classId besides 0 and 1, negatives included, lands here.
                flow.collect(SettingsRepositorySpecialCollector(collector, 17))
            }
        }
    }
}
