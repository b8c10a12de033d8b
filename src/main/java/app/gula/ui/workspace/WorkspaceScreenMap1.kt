/*
 * Wraps an upstream flow so that each collection feeds its values through
 * SettingsRepositorySpecialMap12. classId 0 selects variant 12, and any other value selects 13.
 */
package app.gula.ui.workspace

import app.gula.data.SettingsRepositorySpecialMap12
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps the upstream through the settings transformer variant chosen by classId.
internal class WorkspaceScreenMap1(
  private val upstream: Flow<Any?>,
  private val classId: Byte
) : Flow<Any> {
  override suspend fun collect(collector: FlowCollector<Any>) {
    when (classId) {
      0.toByte() -> upstream.collect(SettingsRepositorySpecialMap12(collector, 12))
      else -> upstream.collect(SettingsRepositorySpecialMap12(collector, 13))
    }
  }
}
