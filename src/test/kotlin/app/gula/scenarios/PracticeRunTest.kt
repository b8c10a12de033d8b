/*
 * Exercises the practice engine and its view models without the UI, on a ScenariosContainer built
 * from the application context with an IO scope. The script functions status, timeline and
 * vitalsNow are checked as plain calls on a record and a ScriptState at given elapsed
 * milliseconds. The practice store is checked for saving, restart handling, sheet scoring,
 * finishing and deleting. PracticeViewModel, HistoryViewModel and CategoriesViewModel run on
 * Robolectric's main looper, and each asynchronous result is awaited with eventually.
 */
package app.gula.scenarios

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.gula.engine.contracts.ChangeTrigger
import app.gula.engine.contracts.ConditionChange
import app.gula.engine.contracts.ContractProviders
import app.gula.engine.contracts.VitalsSnapshot
import app.gula.engine.scenarios.ChangeStatus
import app.gula.engine.scenarios.ScoredSheet
import app.gula.engine.scenarios.ScoredStep
import app.gula.engine.scenarios.ScriptState
import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.SheetScoreEdit
import app.gula.engine.scenarios.StepMark
import app.gula.engine.scenarios.TimerState
import app.gula.engine.scenarios.status
import app.gula.engine.scenarios.timeline
import app.gula.engine.scenarios.vitalsNow
import app.gula.feature.scenarios.ScenariosContainer
import app.gula.feature.scenarios.ui.CategoriesViewModel
import app.gula.feature.scenarios.ui.HistoryFilter
import app.gula.feature.scenarios.ui.HistoryViewModel
import app.gula.feature.scenarios.ui.PracticeViewModel
import app.gula.engine.scenarios.DifficultyFilter
import app.gula.engine.scenarios.RunFeedback
import kotlinx.coroutines.launch
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** The practice run and its sheet score: script rules, vitals now and next, the stored run. */
@RunWith(RobolectricTestRunner::class)
class PracticeRunTest {
    init { AndroidKeyStoreStandIn.install() }

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * providers is passed as a function reference rather than a value. Its getter reads
     * container.scenarioProvider, which exists only once this line has finished, so the container
     * can only call it after construction.
     */
    private val container: ScenariosContainer = ScenariosContainer(context, CoroutineScope(Dispatchers.IO), ::providers)
    // No books or simplified texts; skills that fail read as none (no sheet to score on).
    private val providers: ContractProviders get() = ContractProviders(
        object : app.gula.engine.contracts.BookProvider {
            override suspend fun structure(document: app.gula.engine.contracts.DocumentRef) = null
            override suspend fun page(document: app.gula.engine.contracts.DocumentRef, page: app.gula.engine.contracts.PrintedPage) = null
            override suspend fun resolve(reference: app.gula.engine.contracts.BookReference) = null
        },
        object : app.gula.engine.contracts.SimplifiedProvider {
            override suspend fun forOriginal(document: app.gula.engine.contracts.DocumentRef, sectionId: String) = emptyList<app.gula.engine.contracts.SimplifiedSection>()
        },
        app.gula.engine.scenarios.SafeSkills { error("no skills here") }, container.scenarioProvider,
    )

    /**
     * Falls due by the clock at five minutes and carries its own vitals set v9, which replaces the
     * scheduled sets once the change is applied.
     */
    private val atFive = ConditionChange("c1", ChangeTrigger.AfterMinutes(5), "Gets drowsy", vitals = VitalsSnapshot("v9", "Drowsy", pulse = 120))
    /**
     * Keyed as c2; the ScriptState below records it as done under that id, not under the
     * intervention's name.
     */
    private val glucose = ConditionChange("c2", ChangeTrigger.IfNotDone("oral glucose", byMinute = 3), "Seizes")
    private val proctor = ConditionChange("c3", ChangeTrigger.ProctorDiscretion("family arrives"), "Family arrives")

    /**
     * Takes the one scenario the container serves, swaps in the three changes below as its
     * condition changes and adds a vitals set due at minute ten.
     */
    private fun record() = runBlocking { container.scenarioProvider.scenarios().single() }.let {
        it.copy(conditionChanges = listOf(atFive, glucose, proctor), vitals = it.vitals + VitalsSnapshot("v2", "Ten minutes", atMinute = 10, pulse = 90))
    }

