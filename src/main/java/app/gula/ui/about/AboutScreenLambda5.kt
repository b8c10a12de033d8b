/*
 * Composable lambda that renders AboutContent with its captured title, loader and pages on the
 * given composer.
 */
package app.gula.ui.about

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class AboutScreenLambda5(
  private val title: String,
  private val loader: AssetPageLoader,
  private val pages: List<ReferencePage>,
) : Function2<GapComposer, Int, Unit> {
  override operator fun invoke(composer: GapComposer, `$changed`: Int) {
    // The flags come from the constant 0b111, not from the incoming $changed value.
    val `$dirty`: Int = Updater.updateChangedFlags(1 or 0b110)
    AboutContent(
      title,
      loader,
      pages,
      composer,
      `$dirty`,
    )
  }
}
