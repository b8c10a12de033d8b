package app.gula.ui.about

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

private suspend fun PointerInputScope.pageViewerTapGestures(
  scale: MutableFloatState,
  offset: MutableState<Offset>,
  area: MutableState<IntSize>,
) {
  // Only double taps are handled here. Single taps and long presses pass through unhandled.
  detectTapGestures(onDoubleTap = tapHandler(scale = scale, offset = offset, area = area))
}

private suspend fun PointerInputScope.pageViewerTransformGestures(
  scale: MutableFloatState,
  offset: MutableState<Offset>,
  area: MutableState<IntSize>,
) {
  // Shares the scale, offset and area state with the tap detector, so both gestures act on one
  // transform.
  detectTransformGestures(onGesture = transformHandler(scale = scale, offset = offset, area = area))
}
