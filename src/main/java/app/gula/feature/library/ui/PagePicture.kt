package app.gula.feature.library.ui

import androidx.compose.ui.graphics.ImageBitmap

/** What the reader shows for one page. */
internal sealed interface PagePicture {
    /**
     * Shown until the page's bitmap is ready or loading fails.
     */
    data object Loading : PagePicture

    data object Failed : PagePicture

    data class Ready(
        val bitmap: ImageBitmap,
    ) : PagePicture
}
