/*
 * Loads and shows page images: a produceState helper decodes a page off the main thread and keeps
 * the last good picture, small suspend helpers animate scrolling or an Animatable toward an index,
 * and PageImageView decodes a file at full size and draws it fitted, pinch-zoomable and overlaid
 * with marks.
 */
package app.gula.feature.library.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyLayoutScrollScope
import androidx.compose.foundation.lazy.LazyListMeasureResult
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.animateScrollToItem
import androidx.compose.material3.SegmentedButtonContentMeasurePolicy
import androidx.compose.runtime.ProduceStateScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ProduceStateScope<PagePicture>.loadPageImage(
    file: File?,
    targetWidth: Int,
) {
    // A null file returns early and leaves the current state untouched.
    val f = file ?: return
    val bmp = withContext(Dispatchers.IO) { decodePageBitmap(f, targetWidth) }
    // Keep an already shown picture when a reload fails.
    value = when {
        bmp != null -> PagePicture.Ready(bmp)
        // A first load that fails yields Failed, while a failed reload after a success leaves the
        // Ready picture in place.
        this.value is PagePicture.Ready -> this.value
        else -> PagePicture.Failed
    }
}

@OptIn(ExperimentalFoundationApi::class)
private suspend fun ScrollScope.scrollPageToItem(state: LazyListState, index: Int) {
    with(LazyLayoutScrollScope(state, this)) {
        animateScrollToItem(index, 100, (state.layoutInfo as LazyListMeasureResult).density)
    }
}

suspend fun Animatable<Int, AnimationVector1D>.animatePageImage(
    index: Int,
    measurePolicy: SegmentedButtonContentMeasurePolicy,
) {
    animateTo(index, measurePolicy.animationSpec)
}

// Moved from ReaderPageContent.kt (there from LibrarySearchScreen.kt): a second page image decode with
// its own zoom; the reader's PageImageView draws through PageViewBoxContent instead.
@Composable
fun PageImageView(
    file: File,
    zoom: Float,
    marks: List<Mark>,
    fit: FitMode,
    onZoom: (Float) -> Unit,
    modifier: Modifier,
) {
    BoxWithConstraints(
        modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceContainerLowest, RectangleShape),
    ) {
        // Keyed on file, so a new file restarts decoding; image stays null until then and nothing
        // is drawn.
        val image by produceState<ImageBitmap?>(null, file) {
            value = withContext(Dispatchers.IO) {
                BitmapFactory.decodeFile(file.absolutePath)?.asImageBitmap()
            }
        }
        // pointerInput(Unit) installs its gesture handler only once, so the handler reads zoom
        // through this state rather than the value captured at first composition.
        val currentZoom by rememberUpdatedState(zoom)
        image?.let { bitmap ->
            // The page keeps its own proportions inside the chosen fit.
            val fitted = if (fit == FitMode.WIDTH) Modifier.fillMaxWidth() else Modifier.fillMaxHeight()
            Box(
                Modifier
                    .align(Alignment.Center)
                    .then(fitted)
                    .aspectRatio(bitmap.width / bitmap.height.toFloat())
                    .graphicsLayer {
                        scaleX = zoom
                        scaleY = zoom
                    }
                    .pointerInput(Unit) {
                        // At zoom 2.0, a pinch step of 1.1 reports 2.2; the view rescales only
                        // when the caller passes that value back as zoom.
                        detectTransformGestures { _, _, zoomChange, _ -> onZoom(currentZoom * zoomChange) }
                    },
            ) {
                Image(bitmap, contentDescription = null, modifier = Modifier.fillMaxSize())
                MarksOverlay(marks)
            }
        }
    }
}
