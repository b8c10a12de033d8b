package app.gula.engine.simplified

import app.gula.engine.contracts.SimplifiedBlockKind
import app.gula.engine.contracts.BookReference
import kotlinx.serialization.Serializable

/**
 * Where a block sits in the original: the source spans it covers, its kind,
 * an excerpt and its ordinal.
 */
@Serializable
data class BlockAnchor(
    val sources: MutableList<BookReference>,
    val kind: SimplifiedBlockKind,
    val excerpt: String,
    val ordinal: Int,
)
