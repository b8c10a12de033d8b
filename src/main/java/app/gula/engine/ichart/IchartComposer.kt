package app.gula.engine.ichart

import app.gula.engine.review.ReviewedFact

/**
 * Assembles narrative prose from reviewed facts.
 */
class IchartComposer {

    class Composer {
        private val sentences = mutableListOf<NarrativeSentence>()

        /** Add one sentence to [section], linked to the facts that support it. */
        fun say(section: IchartSection, text: String, facts: List<ReviewedFact>) {
            // Sentences keep the order of the say calls.
            sentences.add(NarrativeSentence(section, text, facts))
        }
    }

    /** One pending timeline entry; [write] emits its sentence. */
    class TimelineEvent(
        val position: Int,
        val minutes: Int?,
        tie: Int,
        val write: () -> Unit,
    ) {
        /**
         * toByte keeps only the low 8 bits, so values outside -128..127 wrap, e.g. 200 becomes
         * -56.
         */
        val tie = tie.toByte()
    }

    companion object {
        /** Lower-cases the first character of [text]. */
        @JvmStatic
        fun decapitalize(text: String): String = text.replaceFirstChar { it.lowercase() }
    }

}