    @Test fun changesStandByTriggerAndAppliedChangesDriveTheVitals() {
        val record = record()
        val none = ScriptState()
        // At one minute (60 000 ms) both timed changes still wait, while the discretionary one is
        // available at any time.
        assertEquals(listOf(ChangeStatus.WAITING, ChangeStatus.WAITING, ChangeStatus.AVAILABLE), record.conditionChanges.map { status(it, none, 60_000L) })
        // At five minutes (300 000 ms) the five-minute change is due, so it falls due on the
        // minute itself. The glucose change is due too, because nothing marked it done by minute
        // three.
        assertEquals(listOf(ChangeStatus.DUE, ChangeStatus.DUE), listOf(atFive, glucose).map { status(it, none, 300_000L) })
        // The intervention done in time averts the change; an applied change stays applied.
        val script = ScriptState(applied = mapOf("c3" to 200_000L, "c1" to 100_000L), done = mapOf("c2" to 50_000L))
        // c2 was done at 50 000 ms, under minute three, so it is averted. c1 and c3 read as
        // applied whatever the elapsed time.
        assertEquals(listOf(ChangeStatus.APPLIED, ChangeStatus.AVERTED, ChangeStatus.APPLIED), record.conditionChanges.map { status(it, script, 400_000L) })
        // Applied changes are ordered by their applied time (c1 at 100 000 ms before c3 at 200 000
        // ms), not by the map's order, and the averted c2 is left out.
        assertEquals(listOf("c1", "c3"), timeline(record, script).map { it.first.id })
        // Before any change: the starting set now and the ten-minute set next; then it holds.
        val start = vitalsNow(record, none, 60_000L)
        // At one minute the record's starting set v1 is current, and v2, due at minute ten, is
        // next.
        assertEquals(listOf("v1", "v2"), listOf(start.current?.id, start.next?.id))
        // At 600 000 ms, exactly minute ten, v2 becomes current and no later set remains, so next
        // is null.
        assertEquals("v2", vitalsNow(record, none, 600_000L).current?.id)
        assertNull(vitalsNow(record, none, 600_000L).next)
        // An applied change with vitals wins over every scheduled set, and undoing it gives them back.
        val changed = vitalsNow(record, ScriptState(applied = mapOf("c1" to 1L)), 600_000L)
        // c1 applied at 1 ms puts its v9 in place even at minute ten, with nothing next.
        assertEquals("v9" to null, changed.current?.id to changed.next)
        assertEquals("v2", vitalsNow(record, ScriptState(), 600_000L).current?.id)
    }

