package app.gula.engine.language

/**
 * The clauses of a note: a clause ends at a full stop (not a decimal point), a semicolon, a
 * question or exclamation mark or a line break.
 */
class Clauses(text: String) {
    private val stops = Regex("(?<!\\d)\\.|\\.(?!\\d)|[;!?\\n]").findAll(text).map { it.range.first }.toList()
    private val length = text.length

    /** Where the clause holding index [i] starts. */
    fun start(i: Int): Int = (stops.lastOrNull { it < i } ?: -1) + 1

    /** Where the clause holding index [i] ends (exclusive). */
    fun end(i: Int): Int = stops.firstOrNull { it >= i } ?: length
}
