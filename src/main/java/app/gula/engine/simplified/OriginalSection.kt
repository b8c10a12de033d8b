package app.gula.engine.simplified

import app.gula.engine.contracts.BlockKind
import app.gula.engine.contracts.DocumentRef
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.TrustLevel

/**
 * A frozen original passage: the blocks of a document that candidate text is checked against.
 */
class OriginalSection(
    val document: DocumentRef,
    /** Printed section identities this passage covers. */
    val sectionIds: List<String>,
    val blocks: List<OriginalBlock>,
) {
    data class OriginalBlock(
        val page: PrintedPage,
        /** Position of the block on its page. */
        val indexOnPage: Int,
        val kind: BlockKind,
        val text: String,
        val sectionId: String,
        val trust: TrustLevel,
    )

    /** One sentence together with the block it came from. */
    data class Sentence(val text: String, val block: OriginalBlock)

    /** The passage's non-heading sentences, trimmed, with empty pieces dropped. */
    val sentences: List<Sentence> by lazy {
        blocks
            .filter { it.kind != BlockKind.HEADING }
            .flatMap { block ->
                block.text.split(TextCues.SENTENCE_END)
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                    .map { Sentence(it, block) }
            }
    }

    /**
     * The normalised continuous text of each printed page the passage spans, keyed by page in the
     * order the pages first appear among the blocks.
     */
    val normalizedByPage: Map<PrintedPage, String> by lazy {
        // Blocks are joined with a space so words at block edges stay apart; groupBy keeps
        // first-appearance page order.
        blocks.groupBy { it.page }
            .mapValues { (_, pageBlocks) ->
                TextNorm.normalize(pageBlocks.joinToString(" ") { it.text })
            }
    }

    /**
     * The distinct pages of the passage lying between the two given pages, inclusive, in block
     * order; just the start page when no distinct end page is given.
     */
    fun pagesBetween(spanStart: PrintedPage, spanEnd: PrintedPage?): List<PrintedPage> {
        // A reversed span is swapped so the range filter still works; a missing or equal end
        // returns the start page even when no block lies on it.
        val (start, end) =
            if (spanEnd == null || spanEnd == spanStart) return listOf(spanStart)
            else if (PageOrder.compare(spanStart, spanEnd) <= 0) Pair(spanStart, spanEnd)
            else Pair(spanEnd, spanStart)
        // Pages keep their first-appearance order among the blocks, not PageOrder order; both ends
        // are inclusive.
        return blocks.map { it.page }.distinct().filter {
            PageOrder.compare(it, start) >= 0 && PageOrder.compare(it, end) <= 0
        }
    }
}
