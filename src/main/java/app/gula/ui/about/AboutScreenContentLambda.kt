/*
 * Adapts a two-argument composable call into a plain function object. invoke casts its first
 * argument to the composer, checks that the second is an Int, and uses classId to render either a
 * page viewer or a component picker from the four untyped fields. The fields hold different types
 * in each branch, so the constructor arguments must match classId or the casts throw.
 */
package app.gula.ui.about

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import app.gula.engine.gcs.GcsComponent
import app.gula.engine.gcs.GcsRating
import app.gula.ui.workspace.ComponentPicker
import app.gula.ui.workspace.GcsActions

class AboutScreenContentLambda(
    val classId: Byte,
    val index: Int,
    val changedFlags: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Both casts throw ClassCastException on a wrong type, and p2 is only checked, never read.
        val composer = p1 as GapComposer
        p2 as Int
        when (classId.toInt()) {
            0 -> {
                val sheet = first as ReferenceSheet
                val loader = second as AssetPageLoader
                @Suppress("UNCHECKED_CAST")
                val onFitWidth = third as (Float) -> Unit
                @Suppress("UNCHECKED_CAST")
                val pendingZoom = fourth as () -> ParcelableSnapshotMutableFloatState?
                PageViewer(
                    sheet,
                    index,
                    loader,
                    onFitWidth,
                    pendingZoom,
                    composer,
                    Updater.updateChangedFlags(changedFlags or 1),
                )
            }
            else -> {
                // Any classId other than 0 reaches this branch.
                val component = first as GcsComponent
                val rating = second as GcsRating
                val actions = third as GcsActions
                val modifier = fourth as Modifier
                ComponentPicker(
                    component,
                    index,
                    rating,
                    actions,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(changedFlags or 1),
                )
            }
        }
        return Unit
    }
}
