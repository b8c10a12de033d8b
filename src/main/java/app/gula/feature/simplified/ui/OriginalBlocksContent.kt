/*
 * Builds lazy-list content for the original pane from a state that must be OriginalState.Loaded,
 * or the cast throws. Both cases register one item per block and build the content-type lambda and
 * the item lambda over the same blocks. The default case first adds a single header item, so its
 * block rows start at list index 1 instead of 0.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.window.`AndroidPopup_androidKt$SimpleStack$1$1$3`
import app.gula.ui.assessment.SkillsManualItemContent

// The default case moved to the original pane of ReaderScreen.kt; ReviewScreen.kt's OriginalColumn shows it too.
/** Fills a lazy list with the loaded original blocks; the default case adds a header item first. */
class OriginalBlocksContent(
    @JvmField val state: OriginalState,
    @JvmField val kind: Byte,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val content = o as LazyListIntervalContent
        when (kind.toInt()) {
            0 -> {
                val blocks = (state as OriginalState.Loaded).blocks
                val size = blocks.size
                val contentType = `AndroidPopup_androidKt$SimpleStack$1$1$3`(blocks, 2.toByte())
                val itemContent = OriginalColumnItems(blocks, state, 1.toByte())
                // A null key makes the list identify items by position, so inserting a block
                // changes the identity of every later row.
                content.items(size, null, contentType, ComposableLambdaImpl(2039820996, true, itemContent))
                return Unit
            }
            else -> {
                val header = SkillsManualItemContent(state, 24.toByte())
                // The header is added before the blocks are read, so a state that is not Loaded
                // throws only after the header has been registered.
                content.item(content = ComposableLambdaImpl(1005190045, true, header))
                val blocks = (state as OriginalState.Loaded).blocks
                val size = blocks.size
                val contentType = `AndroidPopup_androidKt$SimpleStack$1$1$3`(blocks, 3.toByte())
                val itemContent = OriginalColumnItems(blocks, state, 0.toByte())
                content.items(size, null, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                return Unit
            }
        }
    }
}
