/*
 * Drives the scenarios store through a real ScenariosContainer under Robolectric. It covers the
 * collection the store seeds, how imports add, revise or reject files, and the refused approval of
 * the seeded example. The container gets its providers through a property reference, so the getter
 * that reads container.scenarioProvider runs only after the container exists. Store calls run
 * inside runBlocking, while the view-model case waits on its message instead.
 */
package app.gula.scenarios

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.gula.engine.contracts.BookProvider
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ContractProviders
import app.gula.engine.contracts.DocumentRef
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.ScenarioProvider
import app.gula.engine.contracts.SimplifiedProvider
import app.gula.engine.contracts.SkillReference
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.CheckLevel
import app.gula.engine.scenarios.IssueCode
import app.gula.engine.scenarios.SafeSkills
import app.gula.engine.scenarios.ScenarioValidator
import app.gula.engine.scenarios.SkillControl
import app.gula.feature.scenarios.ScenariosContainer
import app.gula.feature.scenarios.data.ApproveResult
import app.gula.feature.scenarios.data.ImportOutcome
import app.gula.feature.scenarios.ui.LibraryViewModel
import app.gula.stubs.AndroidKeyStoreStandIn
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The scenarios store: the seeded collection, import all or nothing, approval refused, the provider. */
@RunWith(RobolectricTestRunner::class)
class ScenarioStoreTest {
    /**
     * Runs before the property initializers below, which follow it in source order, so the
     * container is built after the install.
     */
    init { AndroidKeyStoreStandIn.install() }

    /**
     * Null or empty answers, because these tests need no book, simplified text or skills content.
     */
    private val noBooks = object : BookProvider {
        override suspend fun structure(document: DocumentRef) = null
        override suspend fun page(document: DocumentRef, page: PrintedPage) = null
        override suspend fun resolve(reference: BookReference) = null
    }
    private val noSimplified = object : SimplifiedProvider {
        override suspend fun forOriginal(document: DocumentRef, sectionId: String) = emptyList<app.gula.engine.contracts.SimplifiedSection>()
    }
    private val noSkills = object : SkillControl {
        override suspend fun sheet(manualId: String) = null
        override suspend fun sheets() = emptyList<app.gula.engine.contracts.SkillsSheet>()
        override suspend fun step(reference: SkillReference) = null
    }
    /**
     * ::providers is passed as a reference, not a value. Reading it here would touch container
     * before it is assigned.
     */
    private val container: ScenariosContainer = ScenariosContainer(ApplicationProvider.getApplicationContext(), CoroutineScope(Dispatchers.IO), ::providers)
    /**
     * A getter, so each read builds a fresh ContractProviders around the container's scenario
     * provider.
     */
    val providers: ContractProviders get() = ContractProviders(noBooks, noSimplified, SafeSkills { noSkills }, container.scenarioProvider)

    /**
     * The !! fails the test at setup if the resource is absent.
     */
    private val example = javaClass.getResource("/scenarios/scn-0002.json")!!.readText()

    @Test fun theBuiltInExampleIsSeededValidAndRefusedApproval() = runBlocking {
        // single() also asserts that a fresh container seeds exactly one scenario.
        val seeded = container.scenarioProvider.scenarios().single()
        assertEquals("scn-0001", seeded.id)
        // Only what an example can't have blocks it: it is example content and cites no textbook.
        val blockers = ScenarioValidator.validate(seeded, CategoryCatalog()).filter { it.level == CheckLevel.BLOCKS_APPROVAL }.map { it.code }
        assertEquals(setOf(IssueCode.EXAMPLE_CONTENT, IssueCode.NO_SOURCES, IssueCode.DIAGNOSIS_UNCITED), blockers.toSet())
        val result = container.scenarios.approve("scn-0001", container.sources(), CategoryCatalog())
        assertTrue(result is ApproveResult.Blocked && result.issues.isNotEmpty())
    }

    @Test fun oneBrokenFileRejectsTheWholeImport() = runBlocking {
        // The second text has only schema and version, so it fails. The first, though valid, is
        // not added either.
        val rejected = container.scenarios.import(listOf(example, "{\"schema\":\"gula.scenario\",\"schemaVersion\":1}"))
        // File indices count from 0, so 1 is the second text.
        assertEquals(listOf(1), rejected.map { (it as ImportOutcome.Rejected).file })
        assertEquals(listOf("scn-0001"), container.scenarioProvider.scenarios().map { it.id })
        // The resource is pretty-printed, hence the space after the colon in the pattern.
        val revised = example.replace("\"title\": \"", "\"title\": \"Revised: ")
        assertEquals(listOf(ImportOutcome.Added("scn-0002")), container.scenarios.import(listOf(example)))
        // Changed content becomes revision 2, and importing the same text again changes nothing.
        assertEquals(listOf(ImportOutcome.Revised("scn-0002", 2)), container.scenarios.import(listOf(revised)))
        assertEquals(listOf(ImportOutcome.Unchanged("scn-0002")), container.scenarios.import(listOf(revised)))
        assertEquals(listOf("scn-0001", "scn-0002"), container.scenarioProvider.scenarios().map { it.id })
    }

    @Test fun anImportedScenarioStartsAtRevisionOneAndAnUnreadableFileIsRefused() = runBlocking {
        // The file claims revision 3, but the store starts its own count at 1.
        val third = example.replace("\"revision\": 1", "\"revision\": 3")
        assertEquals(listOf(ImportOutcome.Added("scn-0002")), container.scenarios.import(listOf(third)))
        assertEquals(1, container.scenarios.revision("scn-0002", 1)!!.version.revision)
        val vm = LibraryViewModel(container)
        vm.importFiles(ApplicationProvider.getApplicationContext(), listOf(Uri.fromFile(File("/no/such/scenario.json"))))
        // Idling the main looper before each check lets the view model's posted updates run.
        until("the import's message") { shadowOf(Looper.getMainLooper()).idle(); vm.message.value != null }
        assertEquals("That file couldn't be read. Nothing was imported.", vm.message.value)
    }
}
