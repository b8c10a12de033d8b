package app.gula.engine.simplified

import app.gula.engine.contracts.PreservedTerm
import app.gula.engine.contracts.SafetyCriticalPoint
import app.gula.engine.contracts.SimplifiedBlockKind

/**
 * Search over the simplified surface.
 *
 * The index is built over the *simplified prose* — blocks, preserved terms and
 * safety-critical points. A member will type "you" and expect the text that reads "you" to
 * match, with "you" in any case. Matching is therefore substring-style over folded prose the
 * member can see, never over the raw source, and every query word must start a word of the
 * entry.
 */
class SimplifiedSearchIndex(texts: List<ReadingText>) {

    private class Entry(
        val text: ReadingText,
        val blockIndex: Int?,       // null = a preserved term or a safety-critical point
        val shown: String,          // exactly what the reader sees
        val words: String,          // folded for matching
        val isTerm: Boolean,
        val inTitle: String,        // the folded title of the text
    )

    private val entries: List<Entry> = buildList {
        for (text in texts) {
            val title = text.title.fold()
            for ((i, block) in text.blocks.withIndex()) {
                // A blank heading gets no entry, but the index still counts it, so blockIndex
                // stays the block's real position.
                if (block.kind == SimplifiedBlockKind.HEADING && block.text.isBlank()) continue
                add(Entry(text, i, block.text, block.text.fold(), false, title))
            }
            for (term in text.preservedTerms) {
                // Term and meaning share one entry, so a query can hit either one.
                val shown = "${term.term}: ${term.plainMeaning}"
                add(Entry(text, null, shown, shown.fold(), true, title))
            }
            for (point in text.safetyCritical) {
                add(Entry(text, null, point.text, point.text.fold(), false, title))
            }
        }
    }

    fun search(query: String): List<SimplifiedSearchHit> {
        // The query is folded the same way as the entries, so case and accents never decide a
        // match. Repeated spaces leave empty pieces, which are dropped.
        val words = query.fold().split(' ').filter { it.isNotEmpty() }
        // A query of only spaces has no words left and finds nothing.
        if (words.isEmpty()) return emptyList()

        // Ranked by score, highest first. On a tie, blocks and points come before terms, then the
        // order goes by title, then entries with no block (-1) come before block 0. At most 60
        // hits are returned.
        return entries
            .asSequence()
            .filter { entry -> entry.text.source.sectionIds.isNotEmpty() }
            .filter { entry -> entry.shown.isNotBlank() }
            .filter { entry -> words.all { entry.words.startsWord(it) } }
            .map { entry ->
                val titleHits = 3.takeIf { words.all { entry.inTitle.startsWord(it) } } ?: 0
                // Example: "you" starting two words of a term entry whose title lacks it scores 2
                // + 5 = 7.
                val termHit = 5.takeIf { entry.isTerm } ?: 0
                // first() cannot fail, because entries whose text has no section ids were filtered
                // out above.
                SimplifiedSearchHit(
                    textId = entry.text.id,
                    mode = entry.text.mode,
                    sectionKey = entry.text.source.sectionIds.first(),
                    chapterId = entry.text.source.chapterId,
                    title = entry.text.title,
                    blockIndex = entry.blockIndex,
                    snippet = entry.shown.excerpt(words.first()),
                    isTerm = entry.isTerm,
                    score = words.sumOf { w -> entry.words.countStartsWord(w) } + termHit + titleHits,
                )
            }
            .sortedWith(
                compareByDescending<SimplifiedSearchHit> { it.score }
                    .thenBy { it.isTerm }
                    .thenBy { it.title }
                    .thenBy { it.blockIndex ?: -1 },
            )
            .take(60)
            .toList()
    }

    private companion object {
        /**
         * NFD splits accents off as nonspacing marks, and removing them folds "é" to "e".
         */
        val MARKS = Regex("\\p{Mn}+")

        /** A match starts at a word — "you" in "you shall", not in "glue". */
        fun String.startsWord(word: String): Boolean {
            var at = indexOf(word)
            while (at >= 0) {
                // Only a space or the start of the string counts as a word start, so "you" after
                // "(" or "-" is not found.
                if (at == 0 || this[at - 1] == ' ') return true
                at = indexOf(word, at + 1)
            }
            return false
        }

        fun String.countStartsWord(word: String): Int {
            var count = 0
            var at = indexOf(word)
            while (at >= 0) {
                if (at == 0 || this[at - 1] == ' ') count += 1
                at = indexOf(word, at + 1)
            }
            return count
        }

        /** Case- and mark-folded. */
        fun String.fold(): String =
            java.text.Normalizer.normalize(this, java.text.Normalizer.Form.NFD)
                .replace(MARKS, "")
                .lowercase()

        /**
         * Longer prose shows a 160-character window that starts 53 characters before the first
         * query word. For example, with length 400 and the word at 200, it shows characters 147 to
         * 307 with "…" on both sides.
         */
        fun String.excerpt(word: String): String {
            if (length <= 160) return this
            val center = fold().indexOf(word).coerceAtLeast(0)
            val start = (center - 53).coerceIn(0, (length - 160).coerceAtLeast(0))
            val end = (start + 160).coerceAtMost(length)
            return (if (start > 0) "…" else "") + substring(start, end).trim() +
                if (end < length) "…" else ""
        }
    }
}
