package app.gula.engine.simplified

import app.gula.engine.contracts.BlockKind
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.TextLocation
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

    /** The words of this passage that [scope] points at: the blocks holding its quote, else all blocks of its pages. */
    operator fun get(scope: BookReference): String {
        val page: PrintedPage? = scope.page
        val pageEnd: PrintedPage? = scope.pageEnd
        var blocksInScope: List<OriginalBlock> = blocks
        // Without a start page the whole section is in scope. pageEnd may be null and is
        // passed on as is.
        if (page != null) {
            // The page set is built once so each block check is a set lookup.
            val pages = pagesBetween(page, pageEnd).toSet()
            blocksInScope = blocksInScope.filter { block -> pages.contains(block.page) }
        }
        val location: TextLocation? = scope.text
        val exact = location?.exact
        // The quote and each block are normalised the same way before comparing. The
        // comparison stays case-sensitive.
        val quote: String? = if (exact != null) TextNorm.normalize(exact) else null
        if (quote != null) {
            val matches = blocksInScope.filter { block -> TextNorm.normalize(block.text).contains(quote, false) }
            // When no block contains the quote, all blocks in scope are returned. An empty
            // scope gives an empty string.
            if (matches.isNotEmpty()) {
                return matches.joinToString("\n") { block -> block.text }
            }
        }
        return blocksInScope.joinToString("\n") { block -> block.text }
    }
}
