package app.gula.ui.about

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

internal suspend fun PointerInputScope.pageViewerTapGestures(
  scale: MutableFloatState,
  offset: MutableState<Offset>,
  area: MutableState<IntSize>,
) {
  // Only double taps are handled here. Single taps and long presses pass through unhandled.
  detectTapGestures(onDoubleTap = tapHandler(scale = scale, offset = offset, area = area))
}

internal suspend fun PointerInputScope.pageViewerTransformGestures(
  scale: MutableFloatState,
  offset: MutableState<Offset>,
  area: MutableState<IntSize>,
) {
  // Shares the scale, offset and area state with the tap detector, so both gestures act on one
  // transform.
  detectTransformGestures(onGesture = transformHandler(scale = scale, offset = offset, area = area))
}

private fun tapHandler(
  scale: MutableFloatState,
  offset: MutableState<Offset>,
  area: MutableState<IntSize>,
): (Offset) -> Unit = {
                // Unlike the image tap branch, any zoom above exactly 1.0 counts as zoomed in and
                // resets to 1 with the offset at the origin. Otherwise zooming in to 2.5 goes
                // through zoomTo, which also gets the third state.
                if (scale.floatValue > 1.0f) {
                    scale.floatValue = 1.0f
                    offset.value = Offset(0L)
                } else {
                    zoomTo(scale, offset, area, 2.5f)
                }
}

private fun transformHandler(
  scale: MutableFloatState,
  offset: MutableState<Offset>,
  area: MutableState<IntSize>,
): (Offset, Offset, Float, Float) -> Unit = PageViewerTransform(scale, offset, area)
