/*
 * Checks autosave throttling and pruning, restore, and failure reporting, first against
 * DraftRepository on an in-memory Room database and then through WorkspaceViewModel. The
 * repository receives both the database and the time through lambdas. The tests move time forward
 * by adding to clock, and the last test flips a flag so the database lambda throws, making every
 * later repository call fail. Repository calls run under runBlocking on the test thread, which is
 * why main-thread queries are allowed.
 */
package app.gula.workspace

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.gula.data.DraftRepository
import app.gula.data.db.DraftField
import app.gula.data.db.DraftKind
import app.gula.data.db.GulaDatabase
import app.gula.data.db.RevisionReason
import app.gula.engine.review.DetailLevel
import app.gula.engine.style.StyleProfile
import app.gula.ui.workspace.WorkspaceEvent
import app.gula.ui.workspace.WorkspaceViewModel
import app.gula.ui.workspace.saveVersion
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The rules under autosave and history: autosave revisions are throttled and pruned; restore keeps what it replaces. */
@RunWith(RobolectricTestRunner::class)
class WorkspaceRulesTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), GulaDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * The current time in milliseconds as the repository sees it, read on each call; tests move it
     * forward by adding to it.
     */
    private var clock = 1_000_000L
    private val drafts = DraftRepository({ db }, { clock })

    @After fun close() = db.close()

    /**
     * Revisions come back newest first, as the order assertions below rely on.
     */
    private fun history(id: String) = runBlocking { drafts.observeRevisions(id).first() }

    /**
     * Trace: "one" is kept at the start. "two" comes 9 minutes later and only overwrites the text.
     * "three" comes 10 minutes after "one" and is kept. The 25 later autosaves, each 10 minutes
     * apart, push the autosave count past 20, and it is cut back to the newest 20, with "auto 24"
     * first.
     */
    @Test fun autosaveKeepsOneRevisionPerTenMinutesAndPrunesToTwenty() = runBlocking {
        val id = drafts.createDraft(DraftKind.CALL)
        drafts.saveText(id, DraftField.NOTES, "")            // a field with no history records nothing while empty
        drafts.saveText(id, DraftField.NOTES, "one")
        clock += 9 * 60_000L
        drafts.saveText(id, DraftField.NOTES, "two")        // inside ten minutes: stored, not snapshotted
        assertEquals(listOf("one"), history(id).map { it.content })
        assertEquals("two", drafts.getDraft(id)!!.notesText)
        clock += 60_000L
        drafts.saveText(id, DraftField.NOTES, "three")
        assertEquals(listOf("three", "one"), history(id).map { it.content })
        // A manual version is never throttled nor pruned; autosaves are cut to the newest 20.
        drafts.snapshotBothFields(id, RevisionReason.MANUAL)
        drafts.saveText(id, DraftField.NOTES, "manual")
        drafts.snapshotBothFields(id, RevisionReason.MANUAL)
        repeat(25) { clock += 10 * 60_000L; drafts.saveText(id, DraftField.NOTES, "auto $it") }
        val kept = history(id)
        assertEquals(20, kept.count { it.reason == RevisionReason.AUTOSAVE })
        assertEquals(listOf("manual"), kept.filter { it.reason == RevisionReason.MANUAL }.map { it.content })
        assertEquals("auto 24", kept.first().content)
    }

    @Test fun restoreSnapshotsTheReplacedTextOnceAndFailsForAMissingRevision() = runBlocking {
        val id = drafts.createDraft(DraftKind.CALL)
        drafts.saveText(id, DraftField.PCR, "old narrative")
        val old = history(id).single()
        drafts.saveText(id, DraftField.PCR, "new narrative")
        // Restore first keeps the text it replaces as a BEFORE_RESTORE revision, then writes the
        // older text. History lists that entry ahead of the original autosave.
        assertEquals(true, drafts.restore(old.id))
        assertEquals("old narrative", drafts.getDraft(id)!!.pcrText)
        assertEquals(listOf(RevisionReason.BEFORE_RESTORE to "new narrative", RevisionReason.AUTOSAVE to "old narrative"),
            history(id).map { it.reason to it.content })
        // The draft already holds this text, so the second restore leaves history at two entries.
        drafts.restore(old.id)                             // already holds it: nothing more is written
        assertEquals(2, history(id).size)
        // An id that no revision has gives false rather than throwing.
        assertEquals(false, drafts.restore(9_999L))
        drafts.delete(id)
        assertNull(drafts.observeDraft(id).first())
    }

    /**
     * The model runs on an unconfined scope, and settle polls for up to 10 seconds, idling the
     * looper between checks. After the flag flips, saving a version and inserting generated text
     * each report a message. The insert leaves the PCR unchanged because the old text could not be
     * kept in history.
     */
    @Test fun aVersionOrAnInsertThatHistoryCannotKeepIsReportedAsFailed() {
        val id = runBlocking { drafts.createDraft(DraftKind.CALL).also { drafts.saveText(it, DraftField.PCR, "old narrative") } }
        var broken = false
        val model = WorkspaceViewModel(id, DraftRepository({ if (broken) error("disk I/O error") else db }, { clock }),
            CoroutineScope(Dispatchers.Unconfined), flowOf(DetailLevel.STANDARD), null, flowOf(StyleProfile.STANDARD))
        fun settle(until: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!until() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(10) }
        }
        // Polls the model's event channel; tryReceive fails while the channel is empty, so settle
        // keeps trying until an event arrives or time runs out. An event that is not a Message
        // gives null.
        fun message(): String? { var m: WorkspaceEvent? = null; settle { model._events.tryReceive().getOrNull()?.also { m = it } != null }; return (m as? WorkspaceEvent.Message)?.text }
        // Waits for the initial load, so that load still reaches the database before the flag
        // breaks it.
        settle { model.loaded.value }
        broken = true // every later database call fails
        model.saveVersion()
        assertEquals("The version couldn't be saved.", message())
        model.insertGenerated("I – Incident: chest pain.")
        assertEquals("Couldn't keep the current PCR text in history, so nothing was inserted.", message())
        assertEquals("old narrative", model.pcr.text.toString())
    }
}
