package app.gula.engine.gcs

/**
 * The outcome of reading GCS text: either a reading or a reason it couldn't be read.
 */
sealed interface GcsParse {
    /** The text was read into an assessment. */
    data class Read(val assessment: GcsAssessment) : GcsParse

    /** Nothing was readable. This is a normal result rather than an exception. */
    data class Unreadable(val message: String) : GcsParse

    companion object {
        /**
         * Reads written GCS shorthand ("E4 V5 M6", "GCS 15", "4/T/6 = 10T", "eyes 3 (swollen)"):
         * separators are skipped, then an E/V/M triple, a single mark or a total is read, until
         * nothing is left. A mark that can't be right, or text none of these reads, makes the
         * whole text unreadable.
         */
        fun read(text: String): GcsParse {
            var rest = text.trim()
            var assessment = GcsAssessment(null, null, null, null)
            fun set(component: GcsComponent, mark: String, detail: String?): String? =
                when (val score = GcsShorthand.score(component, mark, detail?.trim())) {
                    is `GcsShorthand$Score$Ok` -> { assessment = assessment.with(component, score.rating); null }
                    is `GcsShorthand$Score$Bad` -> score.message
                    else -> null
                }
            while (rest.isNotEmpty()) {
                val separator = GcsShorthand.separator.find(rest)
                val triple = GcsShorthand.triple.find(rest)
                val mark = GcsShorthand.component.find(rest)
                val total = GcsShorthand.total.find(rest)
                val used = when {
                    separator != null -> separator
                    triple != null -> {
                        GcsComponent.entries.zip(triple.groupValues.drop(1))
                            .firstNotNullOfOrNull { (c, m) -> set(c, m, null) }?.let { return Unreadable(it) }
                        triple
                    }
                    mark != null -> {
                        val component = GcsComponent.entries.first { it.letter.equals(mark.groupValues[1].first(), ignoreCase = true) }
                        set(component, mark.groupValues[2], mark.groups[3]?.value)?.let { return Unreadable(it) }
                        mark
                    }
                    total != null -> {
                        assessment = assessment.copy(writtenTotal = WrittenTotal(total.groupValues[1].toInt(), total.groupValues[2].isNotEmpty()))
                        total
                    }
                    else -> return Unreadable("Couldn\u2019t read \u201c${rest.take(20)}\u201d. Write the scores like E4 V5 M6, or a total like 15.")
                }
                rest = rest.substring(used.value.length)
            }
            return if (assessment.isEmpty()) Unreadable("Type a GCS, such as E4 V5 M6 or 15.") else Read(assessment)
        }
    }
}
