/*
 * Draws the content of a block's bookmark control: an 18 dp icon, a 6 dp gap and a text label.
 * Both the icon and the label depend on whether `state.bookmarks` holds `blockIndex`. When the
 * changed flags allow skipping, nothing is redrawn and the composer jumps to the end of the group.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class ReaderScreenLambda33(
    state: ReaderUiState,
    blockIndex: Int
) : Function3<Any?, Any?, Any?, Any?> {
    @JvmField
    val state: ReaderUiState = state
    @JvmField
    val blockIndex: Int = blockIndex

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val composer = o1 as GapComposer
        val changed = o2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            val bookmarks = state.bookmarks
            // Suppose `bookmarks` contains 3 and `blockIndex` is 3. Then the filled `Bookmark`
            // icon is shown; any index not in the set gets `BookmarkBorder`.
            val vector: ImageVector = if (bookmarks.contains(blockIndex)) SimplifiedIcons.Bookmark
                else SimplifiedIcons.BookmarkBorder
            val companion = Modifier.Companion
            IconKt.Icon_ww6aTOc_2(vector, null, SizeKt.size_3ABfNKs(companion, 18.0f), 0L, composer, 432, 8)
            SpacerKt.Spacer(composer, SizeKt.size_3ABfNKs(companion, 6.0f))
            // The label follows the same membership test as the icon, so a bookmarked block reads
            // "Remove bookmark" next to a filled icon.
            TextKt.Text_Nvy7gAk(if (state.bookmarks.contains(blockIndex)) "Remove bookmark" else "Bookmark", null, 0L,
                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
