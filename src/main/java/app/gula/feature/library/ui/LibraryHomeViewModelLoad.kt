/*
 * Loads books, settings and importable incoming folders into the screen state, then may launch a
 * decision for the first incoming folder not yet tried. Folder lookup and fingerprinting run on
 * the repository's io context.
 */
package app.gula.feature.library.ui

import androidx.lifecycle.viewModelScope
import app.gula.feature.library.data.LibraryRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun LibraryHomeViewModel.loadLibrary() {
    try {
        val settings = chosen ?: repository.settings()
        val books = repository.books()
            .map { loaded -> card(loaded, settings) }
        val incoming = incoming()
        val folders = withContext(repository.io) { repository.importable(incoming) }
        val fingerprints = withContext(repository.io) {
            folders.map(LibraryRepository::fingerprint)
        }
        _state.update { current ->
            current.copy(
                books = books,
                settings = chosen ?: settings,
                pending = fingerprints,
                failed = false,
            )
        }
        // The state above is still published when nothing is incoming or an import is already
        // running; only the decision is skipped.
        if (incoming == null || _state.value.importing) return
        // First incoming file that was neither offered in this session nor failed before.
        val next = fingerprints.indices.firstOrNull { i ->
            fingerprints[i] !in tried && !repository.failedBefore(folders[i])
        } ?: return
        // Recorded before launching, so a later load skips this fingerprint even while decide is
        // still running.
        tried += fingerprints[next]
        val file = folders[next]
        viewModelScope.launch { decide(file) }
    } catch (expected: CancellationException) {
        throw expected
    } catch (failed: Exception) {
        _state.update { current -> current.copy(failed = true) }
    }
}
