package app.gula.simplified

import app.gula.engine.simplified.CheckReport
import app.gula.engine.simplified.Finding
import app.gula.engine.simplified.FindingKind
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReviewAction
import app.gula.engine.simplified.ReviewEvent
import app.gula.engine.simplified.ReviewLog
import app.gula.engine.simplified.ReviewOutcome
import app.gula.engine.contracts.ExplanationLevel
import app.gula.engine.contracts.SimplifiedBlock
import app.gula.engine.contracts.SimplifiedBlockKind
import app.gula.engine.simplified.AnchorMatch
import app.gula.engine.simplified.PackReadResult
import app.gula.engine.simplified.SimplifiedPackReader
import app.gula.engine.simplified.anchorFor
import app.gula.engine.simplified.locate
import app.gula.engine.simplified.toReading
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

    @Test fun anAnchorIsFoundAgainByItsBlockItsWordsOrItsPlaceElseLost() {
        val content = (SimplifiedPackReader.read(TestPack.files()) as PackReadResult.Ok).content
        val text = content.sections.first { it.level == ExplanationLevel.STANDARD }.toReading()!!
        val anchor = anchorFor(text, 2)
        fun at(blocks: List<SimplifiedBlock>) = anchor.locate(text.copy(blocks = blocks)).let { it.blockIndex to it.match }
        assertEquals(2 to AnchorMatch.EXACT, at(text.blocks))
        val heading = SimplifiedBlock(SimplifiedBlockKind.HEADING, "Oxygen")
        assertEquals(3 to AnchorMatch.SAME_PASSAGE, at(text.blocks.take(2) + heading + text.blocks.drop(2)))
        val reworded = text.blocks[1].copy(text = "Other words entirely.")
        assertEquals(2 to AnchorMatch.NEARBY, at(text.blocks.take(2) + reworded))
        assertEquals(null to AnchorMatch.LOST, at(listOf(heading)))
    }
}
