package app.gula.ui.about

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

// Pinch/pan handler: zoom is kept between 1x and 5x, the panned offset is clamped for the new scale.
class PageViewerTransform(
    val scale: MutableFloatState,
    val offset: MutableState<Offset>,
    val size: MutableState<IntSize>,
) : (Offset, Offset, Float, Float) -> Unit {

    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        // For example, 4x times a 1.5 pinch gives 6, which is held at 5.
        scale.floatValue = (scale.floatValue * zoom).coerceIn(1F, 5F)
        // The offset is clamped after the scale update, so the bounds use the new zoom. Centroid
        // and rotation are ignored.
        offset.value = PageViewerClamp(size, offset.value + pan, scale.floatValue)
    }
}
