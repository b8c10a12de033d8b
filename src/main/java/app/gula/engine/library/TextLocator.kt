package app.gula.engine.library

import app.gula.engine.contracts.TextLocation
import kotlin.math.abs

/**
 * Finds a quoted passage ([TextLocation]) in a page's text blocks, and makes the quote of a stretch
 * of a block. (Its body stood in the companion of the merged androidx/room/Room.kt.)
 */
object TextLocator {
    /** One folded token of a page, with its block and offsets in that block. */
    data class PageToken(val text: String, val block: Int, val start: Int, val end: Int)

    /** A stretch of one block: start inclusive, end exclusive. */
    data class Span(val block: Int, val start: Int, val end: Int)

    /** Where a quote was found: one span per block it covers; [exact] when every token matched. */
    data class Match(val spans: List<Span>, val exact: Boolean)

    /**
     * Finds [location] in [blocks]: an exact token match first, else a fuzzy one that
     * covers at least 85% of the tokens. Ties go to the best surrounding context.
     */
    fun locate(
        blocks: List<String>,
        location: TextLocation,
    ): Match? {
        // The tokens of all blocks in one sequence, each remembering its block and offsets.
        val tokens = ArrayList<PageToken>()
        blocks.forEachIndexed { blockIndex, text ->
            LibraryText.tokens(text).forEach {
                tokens.add(PageToken(it.text, blockIndex, it.start, it.end))
            }
        }
        val matchTokens = LibraryText.tokens(location.exact).map { it.text }
        // An empty quote, or a text with fewer tokens than the quote, can never match.
        if (matchTokens.isEmpty() || tokens.size < matchTokens.size) return null
        // Only the 8 prefix tokens nearest the quote and the first 8 suffix tokens are kept
        // for context scoring.
        val prefixTokens = location.prefix?.let { LibraryText.tokens(it).map { t -> t.text } }?.takeLast(8) ?: emptyList()
        val suffixTokens = location.suffix?.let { LibraryText.tokens(it).map { t -> t.text } }?.take(8) ?: emptyList()

        var exact = true
        var starts = (0..tokens.size - matchTokens.size).filter { start ->
            matchTokens.indices.all { tokens[start + it].text == matchTokens[it] }
        }
        if (starts.isEmpty()) {
            exact = false
            // No exact match: score every start by the tokens that match or nearly match.
            if (matchTokens.size < 3) return null
            // With no exact match, each start is scored by the share of quote tokens that are
            // equal or within one edit. The 0.85 bar allows one miss only from 7 tokens up: 6
            // of 7 gives 0.857, while 5 of 6 gives 0.833 and is rejected.
            val scored = (0..tokens.size - matchTokens.size).map { start ->
                val score =
                    matchTokens.indices.count {
                        val extracted = tokens[start + it].text
                        val claimed = matchTokens[it]
                        if (extracted == claimed) return@count true
                        // Tokens shorter than 4 characters must match exactly. A one-edit
                        // allowance would let most short words match each other.
                        if (minOf(extracted.length, claimed.length) < 4) return@count false
                        // Edit distance, cut off at 2 once it can no longer stay within 1.
                        var distance = 2
                        // Lengths that differ by more than 1 already need at least 2 edits, so
                        // the table is skipped and distance stays 2.
                        if (abs(extracted.length - claimed.length) <= 1) {
                            var previous = IntArray(claimed.length + 1) { column -> column }
                            var withinOne = true
                            for (row in 1..extracted.length) {
                                val current = IntArray(claimed.length + 1)
                                current[0] = row
                                var rowMin = row
                                for (column in 1..claimed.length) {
                                    val cost = if (extracted[row - 1] == claimed[column - 1]) 0 else 1
                                    current[column] = minOf(
                                        previous[column] + 1,
                                        current[column - 1] + 1,
                                        previous[column - 1] + cost,
                                    )
                                    rowMin = minOf(rowMin, current[column])
                                }
                                // The smallest value in a row is a lower bound on the final
                                // distance. Once it exceeds 1, the token cannot be within one
                                // edit and the remaining rows are skipped.
                                if (rowMin > 1) {
                                    withinOne = false
                                    break
                                }
                                previous = current
                            }
                            // Only a table that ran through every row holds the real distance
                            // in its last cell.
                            if (withinOne) distance = previous[claimed.length]
                        }
                        distance <= 1
                    }
                start to score.toDouble() / matchTokens.size
            }
            val best = scored.maxOf { it.second }
            if (best < 0.85) return null
            starts = scored.filter { it.second == best }.map { it.first }
        }
        // Ties are broken by the most matching context tokens, then by the block closest to
        // location.block, then by the earliest start. Reversed comparators are needed because
        // maxWith keeps the largest. With no block hint, the second key compares equal for
        // every candidate.
        val start = starts.maxWithOrNull(
            compareBy<Int> { contextScore(tokens, it, matchTokens.size, prefixTokens, suffixTokens) }
                .thenByDescending { candidate ->
                    location.blockHint?.let { block -> abs(tokens[candidate].block - block) }
                }
                .thenBy { -it }
        ) ?: return null
        // A quote that runs across blocks yields one span per block, each from its first
        // token's start to its last token's end, in block order.
        val matched = tokens.subList(start, start + matchTokens.size)
        val spans = matched.groupBy { it.block }
            .map { (block, grouped) -> Span(block, grouped.first().start, grouped.last().end) }
        return Match(spans, exact)
    }

    fun quoteAt(blocks: List<String>, block: Int, start: Int, end: Int): TextLocation {
        val text = blocks[block]
        // Whitespace is collapsed and trimmed, then capped at 400 characters. It is trimmed
        // again because the cut can land just after a space.
        val exact =
            Regex("\\s+").replace(text.substring(start, end), " ").trim().take(400).trim()
        val prefixRange =
            LibraryText.tokens(text.substring(0, start)).takeLast(8).takeIf { it.isNotEmpty() }
        val suffixRange =
            LibraryText.tokens(text.substring(end)).take(8).takeIf { it.isNotEmpty() }
        return TextLocation(
            exact = exact,
            prefix = prefixRange?.let { Regex("\\s+").replace(text.substring(it.first().start, start), " ") },
            suffix = suffixRange?.let { Regex("\\s+").replace(text.substring(end, end + it.last().end), " ") },
            blockHint = block,
        )
    }

    /**
     * Counts context tokens that sit directly before and after the candidate. Positions off
     * either end score nothing. For example, with 8 prefix tokens and start 5, only the last 5
     * can score.
     */
    fun contextScore(
        tokens: List<PageToken>,
        start: Int,
        tokenCount: Int,
        prefix: List<String>,
        suffix: List<String>,
    ): Int {
        var score = 0
        prefix.forEachIndexed { index, expected ->
            val tokenIndex = start - prefix.size + index
            if (tokenIndex >= 0 && tokens[tokenIndex].text == expected) score++
        }
        suffix.forEachIndexed { index, expected ->
            val tokenIndex = start + tokenCount + index
            if (tokenIndex < tokens.size && tokens[tokenIndex].text == expected) score++
        }
        return score
    }
}
