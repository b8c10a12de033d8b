package app.gula.feature.scenarios.data

/** What importing one scenario file did. */
sealed interface ImportOutcome {
    data class Added(val id: String) : ImportOutcome

    data class Revised(val id: String, val revision: Int) : ImportOutcome

    data class Unchanged(val id: String) : ImportOutcome

    /** The file was refused, and with it the whole import. */
    data class Rejected(val file: Int, val reason: String) : ImportOutcome
}
