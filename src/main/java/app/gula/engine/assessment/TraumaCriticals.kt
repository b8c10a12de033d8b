package app.gula.engine.assessment

/** Helpers of the trauma sheet's critical criteria. */
object TraumaCriticals {
    /** The rapid trauma exam and the detailed head-to-toe: assessment other than the ABCs. */
    val OTHER_ASSESSMENT: List<Int> = listOf(9, 10, 11, 12, 13, 14, 16, 17, 18, 21)

    // keys whose value is missing or comes after the given one; nothing when the given one is missing
    fun evaluateNotBefore(firstCredits: Map<Int, Int?>, num: Int?): Set<Int> {
        // A LinkedHashMap keeps the input's order, so the returned keys follow it.
        val later = LinkedHashMap<Int, Int?>()
        for ((key, value) in firstCredits) {
            // Strictly greater: a value equal to num is left out; e.g. with num 5, values 3, 5, 7
            // and null give the keys of 7 and null.
            if (num != null && (value == null || value > num)) {
                later[key] = value
            }
        }
        return later.keys
    }

    /** The plain name of an ABC step of the trauma sheet (4, 5, 6). */
    fun name(step: Int): String = when (step) {
        4 -> "airway"
        5 -> "breathing"
        else -> "circulation"
    }
}
