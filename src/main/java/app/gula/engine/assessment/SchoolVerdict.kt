package app.gula.engine.assessment

/** What the transcript alone says about passing. */
sealed interface SchoolVerdict {
    /** A critical criterion was confirmed: the attempt would not pass. */
    data class WouldNotPass(val criteria: List<SheetCriterion>) : SchoolVerdict

    /** Nothing decides it; [open] criteria are left to the examiner. */
    data class NoDecision(val open: Int) : SchoolVerdict
}
