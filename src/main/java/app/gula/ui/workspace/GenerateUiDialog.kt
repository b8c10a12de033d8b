/*
 * Restart callback for GenerateDialog that replays all seven stored arguments into the given
 * composer, so the dialog can be redrawn without its caller.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

import app.gula.engine.ichart.IchartReport

/** Calls [GenerateDialog] again with the captured arguments when its scope recomposes. */
class GenerateUiDialog(
    val report: IchartReport,
    val draft: String,
    val onAction: (String) -> Unit,
    val onDismiss: () -> Unit,
    val items: List<String>,
    val selected: Int,
    val onSelect: (Int) -> Unit,
    val changed: Int,
) : Function2<GapComposer, Int, Unit> {
  override fun invoke(
      composer: GapComposer,
      ignored: Int,
  ) {
    // The int the composer passes in is ignored; the stored changed value, with its lowest bit
    // set, is what goes through updateChangedFlags.
    GenerateDialog(
        report,
        draft,
        onAction,
        onDismiss,
        items,
        selected,
        onSelect,
        composer,
        Updater.updateChangedFlags(changed or 1),
    )
  }
}
