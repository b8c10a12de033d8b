/*
 * Holds a two-argument function that, depending on classId, composes one of three dialogs or
 * screens with the stored onDismiss and onSelect callbacks, taking the composer from its first
 * argument.
 */
package app.gula.ui.home

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

import app.gula.feature.scenarios.ui.CoverageScreen
import app.gula.ui.workspace.AoCheckDialog

// classId selects which dialog or screen this restart lambda recomposes.
class HomeScreenLambda19(val classId: Byte, val onSelect: kotlin.jvm.functions.Function1<kotlin.Any?, kotlin.Unit>, val onDismiss: kotlin.jvm.functions.Function0<kotlin.Unit>) : kotlin.jvm.functions.Function2<kotlin.Any?, kotlin.Any?, kotlin.Any?> {
  /**
   * p2 is never read, and every branch returns Unit; any classId other than 0 or 1 falls through
   * to AoCheckDialog.
   */
  override fun invoke(
    p1: Any?,
    p2: Any?,
  ): Any? = when (classId) {
      0 -> {
        NewDraftDialog(Updater.updateChangedFlags(1), p1 as GapComposer,onDismiss,onSelect)
        Unit
      }
      1 -> {
        CoverageScreen(Updater.updateChangedFlags(1), p1 as GapComposer,onDismiss,onSelect)
        Unit
      }
      else -> {
        AoCheckDialog(Updater.updateChangedFlags(1), p1 as GapComposer,onDismiss,onSelect)
        Unit
      }
    }
}
