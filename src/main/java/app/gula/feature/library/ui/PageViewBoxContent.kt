/*
 * Shows one page file in a constrained box. The image is decoded off the main thread at a width
 * set by the box and the current zoom, then laid out either as a full-width image that scrolls
 * vertically or as a centered page with pinch, pan and double-tap zoom. Scale and offset live here
 * and are reset for each new file. The gesture handlers and the graphics layer share them, and
 * each scale change is reported through onScaleChange.
 */
package app.gula.feature.library.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity

import app.gula.feature.library.data.FitMode

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
internal fun BoxWithConstraintsScope.PageViewBoxContent(
    file: File,
    aspectRatio: Float,
    marks: List<PageMark>,
    fitMode: FitMode,
    onScaleChange: (Float) -> Unit
) {
    val density = LocalDensity.current
    // Keyed on file, so opening another page starts again at scale 1 and zero offset.
    val scale = remember(file) { mutableFloatStateOf(1f) }
    val offset = remember(file) { mutableStateOf(Offset.Zero) }
    // The box width in pixels, for example 400 dp at density 2.5 gives 1000.
    val pageWidth = with(density) { maxWidth.roundToPx() }
    // Once zoomed in, the page is loaded again at triple width.
    val renderWidth = if (scale.floatValue > 1.6f) pageWidth * 3 else pageWidth
    // The decode restarts whenever file or renderWidth changes, so zooming past 1.6 loads the page
    // again; the previous picture stays shown until the new one is set.
    val picture = produceState<PagePicture>(PagePicture.Loading, file, renderWidth) {
        val image = withContext(Dispatchers.IO) {
            // A file that cannot be decoded gives null and becomes Failed. Images are only scaled
            // down: 3000 by 4000 at a render width of 1000 becomes 1000 by 1333 with integer
            // division, and the height never drops below 1. A render width of 0 or less keeps the
            // full image.
            BitmapFactory.decodeFile(file.absolutePath)?.let { full ->
                if (renderWidth <= 0 || full.width <= renderWidth) full
                else Bitmap.createScaledBitmap(
                    full,
                    renderWidth,
                    maxOf(1, full.height * renderWidth / full.width),
                    true
                )
            }
        }
        value = if (image == null) PagePicture.Failed else PagePicture.Ready(image.asImageBitmap())
    }
    // Runs again each time the scale value changes.
    LaunchedEffect(scale.floatValue) { onScaleChange(scale.floatValue) }
    val image: @Composable (Modifier) -> Unit = { pageModifier ->
        PageImageContent(pageModifier, aspectRatio, marks, picture)
    }
    // Width mode attaches no gesture handlers and no graphics layer, so scale and offset have no
    // effect there.
    when (fitMode) {
        FitMode.WIDTH -> Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            image(Modifier.fillMaxWidth())
        }

        // Both detectors get their own pointerInput keyed on file, so each runs its own gesture
        // loop and restarts for a new page.
        FitMode.PAGE -> Box(
            modifier = Modifier.fillMaxSize().pointerInput(file) {
                detectPageDoubleTap(scale, offset)
            }.pointerInput(file) {
                detectPageTransform(scale, offset)
            }, contentAlignment = Alignment.Center
        ) {
            // The layer scales around the page center by default, which matches the pan limits of
            // half the overflow on each side.
            image(
                Modifier.graphicsLayer(
                    scaleX = scale.floatValue,
                    scaleY = scale.floatValue,
                    translationX = offset.value.x,
                    translationY = offset.value.y
                )
            )
        }
    }
}
