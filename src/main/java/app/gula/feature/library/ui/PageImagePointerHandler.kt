package app.gula.feature.library.ui

import android.view.MotionEvent
import androidx.compose.foundation.gestures.LongPressResult
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitAllPointersUpWithSlopDetection
import androidx.compose.foundation.gestures.awaitPrimaryFirstDown
import androidx.compose.foundation.gestures.awaitAllPointersUp
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.input.pointer.positionChange

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.isActive

/**
 * Pinch-zoom and pan for a page image. Two fingers always zoom; a single finger only pans once
 * the image is zoomed. The zoom level and pan offset are written into the caller's Compose state.
 */
internal suspend fun AwaitPointerEventScope.pinchZoomAndPan(
    offset: MutableState<Offset>,
    scale: MutableFloatState,
) {
    awaitFirstDown()
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        val pointers = event.changes
        val fingers = pointers.count { it.pressed }
        // Take over on a second finger (pinch) or while already zoomed (one-finger pan);
        // otherwise leave the event unconsumed.
        if (fingers < 2 && scale.floatValue <= 1.01f) {
            // All pointers lifted without a pinch or a zoomed pan, so the gesture ends with
            // nothing consumed.
            if (pointers.isEmpty() || pointers.none { it.pressed }) return
            continue
        }

        val prevDistance = event.calculateCentroidSize(false)
        val currDistance = event.calculateCentroidSize(true)
        // A zero spread on either side (one finger, or fingers at the same spot) counts as no
        // zoom; otherwise the ratio is the factor, e.g. spread 100 to 150 gives 1.5.
        val gestureZoom = if (prevDistance == 0f || currDistance == 0f) 1f else currDistance / prevDistance

        val prevCentroid = event.calculateCentroid(false)
        val currCentroid = event.calculateCentroid(true)
        val gesturePan = if (currCentroid == Offset.Unspecified) Offset.Zero else currCentroid - prevCentroid

        // Zoom is kept between 1x and 6x.
        val newScale = (scale.floatValue * gestureZoom).coerceIn(1f, 6f)
        // Snapping to 1 and recentring uses the same 1.01 threshold as the entry check, so one
        // finger stops panning once the image is back at rest.
        if (newScale <= 1.01f) {
            scale.floatValue = 1f
            offset.value = Offset.Zero
        } else {
            // Scale about the previous pinch centroid, measured from the centre of the bounds.
            val pivotFromCenter =
                if (prevCentroid.isSpecified) {
                    prevCentroid - Offset(size.width / 2f, size.height / 2f)
                } else {
                    Offset.Zero
                }
            // The pivot term keeps the point under the centroid still: a pivot 100 px right of
            // centre at zoom 2 moves the offset 100 px left.
            val panned = offset.value + gesturePan + pivotFromCenter * (1 - gestureZoom)
            // Clamp so the scaled image's edges never move inside the bounds.
            val maxX = size.width * (newScale - 1f) / 2f
            val maxY = size.height * (newScale - 1f) / 2f
            offset.value = Offset(panned.x.coerceIn(-maxX, maxX), panned.y.coerceIn(-maxY, maxY))
            scale.floatValue = newScale
        }

        // Consume any movement of the handled pointers.
        pointers.forEach { c ->
            if (c.positionChange() != Offset.Zero) c.consume()
        }
        if (pointers.isEmpty() || pointers.none { it.pressed }) return
    }
}

/**
 * Runs [block] repeatedly while [context] is active, waiting for all pointers to lift after each
 * run. A cancelled run also waits for all pointers to lift, unless [context] is no longer active.
 */
internal suspend inline fun AwaitPointerEventScope.runWhileActive(
    context: CoroutineContext,
    crossinline block: suspend AwaitPointerEventScope.() -> Unit,
) {
    while (context.isActive) {
        try {
            block()
            awaitAllPointersUp(PointerEventPass.Final)
        } catch (e: CancellationException) {
            // A cancelled block restarts after all pointers lift; the exception is rethrown only
            // once the context itself is cancelled.
            if (context.isActive) {
                awaitAllPointersUp(PointerEventPass.Final)
            } else {
                throw e
            }
        }
    }
}

/**
 * Tracks a press and stores its outcome in [result]: [LongPressResult.Released] once all pointers
 * lift, [LongPressResult.Success] on a deep press, or [LongPressResult.Canceled] if a change is
 * consumed or leaves the bounds.
 */
internal suspend fun AwaitPointerEventScope.longPressOutcome(
    result: Ref.ObjectRef<Any?>,
    failurePass: PointerEventPass,
) {
    while (true) {
        val event = awaitPointerEvent(failurePass)
        if (event.changes.all { it.changedToUp() }) {
            result.element = LongPressResult.Released(event.changes[0])
            return
        }
        if (event.classification == MotionEvent.CLASSIFICATION_DEEP_PRESS) {
            result.element = LongPressResult.Success
            return
        }
        for (change in event.changes) {
            if (change.isConsumed || change.isOutOfBounds(size, extendedTouchPadding)) {
                result.element = LongPressResult.Canceled
                return
            }
        }
        // A second look at the Final pass cancels the press when a later handler consumed this
        // event.
        val consumeCheck = awaitPointerEvent(PointerEventPass.Final)
        if (consumeCheck.changes.any { it.isConsumed }) {
            result.element = LongPressResult.Canceled
            return
        }
    }
}

/**
 * Reports the first down to [observer] and calls [TextDragObserver.onUp] once that pointer is no
 * longer pressed.
 */
internal suspend fun AwaitPointerEventScope.tapObserve(observer: TextDragObserver) {
    val down = awaitFirstDown()
    val id = down.id
    observer.onDown(down.position)
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        // The press ends when no pressed change carries the first pointer's id, including when
        // that pointer is absent from the event.
        if (event.changes.none { it.id.equals(id) && it.pressed }) {
            observer.onUp()
            return
        }
    }
}

/**
 * Waits for a primary press and for all pointers to lift; calls [onStart] when the slop check
 * did not trip and no selection handle is being dragged.
 */
internal suspend fun AwaitPointerEventScope.dragWhenNoHandle(
    selectionManager: SelectionManager,
    onStart: () -> Unit,
) {
    val drag = awaitPrimaryFirstDown(PointerEventPass.Main)
    val canceled = awaitAllPointersUpWithSlopDetection(drag, PointerEventPass.Initial)
    // A press that tripped the slop check, or one made while a selection handle is dragged, does
    // not start.
    if (!canceled && selectionManager.draggingHandle == null) onStart()
}
