/*
 * Decodes a page image file into a Compose bitmap by first reading only its dimensions, then
 * decoding at a power-of-two subsample chosen from the target width; two private helpers move a
 * lazy list or grid state to an item index.
 */
package app.gula.feature.library.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.graphics.AndroidImageBitmap
import java.io.File

internal fun decodePageBitmap(
    file: File,
    targetWidth: Int,
): AndroidImageBitmap? {
    if (!file.isFile) return null
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(file.path, bounds)
    if (bounds.outWidth <= 0) return null

    // Largest power-of-two subsampling that still keeps the width at or above the target.
    var sample = 1
    // For a width of 2000 and a target of 500, sample goes to 2 and then 4; 2000/8 = 250 is below
    // 500, so 4 is kept and the page decodes 500 pixels wide.
    while (bounds.outWidth / (sample * 2) >= targetWidth) sample *= 2

    return BitmapFactory.decodeFile(
        file.path,
        BitmapFactory.Options().apply {
            inSampleSize = sample
            inPreferredConfig = Bitmap.Config.RGB_565
        },
    )?.let { AndroidImageBitmap(it) }
}

private fun LazyListState.snapPageListToItem(index: Int) {
    snapToItemIndexInternal(index)
}

private fun LazyGridState.resetPageGridPosition(index: Int) {
    scrollPosition.let { pos ->
        if (pos.index != index || pos.scrollOffset != 0) {
            itemAnimator.releaseAnimations()
            itemAnimator.onConfirmDialog = null
        }
        pos.update(index, 0)
        pos.lastKnownFirstItemKey = null
    }
    remeasurement?.forceRemeasure()
}
