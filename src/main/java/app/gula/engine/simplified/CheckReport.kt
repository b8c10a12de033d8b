package app.gula.engine.simplified

import app.gula.engine.contracts.BookReference

/**
 * Result of a check: the findings plus the coverage spans. [bookRevision] is
 * the source revision at the time, if known.
 */
data class CheckReport(
    val textId: String,
    val mode: ReadingMode,
    val findings: List<Finding>,
    val coverage: List<PointCoverage>,
    val bookRevision: Int?,
) {
    /** Findings whose severity is not `info`. */
    val open: List<Finding>
        get() = findings.filter { it.kind.severity != Severity.INFO }
}
