/*
 * Checks PageLabels parsing and wording, and PageMap lookups, on small hand-made slot lists with
 * no Android involved.
 */
package app.gula.library

import app.gula.engine.contracts.PageNumbering
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.library.LabelSource
import app.gula.engine.library.PageLabels
import app.gula.engine.library.PageMap
import app.gula.engine.library.PageSlot
import app.gula.engine.library.SlotStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Page labels and the page map (what contents, import status and go to page rest on). */
class PageLabelsTest {
    /**
     * Present slots carry a printed label and missing ones an expected label; the !! on parse
     * makes a bad label fail here rather than inside the map.
     */
    private fun slot(position: Int, label: String, chapter: String?, present: Boolean = true) = PageSlot(
        position, PageLabels.parse(label)!!, if (present) SlotStatus.PRESENT else SlotStatus.MISSING, chapter,
        if (present) LabelSource.PRINTED else LabelSource.EXPECTED)

    @Test fun typedLabelsAreReadInTheirCanonicalForm_andShownInWords() {
        // Leading zeros are dropped, roman numerals are trimmed and lower-cased, a prefix is
        // upper-cased with its dash made a hyphen, and an unnumbered label is lower-cased.
        assertEquals(listOf("arabic:14", "roman:iv", "prefixed:A-12", "unnumbered:after-14-2"),
            listOf("014", " IV ", "a \u2013 012", "After-14-2").map { PageLabels.parse(it)!!.key })
        // Zero and a word that is no label both give null.
        assertNull(PageLabels.parse("0"))
        assertNull(PageLabels.parse("page"))
        assertEquals("Unnumbered page after page 14 (#2)", PageLabels.display(PrintedPage(PageNumbering.UNNUMBERED, "after-14-2")))
        assertEquals("Unnumbered page before the first numbered page", PageLabels.display(PrintedPage(PageNumbering.UNNUMBERED, "after-start-1")))
    }

    @Test fun thePageMapFindsPagesAndWhereTheBookOpens_andRefusesABrokenOrder() {
        // Slot 2, printed page 1, is the missing one, so the first present page of ch1 is slot 3.
        val map = PageMap(listOf(slot(1, "i", null), slot(2, "1", "ch1", present = false), slot(3, "2", "ch1"), slot(4, "3", "ch2")))
        assertEquals(3, map.of(PrintedPage(PageNumbering.ARABIC, "2"))!!.position)
        assertNull(map.of(PrintedPage(PageNumbering.ARABIC, "9")))
        assertEquals(3, map.firstPresentOf("ch1")!!.position)
        // Chapter 1's first page isn't scanned: the book opens at its first present page.
        assertEquals(listOf(1, 1, 4), listOf(map.openingPage("ch1", true), map.openingPage("ch1", false), map.openingPage("ch2", true)).map { it!!.position })
        // Both lists are refused: one starts at position 2, and in the other two slots have labels
        // that both read as arabic:1.
        for (broken in listOf(listOf(slot(2, "1", null)), listOf(slot(1, "1", null), slot(2, "01", null)))) {
            assertEquals(true, runCatching { PageMap(broken) }.exceptionOrNull() is IllegalArgumentException)
        }
    }
}
