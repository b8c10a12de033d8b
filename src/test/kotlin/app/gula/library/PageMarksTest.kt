/*
 * Checks marksForBoxes on one page whose single block has three word boxes. Each word is six
 * numbers: a character range followed by a box. The expected marks are the last four numbers
 * divided by 10 000, so 2600 becomes 0.26.
 */
package app.gula.library

import app.gula.engine.contracts.BookPage
import app.gula.engine.library.BlockLayout
import app.gula.engine.library.LabelSource
import app.gula.engine.library.PageImage
import app.gula.engine.library.PageLayout
import app.gula.engine.library.PageSlot
import app.gula.engine.library.SlotStatus
import app.gula.feature.library.data.LoadedPage
import app.gula.feature.library.ui.MarkKind
import app.gula.feature.library.ui.PageMark
import app.gula.feature.library.ui.marksForBoxes
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/** The image mode's marks: a character range of a block becomes the boxes of the words it touches. */
class PageMarksTest {
    @Test fun aRangeMarksTheWordsItOverlaps_aWordEndingAtItsStartIsLeftOut_andAnUnknownBlockMarksNothing() {
        // "Chest pain: assess" as three words: [0, 5), [6, 11), [12, 18).
        val words = listOf(intArrayOf(0, 5, 1000, 2000, 1500, 500), intArrayOf(6, 11, 2600, 2000, 1500, 500), intArrayOf(12, 18, 4200, 2000, 1800, 500))
        val layout = PageLayout(page = TestPack.page("2"), image = PageImage("images/p.jpg", "p", 10, 14), blocks = listOf(BlockLayout(words)), labelSource = LabelSource.PRINTED)
        val page = LoadedPage(BookPage(document = TestPack.book, page = TestPack.page("2")), layout, File("p.jpg"), PageSlot(2, TestPack.page("2"), SlotStatus.PRESENT, null, LabelSource.PRINTED))
        val marks = ArrayList<PageMark>()
        // Range 5 to 14 of block 0. The first word ends at 5 and is left out, the second overlaps
        // whole, and the third overlaps in part; the marks are appended to the list.
        marksForBoxes(page, marks, 0, 5, 14, MarkKind.SEARCH)
        assertEquals(listOf(PageMark(0.26f, 0.2f, 0.15f, 0.05f, MarkKind.SEARCH), PageMark(0.42f, 0.2f, 0.18f, 0.05f, MarkKind.SEARCH)), marks)
        // Block 1 doesn't exist, so nothing is added to the two marks already in the list.
        marksForBoxes(page, marks, 1, 0, 18, MarkKind.HIGHLIGHT)
        assertEquals(2, marks.size)
    }
}
