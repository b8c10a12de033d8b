/*
 * Exercises the simplified pack path. SimplifiedPackReader reads this package's TestPack, both
 * from its zip through PackZip and as a file map. SimplifiedRepository then imports that pack into
 * a feature database. TestPack.files takes an edit over path and text, so a single file can be
 * changed before reading. The first test checks the ids of an intact pack and the single problem
 * each fault yields. The second imports three times with an edited standard section and checks the
 * counts, the stored text, the warning and search.
 */
package app.gula.simplified

import androidx.test.core.app.ApplicationProvider
import app.gula.data.FeatureStorage
import app.gula.engine.simplified.PackReadResult
import app.gula.engine.simplified.SimplifiedPackReader
import app.gula.feature.simplified.data.ImportOutcome
import app.gula.feature.simplified.data.PackZip
import app.gula.feature.simplified.data.SimplifiedDatabase
import app.gula.feature.simplified.data.SimplifiedRepository
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SimplifiedPackTest {
    init { AndroidKeyStoreStandIn.install() }

    private fun problems(edit: (String, String) -> String) =
        (SimplifiedPackReader.read(TestPack.files(edit)) as PackReadResult.Rejected).problems

    @Test fun packIsReadFromItsZipAndEveryFaultRefusesIt() {
        val ok = SimplifiedPackReader.read(PackZip.read(TestPack.zip().inputStream())) as PackReadResult.Ok
        // Sorted then reversed puts "standard" before "detailed".
        assertEquals(listOf("emt@13e/ch-3/airway/standard", "emt@13e/ch-3/airway/detailed"), ok.content.sections.map { it.id }.sorted().reversed())
        assertEquals("emt@13e/ch-3/airway/quick-review", ok.content.quickReviews.single().id)
        // An id that isn't the one derived from book, section and level.
        assertTrue(problems { p, t -> if (p.endsWith("detailed.json")) t.replace("airway/detailed\"", "airway/deep\"") else t }
            .single().startsWith("sections/ch-3/airway/detailed.json: invalid"))
        // A claim only a review on the tablet may make.
        assertEquals(listOf("emt@13e/ch-3/airway/standard says status IN_REVIEW; only your review on the tablet can say that."),
            problems { p, t -> if (p.endsWith("standard.json")) t.replace("\"status\":\"DRAFT\"", "\"status\":\"IN_REVIEW\"") else t })
        // An unknown key, and a file changed after the pack was made.
        assertTrue(problems { p, t -> if (p.endsWith("facts.json")) t.replace("{\"schema\"", "{\"extra\":1,\"schema\"") else t }.single().contains("invalid"))
        // One space byte is appended to an otherwise intact file. Only that file is reported, as
        // changed in size or checksum.
        val files = TestPack.files().toMutableMap().apply { this["sections/ch-3/airway/standard.json"] = this["sections/ch-3/airway/standard.json"]!! + ' '.code.toByte() }
        assertEquals(listOf("sections/ch-3/airway/standard.json: damaged or changed after the pack was made (size or checksum differs)."),
            (SimplifiedPackReader.read(files) as PackReadResult.Rejected).problems)
    }

    @Test fun reimportKeepsOrReplacesTextsByRevisionAndHash() = runBlocking {
        // Opens the simplified feature database in the Robolectric application's context.
        val storage = FeatureStorage(ApplicationProvider.getApplicationContext(), SimplifiedDatabase.spec)
        // The repository receives a function that yields the database.
        val repository = SimplifiedRepository { storage.database() as SimplifiedDatabase }
        // The first import of the three texts, standard, detailed and quick review, puts all three
        // in the first count.
        assertEquals(ImportOutcome.Imported("EMT airway, simplified", 3, 0, 0, emptyList()), repository.import(TestPack.files()))
        fun standard(edit: (String) -> String) = TestPack.files { p, t -> if (p.endsWith("standard.json")) edit(t) else t }
        // The revision is raised and the wording changed, so the stored standard text should be
        // replaced.
        val revised = standard { it.replace("\"revision\":1", "\"revision\":2").replace("15 l/min through", "15 l/min with") }
        // The counts move from 3, 0, 0 to 0, 1, 2: the revised text is counted apart from the two
        // unchanged ones.
        assertEquals(ImportOutcome.Imported("EMT airway, simplified", 0, 1, 2, emptyList()), repository.import(revised))
        assertTrue("with a mask" in repository.text("emt@13e/ch-3/airway/standard")!!.original.blocks[2].text)
        // The same revision with other words keeps the stored copy and says so.
        val changed = standard { it.replace("\"revision\":1", "\"revision\":2").replace("a mask", "the mask") }
        // Revision 2 now matches the stored copy but the words differ. The stored copy is kept and
        // a warning is added.
        val outcome = repository.import(changed) as ImportOutcome.Imported
        assertEquals(listOf("\"Opening the airway\" changed without a new revision number, so the copy already here was kept."), outcome.warnings)
        // The search runs after the three imports; "oxygen 15" must hit both longer sections and
        // not the quick review.
        assertEquals(setOf("emt@13e/ch-3/airway/standard", "emt@13e/ch-3/airway/detailed"),
            repository.searchIndex().search("oxygen 15").map { it.textId }.toSet())
    }
}