    @Test fun aRunIsStoredScoredFinishedOnceAndPausedByARestart() = runBlocking {
        // The boot count is set here and raised below; the stored timer reacts to the change
        // between the two values.
        Settings.Global.putInt(context.contentResolver, Settings.Global.BOOT_COUNT, 3)
        // Here loadRun takes the scenario id and makes a run at revision 1; below it takes the
        // run's own id and reads that run back.
        val run = container.practice.loadRun("scn-0001")
        assertEquals("scn-0001" to 1, run.scenarioId to run.scenarioRevision)
        val script = ScriptState(applied = mapOf("c1" to 61_000L))
        container.practice.saveScript(run.id, script)
        // A running timer has 30 s already counted, plus the time since runningSinceMs on the
        // elapsedRealtime clock.
        val running = TimerState(accumulatedMs = 30_000L, runningSinceMs = android.os.SystemClock.elapsedRealtime())
        container.practice.saveTimer(run.id, running)
        val again = container.practice.loadRun(run.id)
        assertEquals(script to running, again.script to again.timer)
        // After a restart the timer stops at its last checkpoint and says so.
        Settings.Global.putInt(context.contentResolver, Settings.Global.BOOT_COUNT, 4)
        // elapsedRealtime counts from boot, so the running span can't be carried across a restart.
        // The timer keeps its 30 000 ms checkpoint, stops running and flags interruptedByRestart.
        val restarted = container.practice.loadRun(run.id).timer
        assertEquals(TimerState(accumulatedMs = 30_000L, interruptedByRestart = true), restarted)

        val sheet = ScoredSheet("m", "1", "Sheet", listOf(ScoredStep("s1", 1, null, "Airway", "Airway", 2, false)), emptyList(), 2, 1, emptyList(), emptyList(), null, null)
        val blank = SheetScore(sheet)
        // editSheetScore applies one edit to the run's score and returns the result; here s1 gets
        // 2 points.
        val scored = container.practice.editSheetScore(run.id, blank, SheetScoreEdit.Mark("s1", StepMark(points = 2)))
        // The second edit builds on the stored score, not on the blank one handed in.
        val withResult = container.practice.editSheetScore(run.id, blank, SheetScoreEdit.Result(null))
        // Setting the result to null leaves an already null result as it was, so the stored score
        // with s1's mark comes back equal.
        assertEquals(scored, withResult)
        assertEquals(mapOf("s1" to StepMark(points = 2)), container.practice.get(run.id)?.sheetScore?.marks)

        // finish returns true only when it finishes a run that wasn't finished; a second call on
        // the same run returns false.
        assertTrue(container.practice.finish(run.id, restarted))
        assertFalse(container.practice.finish(run.id, restarted))
        assertTrue(container.practice.get(run.id)!!.finished)
        container.practice.delete(run.id)
        // After delete, get returns null for that id.
        assertNull(container.practice.get(run.id))
    }

    @Test fun aPractisedRunKeepsItsPausedTimeAndItsAppliedAndUndoneChanges() = runBlocking {
        val changes = """"conditionChanges": [{"id": "c1", "trigger": {"type": "after-intervention", "intervention": "oral glucose"}, "description": "Wakes up"},
            {"id": "c2", "trigger": {"type": "if-not-done", "intervention": "oxygen"}, "description": "Drops SpO2"}],"""
        // Splices the two changes in as a JSON member just ahead of the vitals key, so the
        // resource must contain "vitals": for the import to carry them.
        val text = javaClass.getResource("/scenarios/scn-0002.json")!!.readText().replaceFirst("\"vitals\":", changes + "\"vitals\":")
        container.scenarios.import(listOf(text))
        val vm = PracticeViewModel(container, "scn-0002")
        // idle and idleFor run the main looper's queued work and move on the clock that
        // elapsedRealtime reads.
        val looper = shadowOf(Looper.getMainLooper())
        eventually { looper.idle(); vm.state.value.loaded }
        assertEquals(2, vm.state.value.record?.conditionChanges?.size)
        // The timer counts 30 s running, then 10 s paused that don't count, then 5 s running
        // again, which gives 35 000 ms.
        vm.start(); looper.idleFor(Duration.ofSeconds(30)); vm.pause()
        looper.idleFor(Duration.ofSeconds(10))
        vm.start(); looper.idleFor(Duration.ofSeconds(5))
        assertEquals(35_000L, vm.state.value.timer.elapsedMs(android.os.SystemClock.elapsedRealtime()))
        // Marking c1 done applies it at 35 000 ms, since its trigger is after-intervention.
        // Marking c2 done, an if-not-done change, only records it, and apply then applies c2 as
        // well, all at the same elapsed time.
        vm.interventionDone("c1"); vm.interventionDone("c2"); vm.apply("c2")
        assertEquals(ScriptState(applied = mapOf("c1" to 35_000L, "c2" to 35_000L), done = mapOf("c2" to 35_000L)), vm.state.value.script)
        // Undo drops c1 from the applied map while c2's done entry stays. The pause stops the
        // timer before the store is compared.
        vm.undo("c1"); vm.pause()
        val runId = vm.state.value.runId
        // Saving happens in the background, so the stored script and timer are awaited until they
        // match the view model's.
        eventually { container.practice.get(runId)?.let { it.script == vm.state.value.script && it.timer == vm.state.value.timer } == true }
        assertEquals(ScriptState(applied = mapOf("c2" to 35_000L), done = mapOf("c2" to 35_000L)), container.practice.get(runId)?.script)
        var left = false
        // finish takes the callback that runs when the screen should close. The looper must run
        // before that callback fires.
        vm.finish { left = true }
        eventually { looper.idle(); left }
        assertTrue(container.practice.get(runId)!!.finished)
    }

