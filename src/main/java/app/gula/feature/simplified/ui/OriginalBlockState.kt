package app.gula.feature.simplified.ui

import app.gula.engine.contracts.BlockKind
import app.gula.engine.contracts.TrustLevel

/**
 * One original block, as the screen shows it: its page label, whether it is the first block on its
 * page ([firstOnPage]), its text, and its trust.
 */
data class OriginalBlockState(
    val pageLabel: String,
    val kind: BlockKind,
    val text: String,
    val firstOnPage: Boolean,
    val trust: TrustLevel,
)
