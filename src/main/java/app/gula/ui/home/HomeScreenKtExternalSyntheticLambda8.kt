/*
 * Adds the draft items to a lazy grid. Invoked with the grid's interval content, it registers one
 * interval with one item per entry in state.drafts. Keys, content types and item content are all
 * built over that same drafts list.
 */
package app.gula.ui.home

import androidx.compose.foundation.lazy.grid.LazyGridInterval
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

class HomeScreenKtExternalSyntheticLambda8(
    val state: HomeUiState,
    val value: Long,
    val function: Function1<*, *>,
    val otherFunction: Function1<*, *>,
    val binaryFunction: Function2<*, *, *>,
    val mutableState: MutableState<*>
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val content = o as LazyGridIntervalContent
        val drafts = state.drafts
        val key = HomeScreenKtExternalSyntheticLambda16(0.toByte())
        val size = drafts.size
        val keyForIndex = `Latch$await$2$2`(key, drafts, 27.toByte())
        val contentType = HomeScreenKtHomeContentItems4(drafts, 0.toByte())
        val itemContent = HomeScreenKtHomeContentItems5(
            drafts, value, function, otherFunction, binaryFunction, mutableState
        )
        // Item content captures the drafts, the Long value, all three callbacks and the state, and
        // is wrapped as a tracked composable lambda. Every item uses the default span.
        val composableLambda = ComposableLambdaImpl(-1117249557, true, itemContent)
        content.intervals.addInterval(
            size,
            LazyGridInterval(keyForIndex, LazyGridIntervalContent.DefaultSpan, contentType, composableLambda)
        )
        return Unit
    }
}
