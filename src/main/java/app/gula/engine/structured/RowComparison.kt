package app.gula.engine.structured

/**
 * How a row compares with an existing set: a duplicate of it, or conflicting with it.
 */
sealed interface RowComparison {
    /** The row repeats the notes' set [setIndex]. */
    data class Duplicate(val setIndex: Int) : RowComparison

    /** The row disagrees with the notes' set [setIndex] at the same time; [differences] say how. */
    data class Conflicting(val differences: List<String>, val setIndex: Int) : RowComparison
}
