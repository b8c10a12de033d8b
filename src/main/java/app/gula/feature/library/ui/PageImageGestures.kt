/*
 * Two pointer handlers share the page's scale and offset state: one toggles zoom on double tap,
 * the other applies pinch zoom and panning. The transform loop acts only while two or more fingers
 * are down or the page is already zoomed. It clamps scale and offset, and it leaves taps
 * unconsumed for the separate double-tap detector.
 */
package app.gula.feature.library.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged

internal suspend fun PointerInputScope.detectPageDoubleTap(
    scale: MutableFloatState,
    offset: MutableState<Offset>
) {
    // Above 1.1 the page returns to 1 and is recentered; otherwise it jumps to 2, so a slight
    // pinch to 1.05 still counts as unzoomed.
    detectTapGestures(onDoubleTap = {
        scale.floatValue = if (scale.floatValue > 1.1f) 1f else 2f
        offset.value = Offset.Zero
    })
}

// Pinch zooms; dragging pans only while zoomed in and stays within the page bounds.
internal suspend fun PointerInputScope.detectPageTransform(
    scale: MutableFloatState,
    offset: MutableState<Offset>
) {
    awaitEachGesture {
        // Not requiring an unconsumed down lets this loop start even when another handler already
        // took the touch.
        awaitFirstDown(requireUnconsumed = false)
        do {
            val event = awaitPointerEvent()
            val zoomChange = event.calculateZoom()
            val panChange = event.calculatePan()
            val pinching = event.changes.count { it.pressed } > 1
            // At scale 1 a one-finger drag is ignored and left unconsumed.
            if (pinching || scale.floatValue > 1.01f) {
                // Zoom is held between 0.7 and 4.
                val zoom = (scale.floatValue * zoomChange).coerceIn(.7f, 4f)
                // Pan range is half the overflow: a width of 1000 px at zoom 2 allows x from -500
                // to 500, and a zoom below 1 gives a negative value, which is raised to 0 so the
                // page stays centered.
                val maxX = (size.width * (zoom - 1f) / 2f).coerceAtLeast(0f)
                val maxY = (size.height * (zoom - 1f) / 2f).coerceAtLeast(0f)
                scale.floatValue = zoom
                offset.value = Offset(
                    (offset.value.x + panChange.x).coerceIn(-maxX, maxX),
                    (offset.value.y + panChange.y).coerceIn(-maxY, maxY)
                )
                // The loop runs until every finger is lifted. Only moves are consumed, so a tap
                // still reaches the double-tap handler.
                event.changes.forEach { if (it.positionChanged()) it.consume() }
            }
        } while (event.changes.any { it.pressed })
    }
}
