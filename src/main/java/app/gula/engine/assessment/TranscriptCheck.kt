/*
 * Compares a primary transcript with alternative transcripts of the same speech, word by word, and
 * reports only differences in negations, known opposite pairs and numbers. check takes the first
 * transcript as the anchor and skips alternatives that are empty or equal to it ignoring case. For
 * each remaining alternative it finds the anchor words that are missing and the words that were
 * added, then turns them into TranscriptFlag pairs. Tokens come from the words extension, and the
 * OPPOSITES and MEANINGFUL tables decide which words count. The result also holds up to three
 * distinct alternatives that produced flags, and a low-confidence mark based only on the first
 * confidence value.
 */
package app.gula.engine.assessment

/**
 * Plain-JVM word diff for the post-session transcript checker.
 *
 * Scoped to MEANING-BEARING mismatches so a new word-recognizer's
 * misspellings and filler don't flood the feed: a flag fires only when one
 * side has a negation/opposite, or when numbers differ.
 */
public abstract class TranscriptCheck {
    public companion object {
        /**
         * @param whisper ordered transcripts (anchor first, then probes)
         * @param confidence aligned per-transcript confidences
         */
        @JvmStatic
        public fun check(
            whisper: List<String>,
            confidence: List<Float>,
        ): TranscriptCheckResult {
            // Anchor = the primary transcript.
            val primary = whisper.firstOrNull()?.trim().orEmpty()
            // An empty or missing anchor returns no flags and no low-confidence mark, whatever the
            // confidences are.
            if (primary.isEmpty()) return TranscriptCheckResult(emptyList(), emptyList(), false)
            val primaryWords = primary.words()
            val flags = mutableListOf<TranscriptFlag>()
            var probesUsed = mutableListOf<String>()
            val probes =
                whisper.drop(1)
                    .map { it.trim() }
                    .filter { it.isNotEmpty() && !it.equals(primary, ignoreCase = true) }
            for (probe in probes) {
                val probeWords = probe.words()
                // List minus set keeps the left side's order and duplicates: anchor "no no pain"
                // against probe "pain" gives missing ["no", "no"], and the final distinct()
                // removes the repeated flag.
                val missing = primaryWords - probeWords.toSet()
                val extra = probeWords - primaryWords.toSet()
                // Only meaning-bearing differences.
                val pairs = mutableListOf<TranscriptFlag>()
                for (word in missing) {
                    // A missing word is paired with the first added word listed as its opposite.
                    // For example, missing "equal" with added "unequal" gives (equal, unequal).
                    // Words not in the table look up null, so orEmpty is needed.
                    val opposite = extra.firstOrNull { it in OPPOSITES[word].orEmpty() }
                    if (opposite != null) {
                        pairs.add(TranscriptFlag(word, opposite))
                        continue
                    }
                    // A missing number is paired with the first added token that contains a digit,
                    // or with "" if there is none: missing "120" with added "20" gives (120, 20).
                    // A missing negation with no opposite is paired with "".
                    if (word in MEANINGFUL || word.any { it.isDigit() }) {
                        val num =
                            if (word.any { it.isDigit() }) {
                                extra.firstOrNull { nw -> nw.any { it.isDigit() } }
                            } else {
                                null
                            }
                        pairs.add(TranscriptFlag(word, num.orEmpty()))
                    }
                }
                for (word in extra) {
                    if (word !in MEANINGFUL && !word.any { it.isDigit() }) continue
                    // Skips added words already reported as the other side of a pair, so an
                    // opposite or number is not flagged twice.
                    if (pairs.isNotEmpty() && pairs.any { it.other == word }) continue
                    pairs.add(TranscriptFlag("", word))
                }
                if (pairs.isNotEmpty()) {
                    flags.addAll(pairs)
                    probesUsed.add(probe)
                }
            }
            val lowConfidence =
                confidence.firstOrNull()?.let { it > 0 && it < 0.5f } ?: false
            return TranscriptCheckResult(
                flags.distinct(),
                probesUsed.distinct().take(3),
                lowConfidence,
            )
        }

        /**
         * Lowercases the text, straightens curly apostrophes and joins "non-" prefixes, so
         * "non-reactive" becomes "nonreactive" and can match OPPOSITES. WORD keeps one optional
         * slash part, so "120/80" stays a single token.
         */
        @JvmStatic
        private fun String.words(): List<String> =
            lowercase()
                .replace('\u2019', '\'')
                .replace("non-", "non")
                .let(WORD::findAll)
                .map { it.value }
                .toList()

        /** word -> opposites (both directions) for the paired flag. */
        private val OPPOSITES: Map<String, Set<String>> =
            listOf(
                "adequate" to "inadequate",
                "responsive" to "unresponsive",
                "present" to "absent",
                "normal" to "abnormal",
                "appropriate" to "inappropriate",
                "conscious" to "unconscious",
                "equal" to "unequal",
                "labored" to "unlabored",
                "labored" to "nonlabored",
                "regular" to "irregular",
                "reactive" to "nonreactive",
                "stable" to "unstable",
                "palpable" to "nonpalpable",
                "with" to "without",
                "able" to "unable",
                "clear" to "unclear",
            )
                .flatMap { (a, b) -> listOf(a to b, b to a) }
                .groupBy({ it.first }, { it.second })
                .mapValues { it.value.toSet() }

        /**
         * Negation words plus every word in OPPOSITES, in both directions. Only these words and
         * tokens with digits can produce flags.
         */
        private val MEANINGFUL: Set<String> =
            (
                setOf(
                    "no", "not", "never", "none", "denies",
                    "without", "don't", "doesn't", "didn't",
                    "isn't", "aren't", "wasn't", "won't", "can't",
                ) + OPPOSITES.keys
            )

        private val WORD = Regex("[a-z0-9']+(?:/[a-z0-9]+)?")
    }
}
