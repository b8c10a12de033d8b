package app.gula.simplified

import app.gula.engine.simplified.CheckReport
import app.gula.engine.simplified.Finding
import app.gula.engine.simplified.FindingKind
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReviewAction
import app.gula.engine.simplified.ReviewEvent
import app.gula.engine.simplified.ReviewLog
import app.gula.engine.simplified.ReviewOutcome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SimplifiedRulesTest {
    private val gap = Finding(FindingKind.NUMBER_MISSING, "The original's \"5 mg\" isn't in the text.")
    private val info = Finding(FindingKind.NUMBER_WAIVED, "left out on purpose")
    private fun report(vararg f: Finding) = CheckReport("t1", ReadingMode.values().first(), arrayListOf(*f), mutableListOf(), 3)
    private fun log(vararg e: ReviewEvent) = ReviewLog.stateOf(arrayListOf(*e))
    private fun ev(action: ReviewAction, at: Long, key: String? = null) = ReviewEvent(action, at, key, "n$at")

    @Test fun approvalIsDroppedWhileADisputeIsOpenAndWithdrawReopens() {
        assertEquals(ReviewOutcome.NOT_REVIEWED, log().outcome)
        val disputed = log(ev(ReviewAction.DISPUTE, 1), ev(ReviewAction.APPROVE, 2))
        assertEquals(ReviewOutcome.DISPUTED, disputed.outcome)
        assertEquals(listOf("n1"), disputed.openDisputes)
        assertTrue(disputed.blockers(report()).any { "dispute" in it })
        val reopened = log(ev(ReviewAction.DISPUTE, 1), ev(ReviewAction.WITHDRAW, 2), ev(ReviewAction.APPROVE, 3))
        assertEquals(ReviewOutcome.APPROVED, reopened.outcome)
        assertEquals(3L, reopened.approvedAt)
    }

    @Test fun approvalNeedsEveryOpenFindingMarkedFineAndLapsesOnANewOne() {
        val key = ReviewLog.keyOf(gap)
        assertEquals(listOf(gap), report(gap, info).open)
        val undecided = log(ev(ReviewAction.NOTE, 1)).blockers(report(gap))
        assertEquals(listOf("1 finding(s) of the check haven't been looked at."), undecided)
        val approved = log(ev(ReviewAction.FINDING_FINE, 1, key), ev(ReviewAction.APPROVE, 2))
        assertEquals(emptyList<String>(), log(ev(ReviewAction.FINDING_FINE, 1, key)).blockers(report(gap)))
        assertEquals(ReviewOutcome.APPROVED, approved.standing(report(gap)).outcome)
        val other = Finding(FindingKind.POINT_NOT_CITED, "Not restated", pointId = "p.1")
        assertEquals(ReviewOutcome.NEEDS_RECHECK, approved.standing(report(gap, other)).outcome)
    }
}
