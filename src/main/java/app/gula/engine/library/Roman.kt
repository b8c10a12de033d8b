package app.gula.engine.library

internal object Roman {

    /** Parses a Roman numeral (any case) from 1 to 3999; null if it is not
     *  written in canonical form. */
    fun toInt(text: String): Int? {
        val value = text.lowercase()
        if (value.isEmpty() || value.length > 15) return null   // 15 = mmmdccclxxxviii
        if (!value.all { it in "ivxlcdm" }) return null
        var total = 0
        var i = 0
        while (i < value.length) {
            val v = value(value[i])
            // Zero past the end makes the final numeral always add.
            val w = if (i + 1 < value.length) value(value[i + 1]) else 0
            // A smaller value before a larger one forms a pair: "ix" adds 10 - 1 = 9 and advances
            // two.
            if (v < w) { total += w - v; i += 2 } else { total += v; i += 1 }
        }
        if (total !in 1..3999) return null
        // Only canonical forms count: "iix" parses to ten but is written "x"
        val canonical = buildString {
            var rest = total
            for ((arabic, numeral) in VALUES) {
                while (rest >= arabic) { append(numeral); rest -= arabic }
            }
        }
        return if (canonical == value) total else null
    }

    fun value(c: Char) = when (c) {
        'i' -> 1; 'v' -> 5; 'x' -> 10; 'l' -> 50; 'c' -> 100; 'd' -> 500; 'm' -> 1000
        else -> 0
    }

    /**
     * Must stay largest first; the greedy rebuild of 1994 yields "mcmxciv".
     */
    val VALUES = listOf(
        1000 to "m", 900 to "cm", 500 to "d", 400 to "cd",
        100 to "c", 90 to "xc", 50 to "l", 40 to "xl",
        10 to "x", 9 to "ix", 5 to "v", 4 to "iv", 1 to "i",
    )
}
