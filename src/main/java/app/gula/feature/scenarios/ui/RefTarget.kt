package app.gula.feature.scenarios.ui

/** Where a picked textbook passage or skills step goes in the form. */
sealed interface RefTarget {
    /** The whole scenario's references. */
    data object Scenario : RefTarget

    /** The hidden diagnosis. */
    data object Diagnosis : RefTarget

    /** A finding, by its id. */
    data class Finding(val id: String) : RefTarget

    /** A priority, by its place in the list. */
    data class Priority(val index: Int) : RefTarget
}
