/*
 * Restart callback for FactCheckSummary that replays the stored result and modifier into the given
 * composer.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import app.gula.engine.ichart.FactCheckResult

/** Calls [FactCheckSummary] again with the captured result and modifier. */
class GenerateUiFactCheck(
    val result: FactCheckResult,
    val modifier: Modifier,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    val kind: Byte,
) : Function2<GapComposer, Int, Unit> {
  override fun invoke(
      composer: GapComposer,
      ignored: Int,
  ) {
    when (kind.toInt()) {
      // All three branches make the same call with fixed flags, so kind and the constructor's
      // changed value have no effect on the output.
      0 -> FactCheckSummary(result, modifier, composer, Updater.updateChangedFlags(49))
      1 -> FactCheckSummary(result, modifier, composer, Updater.updateChangedFlags(49))
      else -> FactCheckSummary(result, modifier, composer, Updater.updateChangedFlags(49))
    }
  }
}
