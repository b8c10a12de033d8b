/*
 * Derives stable finding keys and folds review events into a ReviewState. Events point at findings
 * through keys built by keyOf. stateOf replays the events by time and tracks open disputes,
 * per-finding verdicts, notes and the latest approval that still holds.
 */
package app.gula.engine.simplified

import java.security.MessageDigest

object ReviewLog {
    /**
     * Leiu võti kujul `liik|punkt|lõik|räsi`, kus räsi on sõnumi SHA-256 kaheksa esimest baiti.
     */
    @JvmStatic
    fun keyOf(finding: Finding): String {
        // The message hash keeps findings apart when kind, point and block match. A finding with
        // no point in block 3 gives `KIND||3|` plus sixteen hex characters.
        val digest = MessageDigest.getInstance("SHA-256").digest(finding.message.toByteArray(Charsets.UTF_8))
        val short = digest.take(8)
        return listOf(
            finding.kind.name,
            finding.pointId ?: "",
            finding.blockIndex?.toString() ?: "",
            short.joinToString("") { "%02x".format(it) },
        ).joinToString("|")
    }

    /**
     * Arvutab seisu sündmustest ajalises järjekorras. Vaidlus, parandus, vale leid ja
     * tagasivõtmine tühistavad varasema kinnituse; kinnitus kehtib vaid siis, kui
     * avatud vaidlusi pole.
     */
    @JvmStatic
    fun stateOf(events: ArrayList<ReviewEvent>): ReviewState {
        if (events.isEmpty()) return ReviewState.NONE
        val disputes = mutableListOf<ReviewEvent>()
        val verdicts = mutableMapOf<String, ReviewAction>()
        val notes = mutableListOf<ReviewEvent>()
        var approve: ReviewEvent? = null
        var approvedKeys: Set<String> = emptySet()

        // The sort is stable, so events with equal `at` keep their given order; the caller's list
        // is left unchanged.
        for (event in events.sortedWith(compareBy { it.at })) {
            when (event.action) {
                ReviewAction.DISPUTE, ReviewAction.CORRECTION -> {
                    disputes += event
                    approve = null
                }
                ReviewAction.FINDING_WRONG -> {
                    // An event without a key still counts as a dispute. A later verdict for the
                    // same key replaces the earlier one.
                    event.findingKey?.let { verdicts[it] = event.action }
                    disputes += event
                    approve = null
                }
                ReviewAction.FINDING_FINE -> event.findingKey?.let { verdicts[it] = event.action }
                // An approval made while disputes are open is dropped. It is not held back until
                // they close.
                ReviewAction.APPROVE -> if (disputes.isEmpty()) {
                    approve = event
                    // Kinnituse hetkel heaks kiidetud leidude võtmed.
                    approvedKeys = verdicts.filterValues { it == ReviewAction.FINDING_FINE }.keys.toSet()
                }
                ReviewAction.NOTE -> notes += event
                ReviewAction.WITHDRAW -> {
                    approve = null
                    disputes.clear()
                    // FINDING_FINE verdicts survive a withdraw. Any earlier approval is gone, so a
                    // new APPROVE is needed.
                    verdicts.entries.removeIf { it.value == ReviewAction.FINDING_WRONG }
                }
            }
        }

        // Approval is only set with no open disputes, so the order of these checks never hides a
        // dispute. APPROVE then DISPUTE gives DISPUTED; DISPUTE, WITHDRAW, APPROVE gives APPROVED.
        val outcome = when {
            approve != null -> ReviewOutcome.APPROVED
            disputes.isNotEmpty() -> ReviewOutcome.DISPUTED
            else -> ReviewOutcome.IN_REVIEW
        }
        return ReviewState(
            outcome = outcome,
            approvedAt = approve?.at,
            openDisputes = disputes.map { it.note },
            findingDecisions = verdicts,
            notes = notes.map { it.note },
            approvedWith = if (approve != null) approvedKeys else emptySet(),
        )
    }
}
