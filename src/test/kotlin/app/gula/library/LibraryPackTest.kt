/*
 * Imports zip packs built by TestPack into a LibraryRepository backed by FeatureStorage and the
 * files directory. The tests check import outcomes and refusal messages, the import_jobs rows,
 * loaded books and pages, where the reader starts, annotations kept across reopening, the book
 * provider's lookups and search. Each test instance builds its own storage, repository and pack
 * directory. Most tests import a pack first, and the later reads depend on that import.
 */
package app.gula.library

import androidx.test.core.app.ApplicationProvider
import app.gula.data.FeatureDatabaseSpec
import app.gula.data.FeatureStorage
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.TextLocation
import app.gula.engine.contracts.SourceLink
import app.gula.engine.library.search.MatchKind
import app.gula.engine.library.search.SearchMode
import app.gula.engine.library.search.SearchQuery
import app.gula.engine.library.search.SearchResult
import app.gula.feature.library.LibraryBookProvider
import app.gula.feature.library.LibraryFeature
import app.gula.feature.library.LibraryReaderDestination
import app.gula.feature.library.data.ImportOutcome
import app.gula.feature.library.data.LibraryDatabase
import app.gula.feature.library.data.LibraryRepository
import app.gula.feature.library.data.PackImportException
import app.gula.feature.library.data.ReadingSettings
import app.gula.feature.library.ui.ReaderStart
import app.gula.feature.library.ui.readerStart
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Pack validation and commit and the book provider on a hand-made pack. */
@RunWith(RobolectricTestRunner::class)
class LibraryPackTest {
    init { AndroidKeyStoreStandIn.install() }

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val storage = FeatureStorage(context, FeatureDatabaseSpec("library", LibraryDatabase::class.java, emptyList()))
    private val repository = LibraryRepository(storage, File(context.filesDir, "library"))
    private val dir = File(context.cacheDir, "packs").apply { mkdirs() }

