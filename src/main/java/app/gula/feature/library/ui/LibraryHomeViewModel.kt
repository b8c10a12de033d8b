package app.gula.feature.library.ui

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.contracts.PageNumbering
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.library.ChapterState
import app.gula.engine.library.PageLabels
import app.gula.feature.library.LibraryContainer
import app.gula.feature.library.data.ImportOutcome
import app.gula.feature.library.data.LibraryRepository
import app.gula.feature.library.data.LoadedBook
import app.gula.feature.library.data.PackFolderTask
import app.gula.feature.library.data.PackImportException
import app.gula.feature.library.data.ReadingSettings
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** The library home: the book cards, the reading settings and the state of an import. */
data class LibraryHomeState(
    val books: List<BookCard> = emptyList(),
    val settings: ReadingSettings = ReadingSettings(),
    /** Fingerprints of the packs in the incoming folder. */
    val pending: List<String?> = emptyList(),
    /** Incoming pack folders offered for import, by name. */
    val waiting: List<String> = emptyList(),
    val failed: Boolean = false,
    val importing: Boolean = false,
    val message: ImportMessage? = null,
)

class LibraryHomeViewModel(
    private val container: LibraryContainer,
    private val contentResolver: ContentResolver,
) : ViewModel() {
    internal val repository: LibraryRepository = container.repository
    internal val _state = MutableStateFlow(LibraryHomeState())
    val state: StateFlow<LibraryHomeState> get() = _state

    private val saving = Mutex()
    /** The last settings chosen here: a reload shows them, as the stored ones lag behind while their saves queue. */
    internal var chosen: ReadingSettings? = null

    /** Incoming packs already offered in this session, by fingerprint. */
    internal val tried = HashSet<String?>()

    fun refresh() {
        viewModelScope.launch { loadLibrary() }
    }

    /** Imports the zipped pack the picker chose. */
    fun importPack(uri: Uri) = runImport {
        val stream = withContext(repository.io) {
            try { contentResolver.openInputStream(uri) } catch (e: FileNotFoundException) { null }
        }
            ?: throw PackImportException("The file can't be opened.")
        stream.use { repository.importPack(it) }
    }

    /** Imports the pack folder [name] waiting in the incoming folder; it is removed once imported. */
    fun importWaiting(name: String) {
        if (_state.value.importing) return
        val folder = incoming()?.let { File(it, name) } ?: return
        _state.update { it.copy(waiting = it.waiting - name) }
        runImport { repository.importFolder(folder).also { PackFolderTask(folder, 1)() } }
    }

    fun saveSettings(settings: ReadingSettings) {
        chosen = settings
        _state.update { it.copy(settings = settings) }
        // Saved one after another, in the order chosen, so an earlier choice never overwrites a later one;
        // the cards are then rebuilt, so Read opens where the new settings say.
        viewModelScope.launch { saving.withLock { repository.saveSettings(settings) }; loadLibrary() }
    }

    /** Offers the waiting pack in [file] for import, once. */
    internal fun decide(file: File?) {
        if (file == null || !file.isDirectory) return
        _state.update { it.copy(waiting = (it.waiting + file.name).distinct()) }
    }

    /** The folder where packs copied onto the tablet wait, when there is one. */
    internal fun incoming(): File? =
        File(container.context.getExternalFilesDir(null) ?: container.context.filesDir, "incoming").takeIf { it.isDirectory }

    private fun runImport(block: suspend () -> ImportOutcome) {
        if (_state.value.importing) return
        _state.update { it.copy(importing = true, message = null) }
        viewModelScope.launch {
            val message = try {
                val outcome = block()
                ImportMessage.Done(
                    "Imported ${outcome.title}: ${outcome.pages} pages, content revision ${outcome.contentRevision}" +
                        (outcome.replacedRevision?.let { " (was $it)." } ?: "."),
                )
            } catch (e: PackImportException) {
                ImportMessage.Failed(e.message ?: "")
            }
            _state.update { it.copy(importing = false, message = message) }
            loadLibrary()
        }
    }

    /** The card of [loaded]: progress, the next batch to scan and the pages kept for the reader. */
    internal suspend fun card(loaded: LoadedBook, settings: ReadingSettings): BookCard {
        val key = loaded.entity.documentKey
        val status = loaded.index.status
        val dao = repository.dao()
        fun link(pageKey: String, detail: String? = null) =
            PageLink(pageKey, "Page " + (PageLabels.parse(pageKey.substringAfter(':'))?.let(PageLabels::display) ?: pageKey.substringAfter(':')), detail)
        val opening = loaded.pageMap.openingPage(loaded.index.firstChapterId ?: loaded.structure.chapters.firstOrNull()?.id, settings.startAtChapterOne)
        val recent = dao.recentPages(key)
        return BookCard(
            documentKey = key,
            title = loaded.structure.title,
            edition = loaded.entity.edition,
            contentRevision = loaded.structure.contentRevision,
            presentPages = loaded.pageMap.present.size,
            knownPages = status.knownPages,
            missingPages = status.missingPages,
            verifiedPages = status.verifiedPages,
            completeChapters = status.chapters.count { it.state == ChapterState.COMPLETE },
            chapters = loaded.structure.chapters.size,
            nextBatch = status.nextBatch,
            decisions = status.warnings.count { it.needsDecision },
            continueAt = recent.firstOrNull()?.let { link(it) },
            opensAt = opening?.let { link(it.page.key) },
            recent = recent.map { link(it) },
            bookmarks = ArrayList(dao.bookmarks(key).map { link(it) }),
            notes = dao.annotatedPages(key).map { link(it) },
        )
    }
}
