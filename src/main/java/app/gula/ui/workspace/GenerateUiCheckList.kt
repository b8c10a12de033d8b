/*
 * Restart callback for CheckList that replays the stored title and items into the given composer.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

/** Calls [CheckList] again with the captured title and items. */
class GenerateUiCheckList(
    val title: String,
    val items: ArrayList<String>,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    val kind: Byte,
) : Function2<GapComposer, Int, Unit> {
  override fun invoke(
      composer: GapComposer,
      ignored: Int,
  ) {
    when (kind.toInt()) {
      // Both branches make the same call with fixed flags, so neither kind nor the incoming int
      // changes what is drawn.
      0 -> CheckList(title, items, composer, Updater.updateChangedFlags(7))
      else -> CheckList(title, items, composer, Updater.updateChangedFlags(7))
    }
  }
}
