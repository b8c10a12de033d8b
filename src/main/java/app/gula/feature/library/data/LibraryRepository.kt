package app.gula.feature.library.data

import app.gula.engine.library.search.SearchQuery
import app.gula.data.FeatureStorage
import app.gula.engine.contracts.BookPage
import app.gula.engine.contracts.BookStructure
import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.DecodeResult
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.TextBlock
import app.gula.engine.contracts.TextLocation
import app.gula.engine.library.LibraryIndex
import app.gula.engine.library.LibraryText
import app.gula.engine.library.PageNumberMode
import java.io.File
import java.io.InputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/** JSON configuration for the library data. */
val LibraryJson = Json { ignoreUnknownKeys = true; explicitNulls = false; encodeDefaults = true }

/** [ContractJson.decode] with the serializer of [T]. */
internal inline fun <reified T> ContractJson.decode(utf8: String, schema: String): DecodeResult<T> =
    decode(utf8, schema, serializer<T>())

/** A block's text as it is indexed for search. */
internal fun TextBlock.blockText(): String = text

/** A folded token as a plain search word. */
internal fun LibraryText.Token.plainWord(): String = text

/**
 * The library's books on this tablet: its own database (through [storage]) and the page pictures
 * under [cacheDir]. Imports go through one [PackImporter].
 */
