/*
 * Checks TextLocator on two sentences. locate finds a TextLocation as spans of block index, start
 * offset and end offset, and quoteAt builds such a location from a range.
 */
package app.gula.library

import app.gula.engine.contracts.TextLocation
import app.gula.engine.library.TextLocator
import app.gula.engine.library.TextLocator.Match
import app.gula.engine.library.TextLocator.Span
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Quote location (what the reader's "open at a quote" and notes rest on). */
class TextLocatorTest {
    private val blocks = listOf(
        "Check the airway. Open the airway with a head tilt.",
        "Then open the airway again and suction the mouth if fluids are present.",
    )

    @Test fun findsAQuoteExactlyAcrossBlocks_prefersTheContextGiven_andToleratesOneMisreadWordOfSeven() {
        // The quote crosses the boundary between the blocks, so it comes back as one span in each
        // block.
        assertEquals(Match(listOf(Span(0, 41, 50), Span(1, 0, 4)), true),
            TextLocator.locate(blocks, TextLocation("head tilt. Then")))
        // "open the airway" is in both blocks: the prefix picks the second.
        assertEquals(Span(1, 5, 20), TextLocator.locate(blocks, TextLocation("open the airway", prefix = "Then"))!!.spans.single())
        assertEquals(Span(0, 18, 33), TextLocator.locate(blocks, TextLocation("Open the airway", suffix = "with a head"))!!.spans.single())
        // A quote with one misread word of seven still matches, but not exactly; "suction the
        // nose", with one wrong word of three, finds nothing.
        val misread = TextLocator.locate(blocks, TextLocation("and suction the mouht if fluids are"))!!
        assertEquals(false, misread.exact)
        assertNull(TextLocator.locate(blocks, TextLocation("suction the nose")))
    }

    @Test fun quoteAtKeepsTheWordsAroundIt_andLocatesBackToTheSamePlace() {
        // Characters 31 to 48 of block 1 are "suction the mouth". Here the prefix runs from the
        // block's start, and the suffix runs to its end without the final full stop.
        val quote = TextLocator.quoteAt(blocks, 1, 31, 48)
        assertEquals(listOf("suction the mouth", "Then open the airway again and ", " if fluids are present", 1),
            listOf(quote.exact, quote.prefix, quote.suffix, quote.blockHint))
        assertEquals(Span(1, 31, 48), TextLocator.locate(blocks, quote)!!.spans.single())
    }
}
