package app.gula.engine.simplified

import java.time.Instant

data class ReviewState(
    val outcome: ReviewOutcome,
    val approvedAt: Long?,
    /** [Dispute.id] and [Correction.id]s still open. */
    val openDisputes: List<String>,
    /** The reviewer's resolution for each check finding (keyed by [ReviewLog.keyOf]). */
    val findingDecisions: Map<String, ReviewAction>,
    val notes: List<String>,
    /** Keys of the findings the approval was given with. */
    val approvedWith: Set<String>,
) {
    /** Derive the standing against [report]: an approval needs to be renewed once an open finding
     *  wasn't part of the approval or isn't marked as fine. */
    fun standing(report: CheckReport): ReviewState =
        if (outcome == ReviewOutcome.APPROVED &&
            report.open.any { ReviewLog.keyOf(it) !in approvedWith || findingDecisions[ReviewLog.keyOf(it)] != ReviewAction.FINDING_FINE }
        ) copy(outcome = ReviewOutcome.NEEDS_RECHECK) else this

    /** Why approval isn't allowed now. Empty means the version can be approved. */
    fun blockers(report: CheckReport): List<String> = buildList {
        if (outcome == ReviewOutcome.APPROVED) add("Already approved.")
        if (openDisputes.isNotEmpty()) add("${openDisputes.size} dispute(s) or correction(s) are open; they need a new version of the text.")
        // Every open finding not marked as fine counts: undecided ones haven't been looked at,
        // the rest are marked as needing a fix.
        val unreviewed = report.open.filter { findingDecisions[ReviewLog.keyOf(it)] != ReviewAction.FINDING_FINE }
        // Undecided means the finding's key has no entry in findingDecisions.
        if (unreviewed.count { findingDecisions[ReviewLog.keyOf(it)] == null } > 0) add("${unreviewed.count { findingDecisions[ReviewLog.keyOf(it)] == null }} finding(s) of the check haven't been looked at.")
        // Example: 5 open findings, 2 marked fine, 1 undecided → unreviewed is 3, reported as 1
        // not looked at and 2 needing a fix. The fix count is left out while any dispute or
        // correction is open.
        if (unreviewed.size > unreviewed.count { findingDecisions[ReviewLog.keyOf(it)] == null } && openDisputes.isEmpty()) {
            add("${unreviewed.size - unreviewed.count { findingDecisions[ReviewLog.keyOf(it)] == null }} finding(s) are marked as needing a fix.")
        }
    }

    /**
     * With no decisions, every open finding of a report counts as not looked at.
     */
    companion object { val NONE = ReviewState(ReviewOutcome.NOT_REVIEWED, null, emptyList(), emptyMap(), emptyList(), emptySet()) }
}

/** When the standing approval was given, as an ISO instant; null while not approved. */
fun ReviewState.approvalDate(): String? =
    approvedAt?.takeIf { outcome == ReviewOutcome.APPROVED }?.let { Instant.ofEpochMilli(it).toString() }