class LibraryRepository(
    private val storage: FeatureStorage,
    cacheDir: File,
    internal val io: CoroutineDispatcher = Dispatchers.IO,
) {
    private suspend fun database(): LibraryDatabase = storage.database() as LibraryDatabase

    internal suspend fun dao(): LibraryDao = database().dao()

    internal val importer = PackImporter(cacheDir, ::database, currentTimeMillis, io)

    /** One import or start-up clean-up at a time: the clean-up empties the staging folder an import fills. */
    private val staging = Mutex()

    /** Fingerprints of the waiting packs that failed to import in this process. */
    private val failed = HashSet<String>()

    /** Every stored book that can be read, by title. */
    suspend fun books(): List<LoadedBook> = LibraryBookLoader(database().dao().books(), this).books()

    /** A book with its structure and page map, or null when they can't be read. */
    fun load(entity: BookEntity): LoadedBook? {
        val structure = (ContractJson.decode(entity.structureJson, "gula.book-structure", BookStructure.serializer())
            as? DecodeResult.Ok)?.value ?: return null
        val index = runCatching { LibraryJson.decodeFromString(LibraryIndex.serializer(), entity.indexJson) }.getOrNull()
            ?: return null
        return runCatching { LoadedBook(entity, structure, index) }.getOrNull()
    }

    suspend fun load(documentKey: String): LoadedBook? = database().dao().book(documentKey)?.let { load(it) }

    suspend fun book(documentKey: String): LoadedBook? = load(documentKey)

    /** One stored page of [book], following the book's page aliases; null when it isn't imported. */
    suspend fun page(book: LoadedBook, page: PrintedPage): LoadedPage? {
        val slot = book.slotOf(page) ?: return null
        val entity = database().dao().page(book.entity.documentKey, slot.page.key) ?: return null
        return decodeLoadedPage(this, book, entity)
    }

    suspend fun settings(): ReadingSettings {
        val dao = database().dao()
        val defaults = ReadingSettings()
        return ReadingSettings(
            dao.setting("startAtChapterOne")?.toBooleanStrictOrNull() ?: defaults.startAtChapterOne,
            PageNumberMode.entries.firstOrNull { it.name == dao.setting("pageNumberMode") } ?: defaults.pageNumberMode,
            FitMode.entries.firstOrNull { it.name == dao.setting("fitMode") } ?: defaults.fitMode,
        )
    }

    suspend fun saveSettings(settings: ReadingSettings) {
        val dao = database().dao()
        dao.putSetting("startAtChapterOne", settings.startAtChapterOne.toString())
        dao.putSetting("pageNumberMode", settings.pageNumberMode.name)
        dao.putSetting("fitMode", settings.fitMode.name)
    }

    /** Imports a zipped book pack read from [source]. */
    suspend fun importPack(source: InputStream): ImportOutcome = staging.withLock { importer.runJob { dir ->
        withContext(io) {
            val zip = ZipInputStream(source)
            generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { importer.copyInto(dir, it.name, zip) }
        }
    } }

    /** Imports the unpacked book pack in [folder]; a failure is remembered by the pack's fingerprint. */
    suspend fun importFolder(folder: File): ImportOutcome = try {
        staging.withLock { importer.runJob { dir ->
            withContext(io) {
                folder.walkTopDown().filter { it.isFile }.forEach { file ->
                    file.inputStream().use { importer.copyInto(dir, file.relativeTo(folder).invariantSeparatorsPath, it) }
                }
            }
        } }
    } catch (e: PackImportException) {
        fingerprint(folder)?.let(failed::add)
        throw e
    }

    /** Whether the pack in [folder] failed to import before. */
    fun failedBefore(folder: File): Boolean = fingerprint(folder) in failed

    /** The pack folders waiting in [incoming], by name. */
    @Suppress("UNCHECKED_CAST")
    fun importable(incoming: File?): List<File> =
        (PackFolderTask(incoming, 2)() as List<String>).map { File(incoming, it) }

    /** Keeps a highlight or note on a page, with the quoted words it marks when there are some. */
    suspend fun addAnnotation(documentKey: String, pageKey: String, highlight: Boolean, location: TextLocation?, note: String?) {
        val now = currentTimeMillis()
        dao().insertAnnotation(AnnotationEntity(0, documentKey, pageKey, if (highlight) "HIGHLIGHT" else "NOTE",
            location?.exact, location?.prefix, location?.suffix, location?.blockHint, note, now, now))
    }

    suspend fun annotations(documentKey: String, pageKey: String): List<Annotation> = dao().annotations(documentKey, pageKey).map {
        Annotation(it.id, it.pageKey, it.kind == "HIGHLIGHT",
            it.quoteExact?.let { exact -> TextLocation(exact, it.quotePrefix, it.quoteSuffix, it.blockHint) }, it.note, it.updatedAt)
    }

    suspend fun updateNote(id: Long, note: String?) = dao().updateNote(id, note, currentTimeMillis())

    suspend fun deleteAnnotation(id: Long) = dao().deleteAnnotation(id)

    suspend fun isBookmarked(documentKey: String, pageKey: String): Boolean = dao().isBookmarked(documentKey, pageKey)

    suspend fun setBookmark(documentKey: String, pageKey: String, on: Boolean) =
        if (on) dao().addBookmark(documentKey, pageKey, currentTimeMillis()) else dao().removeBookmark(documentKey, pageKey)

    /** Records that [pageKey] was shown: where the book continues and its recent pages. */
    /** Searches a book: FTS picks the pages holding every concept, [LibrarySearch] ranks at most [limit] hits. */
    suspend fun search(book: LoadedBook, query: SearchQuery, chapterId: String?, limit: Int): SearchOutcome {
        val rows = dao().searchPages(book.entity.documentKey, query.ftsText)
        return LibrarySearch(rows, query, limit, chapterId, rows.size > limit, book).search()
    }

    suspend fun visited(documentKey: String, pageKey: String) = dao().visited(documentKey, pageKey, currentTimeMillis())

    /** Finishes the import jobs a stopped process left in STAGING, and drops unused pictures. */
    suspend fun rescanInventory() = staging.withLock {
        val dao = database().dao()
        for (job in dao.stagingJobs()) {
            dao.finishJob(job.id, "FAILED", currentTimeMillis(), "Import stopped.")
        }
        withContext(io) { importer.staging.deleteRecursively() }
        importer.collectUnusedImages()
    }

    companion object {
        /** A stored page, or null when it can't be read. */
        fun decodePage(json: String): BookPage? =
            (ContractJson.decode(json, "gula.book-page", BookPage.serializer()) as? DecodeResult.Ok)?.value

        /** The SHA-256 of the pack.json in [folder]: one pack is offered once. */
        fun fingerprint(folder: File): String? = PackFolderTask(folder, 0)() as String?
    }
}