    @Test fun historyListsRunsFilteredAndDeletes() = runBlocking {
        // Raises scn-0002 to CHALLENGING so the difficulty filter keeps only its run. The regex
        // allows any spaces after the colon.
        val hard = javaClass.getResource("/scenarios/scn-0002.json")!!.readText().replace(Regex("\"difficulty\": *\"INTRODUCTORY\""), "\"difficulty\": \"CHALLENGING\"")
        container.scenarios.import(listOf(hard))
        val easy = container.practice.loadRun("scn-0001").id
        val run = container.practice.loadRun("scn-0002").id
        container.practice.saveFeedback(run, RunFeedback(comments = "Checked glucose early"))
        // The 90 000 ms stored on finishing is the figure totalMs reports below.
        container.practice.finish(run, TimerState(accumulatedMs = 90_000L))
        val vm = HistoryViewModel(container)
        val looper = shadowOf(Looper.getMainLooper())
        // Keeps a collector on vm.state so its value keeps updating; the collector is cancelled at
        // the end.
        val watching = CoroutineScope(Dispatchers.IO).launch { vm.state.collect {} }
        // Both runs are listed, including the scn-0001 run, which was never finished.
        eventually { looper.idle(); vm.state.value.rows.size == 2 }
        vm.filter.value = HistoryFilter(difficulty = DifficultyFilter.CHALLENGING)
        eventually { looper.idle(); vm.state.value.rows.size == 1 }
        val row = vm.state.value.rows.single()
        assertEquals(listOf(run, "scn-0002"), listOf(row.run.id, row.run.scenarioId))
        assertTrue(row.notesWritten)
        // The total covers the filtered rows only, here the one challenging run's 90 000 ms.
        assertEquals(90_000L, vm.state.value.totalMs)
        vm.delete(run)
        eventually { looper.idle(); vm.state.value.rows.isEmpty() }
        vm.filter.value = HistoryFilter()
        // With the filter cleared, only the scn-0001 run is left after the delete.
        eventually { looper.idle(); vm.state.value.rows.map { it.run.id } == listOf(easy) }
        watching.cancel()
    }

    @Test fun categoriesAreAddedAndSwitchedOffAndOn() {
        val vm = CategoriesViewModel(container)
        val looper = shadowOf(Looper.getMainLooper())
        val watching = CoroutineScope(Dispatchers.IO).launch { vm.state.collect {} }
        // Heat illness gets the slug heat-illness, which setEnabled then names alongside the
        // existing diabetic category.
        vm.add("Heat illness", "OTHER")
        vm.setEnabled(listOf("diabetic", "heat-illness"), false)
        eventually { looper.idle(); vm.state.value.disabled == setOf("diabetic", "heat-illness") }
        // A disabled category stays in the catalog and keeps its label.
        assertEquals("Heat illness", vm.state.value.catalog.labelFor("heat-illness"))
        vm.setEnabled(listOf("heat-illness"), true)
        eventually { looper.idle(); vm.state.value.disabled == setOf("diabetic") }
        // Labels with no a-z or 0-9 are both kept, each under a slug of its own.
        vm.add("Ожоги", "OTHER")
        vm.add("熱中症", "OTHER")
        eventually { looper.idle(); vm.state.value.catalog.all.map { it.label }.containsAll(listOf("Ожоги", "熱中症")) }
        // A null message shows that neither add was refused.
        assertNull(vm.state.value.message)
        watching.cancel()
    }

    /**
     * Tries the check up to 200 times, 20 ms apart, about four seconds in all, then fails with an
     * AssertionError.
     */
    private fun eventually(check: suspend () -> Boolean) = runBlocking {
        repeat(200) { if (check()) return@runBlocking; Thread.sleep(20) }
        throw AssertionError("not reached")
    }
}
