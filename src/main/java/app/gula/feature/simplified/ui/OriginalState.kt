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
