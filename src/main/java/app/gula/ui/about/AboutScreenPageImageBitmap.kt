/*
 * Both loaders fill a produceState value by decoding the page asset, with a maxSide of 480 for
 * thumbnails and 2400 for full pages. A failed load sets the value to null.
 */
package app.gula.ui.about

import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.graphics.ImageBitmap

internal suspend fun ProduceStateScope<ImageBitmap?>.loadThumbnail(
  loader: AssetPageLoader,
  page: ReferencePage,
) {
  value = loader.load(page.asset, 480.toShort())
}

internal suspend fun ProduceStateScope<ImageBitmap?>.loadFullPage(
  loader: AssetPageLoader,
  page: ReferencePage,
) {
  value = loader.load(page.asset, 2400.toShort())
}
