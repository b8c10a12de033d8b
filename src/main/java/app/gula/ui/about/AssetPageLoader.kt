/*
 * Decodes asset images on the IO dispatcher. It chooses a power-of-two sample size so the larger
 * side lands near a requested limit, and it returns null on any failure.
 */
package app.gula.ui.about

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.math.max

class AssetPageLoader(val assets: AssetManager) {
  suspend fun load(asset: String, maxSide: Short): ImageBitmap? =
    withContext(Dispatchers.IO) {
      runCatching {
        // Bounds pass first so a large scan decodes downsampled to about maxSide
        // instead of at full resolution.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        assets.open(asset).use { ins -> BitmapFactory.decodeStream(ins, null, bounds) }
        var sample = 1
        // Doubles the sample while one more halving would still leave at least maxSide. For a
        // 3000-pixel side and maxSide 480, this stops at 4, giving about 750 pixels.
        while (max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2
        val opts = BitmapFactory.Options().apply {
          inSampleSize = sample; inPreferredConfig = Bitmap.Config.RGB_565
        }
        assets.open(asset).use { ins -> BitmapFactory.decodeStream(ins, null, opts) }
          ?.asImageBitmap()
      }.getOrNull()
    }
}
