package app.gula.engine.scenarios

/** How much a scenario issue matters; issues sort by ordinal, so the most serious come first. */
enum class CheckLevel {
    BLOCKS_APPROVAL,
    REVIEW,
    NOTE,
}
