package app.gula.engine.library

import kotlinx.serialization.Serializable

/**
 * Layout of a block as one [IntArray] per entry of [words]. Empty by default.
 */
@Serializable
public data class BlockLayout(
    public val words: List<IntArray> = emptyList(),
) {
    // Arrays are compared and hashed by content, not by identity.
    override fun equals(other: Any?): Boolean =
        other is BlockLayout &&
            other.words.size == words.size &&
            words.indices.all { words[it].contentEquals(other.words[it]) }

    /**
     * Folds each array's content hash in order, so layouts equal under equals share a hash; empty
     * words hash to 0.
     */
    override fun hashCode(): Int = words.fold(0) { acc, line -> 31 * acc + line.contentHashCode() }
}