    /**
     * Zips a pack of the given revision, optionally damaged, into the cache directory and streams
     * it into importPack.
     */
    private fun import(revision: Int = 1, damage: Boolean = false) = runBlocking {
        TestPack.zip(dir, revision, damage).inputStream().use { repository.importPack(it) }
    }
    /**
     * Returns the PackImportException message. If the import succeeds, fail throws an
     * AssertionError, which this catch does not handle.
     */
    private fun refused(revision: Int = 1, damage: Boolean = false): String = try {
        import(revision, damage); fail("imported"); ""
    } catch (e: PackImportException) { e.message!! }
    /**
     * Reads import_jobs directly in id order, each row as "state:detail".
     */
    private fun jobs() = runBlocking {
        (storage.database() as LibraryDatabase).openHelper.readableDatabase.query("SELECT state, detail FROM import_jobs ORDER BY id")
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) + ":" + c.getString(1) else null }.toList() }
    }

    /**
     * Each attempt adds one job row, so the order is COMMITTED, then FAILED for the damaged pack
     * naming pages/arabic-2.json, then COMMITTED for revision 2, then FAILED for the older
     * revision 1. The loaded book then reports revision 2 with pages arabic:1 and arabic:2. Page 1
     * has an image file, and page 3 returns null.
     */
    @Test fun importsAPackThenANewerRevision_refusesDamagedAndOlderPacks() = runBlocking {
        assertEquals(ImportOutcome(1, 2, null, "EMT Care"), import())
        assertTrue(refused(damage = true).startsWith("A file in the pack is damaged (pages/arabic-2.json)"))
        assertEquals(ImportOutcome(2, 2, 1, "EMT Care"), import(revision = 2))
        assertTrue(refused(revision = 1).startsWith("This pack is older (revision 1)"))
        assertEquals(listOf("COMMITTED", "FAILED", "COMMITTED", "FAILED"), jobs().map { it.substringBefore(':') })
        val book = repository.load(TestPack.book.key)!!
        assertEquals(2, book.structure.contentRevision)
        assertEquals(listOf("arabic:1", "arabic:2"), (storage.database() as LibraryDatabase).dao().pages(TestPack.book.key).map { it.pageKey })
        assertTrue(repository.page(book, TestPack.page("1"))!!.image.isFile)
        assertNull(repository.page(book, TestPack.page("3")))
    }

    /**
     * Changes the sha256 declared in pack.json for the pack's only image to a value that does not
     * match the stored file. The import is refused with a message naming the images/ path, and the
     * picture already stored for page 1 is still a file.
     */
    @Test fun aPackMisstatingAStoredPicturesHash_isRefused_andTheBooksPictureStays() = runBlocking {
        import()
        val files = TestPack.files().toMutableMap()
        val sha = files.keys.single { it.startsWith("images/") }.removePrefix("images/").removeSuffix(".jpg")
        files["pack.json"] = files.getValue("pack.json").decodeToString().replace("\"sha256\":\"$sha\"", "\"sha256\":\"${"0".repeat(64)}\"").toByteArray()
        val zip = TestPack.zip(File(dir, "misstated.zip"), files)
        val message = try { zip.inputStream().use { repository.importPack(it) }; fail("imported"); "" } catch (e: PackImportException) { e.message!! }
        assertTrue(message, message.startsWith("A page picture on this tablet doesn't match the pack (images/"))
        assertTrue(repository.page(repository.load(TestPack.book.key)!!, TestPack.page("1"))!!.image.isFile)
    }

    /**
     * arabic:2 gives ReaderStart(1, null). Page 3 and chapter ch9 are known but unscanned, so each
     * gives 0 and a reason. Page 50 is unknown and gets a "no page" message, and ch1 opens at 0
     * with no message.
     */
    @Test fun theReaderOpensAtTheAskedPageOrChapter_andSaysWhyWhenItCant() = runBlocking {
        import()
        val book = repository.load(TestPack.book.key)!!
        fun start(pageKey: String? = null, chapterId: String? = null) =
            readerStart(book, LibraryReaderDestination(TestPack.book.key, pageKey, chapterId = chapterId), ReadingSettings())
        assertEquals(ReaderStart(1, null), start("arabic:2"))
        assertEquals(ReaderStart(0, "Page 3 isn't scanned yet."), start("arabic:3"))
        assertEquals(ReaderStart(0, "This book has no page \"50\"."), start("arabic:50"))
        assertEquals(ReaderStart(0, null), start(chapterId = "ch1"))
        assertEquals(ReaderStart(0, "that chapter isn't scanned yet."), start(chapterId = "ch9"))
    }

    /**
     * No pack is imported; everything is keyed by the book key alone. Bookmarking twice still
     * reads as bookmarked. annotations returns the highlight, then the note. After the database is
     * closed and a new repository is built, only the edited note is left. The page-1 bookmark was
     * never set, and recentPages lists the page passed to visited.
     */
    @Test fun bookmarksNotesAndVisitsAreKeptAfterReopening() = runBlocking {
        val key = TestPack.book.key
        repository.setBookmark(key, "arabic:2", true)
        repository.setBookmark(key, "arabic:2", true)
        repository.addAnnotation(key, "arabic:2", true, TextLocation("assess with OPQRST", "Chest pain: ", "."), null)
        repository.addAnnotation(key, "arabic:2", false, null, "Ask about onset")
        repository.visited(key, "arabic:1")
        val (highlight, note) = repository.annotations(key, "arabic:2")
        repository.updateNote(note.id, "Ask about onset and radiation")
        repository.deleteAnnotation(highlight.id)
        (storage.database() as LibraryDatabase).close()
        val again = LibraryRepository(FeatureStorage(context, FeatureDatabaseSpec("library", LibraryDatabase::class.java, emptyList())), File(context.filesDir, "library"))
        assertEquals(listOf(false to "Ask about onset and radiation"), again.annotations(key, "arabic:2").map { it.highlight to it.note })
        assertEquals(listOf(true, false), listOf(again.isBookmarked(key, "arabic:2"), again.isBookmarked(key, "arabic:1")))
        again.setBookmark(key, "arabic:2", false)
        assertEquals(false, again.isBookmarked(key, "arabic:2"))
        assertEquals(listOf("arabic:1"), again.dao().recentPages(key))
    }

    /**
     * A page-and-text reference resolves to chapter "Airway" with no section, and its excerpt is
     * the quoted text. A section reference adds the section title and uses the page's full block
     * as its excerpt. References to unscanned page 3 or unknown chapter ch9 give null.
     */
    @Test fun bookProviderGivesStructurePagesAndResolvesReferences() = runBlocking {
        import()
        val books = LibraryBookProvider(repository)
        assertEquals("EMT Care", books.structure(TestPack.book)!!.title)
        assertEquals("Chest pain: assess with OPQRST.", books.page(TestPack.book, TestPack.page("2"))!!.blocks.single().text)
        assertNull(books.page(TestPack.book, TestPack.page("3")))
        val quote = books.resolve(BookReference(TestPack.book, page = TestPack.page("2"), text = TextLocation("assess with OPQRST")))!!
        assertEquals(listOf("Airway", null, "assess with OPQRST"), listOf(quote.chapterTitle, quote.sectionTitle, quote.excerpt))
        val section = books.resolve(BookReference(TestPack.book, sectionId = "ch1/chest-pain"))!!
        assertEquals(listOf("Airway", "Chest pain", "Chest pain: assess with OPQRST."), listOf(section.chapterTitle, section.sectionTitle, section.excerpt))
        assertNull(books.resolve(BookReference(TestPack.book, page = TestPack.page("3"))))
        assertNull(books.resolve(BookReference(TestPack.book, chapterId = "ch9")))
        // A book link from another feature opens the reader at its page and quote.
        assertEquals(LibraryReaderDestination(TestPack.book.key, "arabic:2", quote = "assess with OPQRST"),
            LibraryFeature.destinationFor(SourceLink.Book(quote.reference)))
    }

    /**
     * Exact search finds "opqrst" in the page's "OPQRST" regardless of case. "mi" has no exact
     * hit, but smart mode finds page 2 as RELATED. Limiting the search to chapter ch2 drops the
     * hit on page 2.
     */
    @Test fun searchFindsExactWords_smartAddsRelatedTerms_andKeepsToTheChapter() = runBlocking {
        import()
        val book = repository.load(TestPack.book.key)!!
        fun hits(text: String, mode: SearchMode, chapter: String? = null) = runBlocking {
            (repository.search(book, SearchQuery.parse(text, mode), chapter, 60).results as List<SearchResult>).map { it.page.key to it.kind }
        }
        assertEquals(listOf("arabic:2" to MatchKind.EXACT), hits("opqrst", SearchMode.EXACT))
        assertEquals(emptyList<Any>(), hits("mi", SearchMode.EXACT))
        assertEquals(listOf("arabic:2" to MatchKind.RELATED), hits("mi", SearchMode.SMART))
        assertEquals(emptyList<Any>(), hits("opqrst", SearchMode.EXACT, "ch2"))
    }
}
