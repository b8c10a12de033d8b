package app.gula.feature.simplified.data

/** A problem found in a pack, as the sentence the shelf shows. */
typealias ValidationProblem = String

sealed interface ImportOutcome {
    data class Imported(
        val title: String,
        val added: Int,
        val updated: Int,
        val unchanged: Int,
        val warnings: List<ValidationProblem>,
    ) : ImportOutcome

    /**
     * Lists the problems that stopped the import; nothing is added.
     */
    data class Refused(val problems: List<ValidationProblem>) : ImportOutcome
}
