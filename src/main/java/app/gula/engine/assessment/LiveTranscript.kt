package app.gula.engine.assessment

/**
 * Turns a running dictation stream into the words said since we last looked.
 */
class LiveTranscript {

    /** Words already handed over, lowercased and stripped of punctuation for matching. */
    val delivered = ArrayList<String>()

    /**
     * Hand over only what is new. Returns "" when the stream added nothing.
     */
    fun take(utterance: String): String {
        val words = SPACE.split(utterance.trim()).filter { it.isNotEmpty() }
        if (words.isEmpty()) return ""
        // A word made only of punctuation becomes "" but keeps its place, so indexes here match
        // words for drop(overlap).
        val incoming = words.map { it.lowercase().replace(NOT_WORD, "") }

        val overlap = AssessmentSession.commonStart(incoming, delivered)

        // The new hypothesis repeats all, or all but one, of what was delivered: it re-delivers
        // from the start, so only the words past the overlap are new.
        if (delivered.isNotEmpty() && overlap >= 1 && overlap >= delivered.size - 1) {
            // For example, delivered [a, b, c] and incoming [a, b, d, e] give overlap 2, which is
            // size - 1. delivered becomes the incoming words and "d e" is returned.
            delivered.clear()
            delivered.addAll(incoming)
            return words.drop(overlap).joinToString(" ")
        }

        // Otherwise the whole utterance is new.
        delivered.addAll(incoming)
        return words.joinToString(" ")
    }

    companion object {
        val SPACE = Regex("\\s+")
        val NOT_WORD = Regex("[^\\p{L}\\p{N}]")
    }
}
