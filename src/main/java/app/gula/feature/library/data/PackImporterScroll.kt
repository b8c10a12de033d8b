/*
 * Drives a nested scroll by animating from zero toward an offset and passing each frame's delta to
 * the nested scroll scope.
 */
package app.gula.feature.library.data

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import kotlin.jvm.internal.Ref

private suspend fun ScrollingLogic.scrollBy(offset: Offset, ref: Ref.FloatRef, scope: NestedScrollScope) {
    val y = offset.toFloat()

    // Animate from zero to the target and dispatch each step's delta through the nested scroll scope.
    animate(0f, y) { value: Float, _: Float ->
        val consumed = scope.scrollBy((value - ref.element).toOffset(), NestedScrollSource.UserInput).toFloat()
        // The ref keeps the running total consumed, so each step sends only the gap between the
        // animated value and that total; for example, value 30 after 20 consumed sends 10.
        ref.element += consumed
    }

}
