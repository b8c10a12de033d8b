package app.gula.ui.workspace

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import app.gula.data.DictionarySaveError
import app.gula.data.DraftRepository
import app.gula.data.db.DraftField
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.ui.dictionary.saveErrorText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reads the stored draft and its saved entries into the editor state, marks loading as done and then
 * starts the workers that depend on the loaded draft. A missing draft only marks loading as done.
 */
internal suspend fun WorkspaceViewModel.loadDraftOnStart(scope: CoroutineScope) {
    val draft = repository.getDraft(draftId)
    if (draft == null) {
        loaded.value = true
        return
    }
    // The stored text is recorded per field before the editors are filled with that same text.
    lastSaved[DraftField.NOTES] = draft.notesText
    lastSaved[DraftField.PCR] = draft.pcrText
    // A failed read of the saved entries leaves the map empty instead of failing the load.
    val stored = runCatching { repository.entries(draftId) }.getOrDefault(emptyMap())
    entries.putAll(stored)
    notes.setTextAndPlaceCursorAtEnd(draft.notesText)
    pcr.setTextAndPlaceCursorAtEnd(draft.pcrText)
    this.draft.value = draft
    loaded.value = true
    // These start only after the editors, entries and loaded flag are set, so they begin from the
    // loaded draft rather than the empty initial state.
    scope.launch { buttonLabels() }
    scope.launch { invalidateOnChange() }
    scope.launch { persistEntries() }
}

/** Adds a suggested phrase to the dictionary and reports the outcome as a message event. */
internal suspend fun WorkspaceViewModel.addSuggestion(
    suggestion: DictionarySuggestion,
    repository: DraftRepository
) {
    val phrase = suggestion.phrase
    // A thrown exception from the save is reported as NOT_FOUND, so a message is always sent; only
    // a null result counts as success.
    val error = runCatching { repository.add(phrase, suggestion.meaning, null, "suggested") }
        .getOrElse { DictionarySaveError.NOT_FOUND }
    _events.send(
        WorkspaceEvent.Message(
            if (error == null) "Added \u201c$phrase\u201d to your dictionary." else saveErrorText(error)
        )
    )
}
