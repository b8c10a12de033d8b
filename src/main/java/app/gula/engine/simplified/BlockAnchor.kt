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

/**
 * Where this anchor stands in [text] (a new revision, or another mode): EXACT at its own block,
 * SAME_PASSAGE at the block that holds its words or cites its sources, NEARBY at a block of its kind
 * within two of its place, or LOST with no block.
 */
internal fun BlockAnchor.locate(text: ReadingText): AnchorLocation {
    val words = TextNorm.normalize(excerpt)
    fun holds(i: Int) = words.isNotEmpty() && TextNorm.normalize(text.blocks[i].text).contains(words)
    if (ordinal in text.blocks.indices && text.blocks[ordinal].kind == kind && holds(ordinal)) {
        return AnchorLocation(ordinal, AnchorMatch.EXACT)
    }
    val keys = sources.map { it.stableKey }.toSet()
    val byDistance = text.blocks.indices.sortedBy { kotlin.math.abs(it - ordinal) }
    byDistance.firstOrNull { i -> holds(i) || (keys.isNotEmpty() && text.blocks[i].sources.any { it.stableKey in keys }) }
        ?.let { return AnchorLocation(it, AnchorMatch.SAME_PASSAGE) }
    byDistance.firstOrNull { i -> kotlin.math.abs(i - ordinal) <= 2 && text.blocks[i].kind == kind }
        ?.let { return AnchorLocation(it, AnchorMatch.NEARBY) }
    return AnchorLocation(null, AnchorMatch.LOST)
}

/** The anchor of block [index] of [text]: its sources, kind, first words and place. */
fun anchorFor(text: ReadingText, index: Int): BlockAnchor {
    val block = text.blocks[index]
    return BlockAnchor(block.sources.toMutableList(), block.kind, block.text.take(120), index)
}
