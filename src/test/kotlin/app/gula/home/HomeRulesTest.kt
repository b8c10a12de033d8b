/*
 * Checks the rules behind the drafts home and the drafts repository. The first test passes
 * homeState a fixed list of four drafts with a query and a DraftFilter, then compares the labels
 * it keeps. The second gets the repository from the application's container under Robolectric and
 * runs create, save, status, rename and duplicate in that order, because each step reads what the
 * one before it left. exportFileName is tested by itself.
 */
package app.gula.home

import androidx.test.core.app.ApplicationProvider
import app.gula.GulaApplication
import app.gula.data.DraftFilter
import app.gula.data.exportFileName
import app.gula.data.db.Draft
import app.gula.data.db.DraftField
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftKind.CALL
import app.gula.data.db.DraftKind.PRACTICE
import app.gula.data.db.DraftStatus
import app.gula.stubs.AndroidKeyStoreStandIn
import app.gula.ui.home.homeState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules under the drafts home: search terms, filters and the total; rename limits; duplicate titles. */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    init { AndroidKeyStoreStandIn.install() }

    /**
     * Passes the label as both the first and third constructor arguments and 0L for both trailing
     * values, so the fixture drafts differ only in label, kind, status, notes and pcr.
     */
    private fun draft(label: String, kind: DraftKind, status: DraftStatus = DraftStatus.DRAFT, notes: String = "", pcr: String = "") =
        Draft(label, 1, label, kind, status, notes, pcr, 0L, 0L)

    /**
     * Two calls and two practices, with one of each completed; the search text is split between
     * notes and pcr and mixes case, so matching must cover both fields and ignore case.
     */
    private val drafts = listOf(
        draft("Call 001", CALL, notes = "Chest pain since noon"),
        draft("Call 002", CALL, DraftStatus.COMPLETED, pcr = "Pt c/o PAIN in chest"),
        draft("Practice 001", PRACTICE, notes = "chest"),
        draft("Practice 002", PRACTICE, DraftStatus.COMPLETED),
    )

    /**
     * Keeps homeState's output order, and the assertions expect that order to follow the fixture
     * list.
     */
    private fun labels(query: String, filter: DraftFilter) = homeState(drafts, query, filter).drafts.map { it.label }

    /**
     * "  Chest  PAIN " gives the terms chest and pain. Call 001 has both in its notes and Call 002
     * has both in its pcr, but Practice 001 has only "chest" and is dropped. "practice 002"
     * matches only that label, and a query of nothing but spaces keeps all four. totalCount stays
     * 4 even when no draft matches.
     */
    @Test fun everyTermMustAppearInLabelNotesOrPcr_filtersNarrow_totalCountsAll() {
        assertEquals(listOf("Call 001", "Call 002"), labels("  Chest  PAIN ", DraftFilter.ALL))
        assertEquals(listOf("Practice 002"), labels("practice 002", DraftFilter.ALL))
        assertEquals(drafts.map { it.label }, labels("   ", DraftFilter.ALL))
        assertEquals(listOf("Call 001", "Call 002"), labels("", DraftFilter.CALLS))
        assertEquals(listOf("Practice 001"), labels("chest", DraftFilter.PRACTICE))
        assertEquals(listOf("Call 002", "Practice 002"), labels("", DraftFilter.COMPLETED))
        val none = homeState(drafts, "stroke", DraftFilter.ALL)
        assertEquals(0, none.drafts.size)
        assertEquals(4, none.totalCount)
    }

    /**
     * A blank rename returns false and leaves "Call 001" unchanged. The trimmed, space-collapsed
     * label "Chest pain, " is 12 characters, plus 28 x's makes 40. The practice draft created
     * before duplicating does not change call numbering, so the copy is "Call 002". The copy keeps
     * the notes but is back to DRAFT, and an unknown id gives null.
     */
    @Test fun renameRefusesBlankAndKeepsFortyCharacters_duplicateTakesTheNextNumberOfItsKind() = runBlocking {
        val repo = ApplicationProvider.getApplicationContext<GulaApplication>().container.drafts
        val id = repo.createDraft(CALL)
        repo.saveText(id, DraftField.NOTES, "BP 120/80")
        repo.setStatus(id, DraftStatus.COMPLETED)
        assertFalse(repo.rename(id, " \n\t "))
        assertEquals("Call 001", repo.getDraft(id)!!.label)
        repo.rename(id, "  Chest   pain, " + "x".repeat(40))
        assertEquals("Chest pain, " + "x".repeat(28), repo.getDraft(id)!!.label)
        repo.createDraft(PRACTICE)
        val copy = repo.duplicate(id)!!
        assertEquals(listOf("Call 002", DraftStatus.DRAFT, "BP 120/80"), listOf(copy.label, copy.status, copy.notesText))
        assertEquals(null, repo.duplicate("gone"))
    }

    /**
     * Spaces and "#" become hyphen joins, giving "My-Draft-2". A name with no letters or digits
     * falls back to "PCR", true selects .pdf, and 50 a's are cut to 40.
     */
    @Test fun exportFileNameKeepsLettersAndDigits() {
        assertEquals("Gula-My-Draft-2.txt", exportFileName("  My Draft #2 ", false))
        assertEquals("Gula-PCR.pdf", exportFileName("—", true))
        assertEquals("Gula-" + "a".repeat(40) + ".txt", exportFileName("a".repeat(50), false))
    }
}
