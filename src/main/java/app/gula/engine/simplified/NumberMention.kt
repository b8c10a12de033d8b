package app.gula.engine.simplified

/** A number with its optional unit and its position in the text. */
data class NumberMention(val start: Int, val end: Int, val value: String, val unit: String?, val raw: String) {
    /**
     * Value "5" with unit "mg" gives "5 mg"; with no unit the key is just "5".
     */
    val key: String get() = if (unit != null) "$value $unit" else value

    /** Two mentions are compatible when their values match and their units don't conflict. */
    fun compatibleWith(other: NumberMention): Boolean =
        value == other.value && (unit == null || other.unit == null || unit == other.unit)

    // Hashes and prints in the order value, unit, raw, start, end.
    override fun hashCode(): Int {
        // Uses the same five fields that the data class equals compares, so equal mentions always
        // hash equal; only the combining order differs.
        var result = value.hashCode()
        result = result * 31 + (unit?.hashCode() ?: 0)
        result = result * 31 + raw.hashCode()
        result = result * 31 + start.hashCode()
        result = result * 31 + end.hashCode()
        return result
    }

    override fun toString(): String =
        "NumberMention(value=$value, unit=$unit, raw=$raw, start=$start, end=$end)"

    companion object {
        val CLINICAL_UNITS = setOf(
            "mg", "mcg", "g", "ml", "l", "mg/kg", "mcg/kg", "ml/kg", "units", "meq", "gtt", "l/min", "joules",
        )

        /** Units of age and time rather than of a dose. */
        @JvmField
        val NON_CLINICAL_UNITS = setOf("y", "mo", "wk", "d")
    }
}

/** Finds the numbers of a text, each with the unit written after it, if any. */
object NumberMentions {
    private val UNITS = (NumberMention.CLINICAL_UNITS + NumberMention.NON_CLINICAL_UNITS)
        .sortedByDescending { it.length }.joinToString("|") { Regex.escape(it) }
    private val NUMBER = Regex("(?<![\\w.])(\\d+(?:[.,:/]\\d+)*)(?:\\s*($UNITS))?(?![\\w/])", RegexOption.IGNORE_CASE)

    fun extract(text: String): List<NumberMention> = NUMBER.findAll(text).map { m ->
        NumberMention(m.range.first, m.range.last + 1, m.groupValues[1].replace(",", ""), m.groups[2]?.value?.lowercase(), m.value)
    }.toList()
}
