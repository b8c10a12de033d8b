package app.gula.feature.simplified.ui

import app.gula.engine.contracts.TrustLevel

/**
 * What the original-text view shows.
 */
sealed interface OriginalState {

    /** The original blocks are available. */
    data class Loaded(val blocks: ArrayList<OriginalBlockState>) : OriginalState {

        /** The trust for the whole view: the highest level among the blocks shown. */
        val trust: TrustLevel
            get() = blocks.maxOfOrNull { it.trust } ?: TrustLevel.UNVERIFIED_SOURCE
    }

    /** The blocks are still loading. */
    data object Loading : OriginalState

    /**
     * Nothing can be shown. [pages] is the page label, still present when the text itself is
     * unobtainable; [bookImported] tells whether the book has been imported.
     */
    data class Unavailable(val pages: String, val bookImported: Boolean) : OriginalState
}

/** The loaded original as the screen shows it, block by block. */
fun app.gula.feature.simplified.data.OriginalSource.Loaded.toState(): OriginalState = OriginalState.Loaded(
    ArrayList(section.blocks.mapIndexed { i, b ->
        OriginalBlockState(b.page.label, b.kind, b.text, i == 0 || section.blocks[i - 1].page != b.page, b.trust)
    }),
)

/** "p. 101", "pp. 101–103" or "pp. 101, 104" for the pages cited; empty without pages. */
fun pagesLabel(pages: List<app.gula.engine.contracts.PrintedPage>): String {
    val sorted = pages.distinct().sortedWith(app.gula.engine.simplified.PageOrder)
    return when {
        sorted.isEmpty() -> ""
        sorted.size == 1 -> "p. ${sorted[0].label}"
        sorted.size == 2 -> "pp. ${sorted[0].label}, ${sorted[1].label}"
        else -> "pp. ${sorted.first().label}–${sorted.last().label}"
    }
}
