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
    // A null file returns before assigning, so the current value stays as it is and never turns
    // into Failed.
    val f = file ?: return
    // Decoding happens on the IO dispatcher; only the assignment of the result runs back in the
    // producer's context.
    val bmp = withContext(Dispatchers.IO) { decodePageBitmap(f, targetWidth) }
    // Keep an already shown picture when a reload fails.
    value = when {
        bmp != null -> PagePicture.Ready(bmp)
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
