/*
 * Steps the page viewer's zoom by a factor of 1.5 through zoomTo, passing along the zoom, offset
 * and size states.
 */
package app.gula.ui.about

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

class PageViewerZoomAction(
    val zoomState: MutableFloatState,
    val pageState: MutableState<Offset>,
    val scaleState: MutableState<IntSize>,
    val classId: Byte,
) : () -> Unit {
    override fun invoke() {
        when (classId.toInt()) {
            // classId 0 zooms out and any other id zooms in, so a zoom of 3 becomes 2 or 4.5.
            0 -> zoomTo(zoomState, pageState, scaleState, zoomState.floatValue / 1.5f)
            else -> zoomTo(zoomState, pageState, scaleState, zoomState.floatValue * 1.5f)
        }
    }
}
