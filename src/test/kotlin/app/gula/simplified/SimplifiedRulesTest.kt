/*
 * Unit tests for the simplified-text rules, run without a device. The review log replays events
 * into an outcome and lists blockers against a check report. Anchors find a block again after
 * edits. The check compares a section with its original passage. Each event's note is "n" plus its
 * time, so open disputes show as those notes. The last test builds DeviceChecks from providers
 * that all throw, so it passes only if the check uses the loaded original handed to it.
 */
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
import app.gula.engine.contracts.BlockKind
import app.gula.engine.contracts.BookStructure
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.PageNumbering
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.Provenance
import app.gula.engine.contracts.SourceKind
import app.gula.engine.contracts.TextLocation
import app.gula.engine.contracts.TrustLevel
import app.gula.engine.simplified.OriginalSection
import app.gula.engine.simplified.ReviewState
import app.gula.feature.simplified.data.DeviceChecks
import app.gula.feature.simplified.data.OriginalSource
import app.gula.feature.simplified.data.SimplifiedRepository
import app.gula.feature.simplified.data.StoredText
import app.gula.feature.simplified.data.TextRow
import app.gula.feature.simplified.ui.ShowModeCheck
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SimplifiedRulesTest {
    /**
     * A NUMBER_MISSING finding stays in a report's open list, while the NUMBER_WAIVED one below
     * does not.
     */
    private val gap = Finding(FindingKind.NUMBER_MISSING, "The original's \"5 mg\" isn't in the text.")
    private val info = Finding(FindingKind.NUMBER_WAIVED, "left out on purpose")
    private fun report(vararg f: Finding) = CheckReport("t1", ReadingMode.values().first(), arrayListOf(*f), mutableListOf(), 3)
    private fun log(vararg e: ReviewEvent) = ReviewLog.stateOf(arrayListOf(*e))
    private fun ev(action: ReviewAction, at: Long, key: String? = null) = ReviewEvent(action, at, key, "n$at")

    @Test fun approvalIsDroppedWhileADisputeIsOpenAndWithdrawReopens() {
        assertEquals(ReviewOutcome.NOT_REVIEWED, log().outcome)
        // Approving while a dispute is open doesn't count, so the outcome stays DISPUTED.
        val disputed = log(ev(ReviewAction.DISPUTE, 1), ev(ReviewAction.APPROVE, 2))
        assertEquals(ReviewOutcome.DISPUTED, disputed.outcome)
        assertEquals(listOf("n1"), disputed.openDisputes)
        assertTrue(disputed.blockers(report()).any { "dispute" in it })
        // The withdraw at time 2 closes the dispute, so the approval at time 3 stands and its time
        // is recorded.
        val reopened = log(ev(ReviewAction.DISPUTE, 1), ev(ReviewAction.WITHDRAW, 2), ev(ReviewAction.APPROVE, 3))
        assertEquals(ReviewOutcome.APPROVED, reopened.outcome)
        assertEquals(3L, reopened.approvedAt)
    }

    @Test fun approvalNeedsEveryOpenFindingMarkedFineAndLapsesOnANewOne() {
        // The key ties a FINDING_FINE event to this particular finding.
        val key = ReviewLog.keyOf(gap)
        assertEquals(listOf(gap), report(gap, info).open)
        // A note decides nothing, so the one open finding still blocks approval.
        val undecided = log(ev(ReviewAction.NOTE, 1)).blockers(report(gap))
        assertEquals(listOf("1 finding(s) of the check haven't been looked at."), undecided)
        val approved = log(ev(ReviewAction.FINDING_FINE, 1, key), ev(ReviewAction.APPROVE, 2))
        assertEquals(emptyList<String>(), log(ev(ReviewAction.FINDING_FINE, 1, key)).blockers(report(gap)))
        // standing re-evaluates the stored approval against a report. With every open finding
        // marked fine it stays approved.
        assertEquals(ReviewOutcome.APPROVED, approved.standing(report(gap)).outcome)
        val other = Finding(FindingKind.POINT_NOT_CITED, "Not restated", pointId = "p.1")
        // A new finding that nobody has marked makes the approval lapse into NEEDS_RECHECK.
        assertEquals(ReviewOutcome.NEEDS_RECHECK, approved.standing(report(gap, other)).outcome)
    }

    @Test fun anAnchorIsFoundAgainByItsBlockItsWordsOrItsPlaceElseLost() {
        val content = (SimplifiedPackReader.read(TestPack.files()) as PackReadResult.Ok).content
        val text = content.sections.first { it.level == ExplanationLevel.STANDARD }.toReading()!!
        // Anchors block 2 of the standard section's reading text.
        val anchor = anchorFor(text, 2)
        // Locates the anchor in a copy of the text whose blocks are replaced and returns the index
        // found with how it matched.
        fun at(blocks: List<SimplifiedBlock>) = anchor.locate(text.copy(blocks = blocks)).let { it.blockIndex to it.match }
        assertEquals(2 to AnchorMatch.EXACT, at(text.blocks))
        val heading = SimplifiedBlock(SimplifiedBlockKind.HEADING, "Oxygen")
        // A heading inserted before block 2 moves that block to index 3, where it is still found.
        assertEquals(3 to AnchorMatch.SAME_PASSAGE, at(text.blocks.take(2) + heading + text.blocks.drop(2)))
        val reworded = text.blocks[1].copy(text = "Other words entirely.")
        // Index 2 now holds a copy of block 1 with new words, so only its place matches.
        assertEquals(2 to AnchorMatch.NEARBY, at(text.blocks.take(2) + reworded))
        // With a lone heading there is nothing to match, so no index is returned.
        assertEquals(null to AnchorMatch.LOST, at(listOf(heading)))
    }

    /**
     * The timeout ends the test if the search for a citation never finishes.
     */
    @Test(timeout = 60_000) fun theCheckFindsAMissingNumberAndAMissingTermAgainstTheOriginal() {
        val content = (SimplifiedPackReader.read(TestPack.files()) as PackReadResult.Ok).content
        val section = content.sections.first { it.level == ExplanationLevel.STANDARD }
        // A kept term whose words the section doesn't use.
        val term = section.preservedTerms.first().copy(term = "jaw thrust")
        // A quote that normalizes to nothing, with context that isn't there, is reported instead of searched forever.
        val hidden = term.copy(source = term.source.copy(text = TextLocation("\u00AD", prefix = "nowhere")))
        val text = section.toReading()!!.let { it.copy(preservedTerms = it.preservedTerms + term + hidden) }
        val page = PrintedPage(PageNumbering.ARABIC, "101")
        // The original has a single block on printed page 101. Its "6 l/min" is the number the
        // text lacks.
        val original = OriginalSection(section.source.document, listOf("ch-3/airway"), listOf(
            OriginalSection.OriginalBlock(page, 0, BlockKind.PARAGRAPH,
                "To open the airway, tilt the head back and lift the chin. Give oxygen at 15 l/min, or 6 l/min by cannula.",
                "ch-3/airway", TrustLevel.VERIFIED_SOURCE),
        ))
        val structure = BookStructure(document = section.source.document, title = "EMT", kind = SourceKind.TEXTBOOK,
            chapters = emptyList(), contentRevision = 1, provenance = Provenance(ContentOrigin.SOURCE))
        val row = TextRow(text.id, "p", "emt@13e", "ch-3", "ch-3/airway", "|ch-3/airway|", "FULL", "gula.simplified-section", "{}", 1, 1, 0, "h", text.title)
        // Every provider throws, so any reach into storage or books fails the test.
        val checks = DeviceChecks(SimplifiedRepository { error("no storage") }, OriginalSource({ error("no books") }, Dispatchers.Default), { error("no books") })
        val report = ShowModeCheck(checks, StoredText(row, text, ReviewState.NONE), content.facts.single(), OriginalSource.Loaded(structure, original)).checkReport()
        val found = report.findings.map { it.kind to it.message }
        assertTrue(found.toString(), FindingKind.NUMBER_MISSING to "The original's \"6 l/min\" isn't in the text." in found)
        assertTrue(found.toString(), FindingKind.TERM_MISSING to "The kept term \"jaw thrust\" isn't used in the text as written." in found)
        // An original is supplied, so it isn't reported as unavailable, and the single fact yields
        // no uncited point.
        assertTrue(found.none { it.first == FindingKind.ORIGINAL_UNAVAILABLE || it.first == FindingKind.POINT_NOT_CITED })
        // The unfindable quote comes back as CITATION_NOT_FOUND with the soft hyphen in its
        // message.
        assertTrue(found.toString(), found.any { it.first == FindingKind.CITATION_NOT_FOUND && "\u00AD" in it.second })
    }
}
