package app.gula.ui.workspace

import app.gula.data.DictionarySaveError
import app.gula.data.DictionaryRepository
import app.gula.data.db.DraftField
import app.gula.engine.model.FactCategory

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * Save and flush steps run on behalf of [WorkspaceViewModel].
 */
internal class WorkspaceFlushActions {
    /** Writes every pending entry, then the Notes and PCR fields, and ends the session unless deleted. */
    suspend fun flushEntries(
        model: WorkspaceViewModel,
        entries: Map<String, String>,
        notesText: String,
        pcrText: String,
    ) {
        entries.forEach { (key, value) -> model.writeEntry(key, value) }
        model.write(DraftField.NOTES, notesText)
        model.write(DraftField.PCR, pcrText)
        // A failure to end the session is ignored.
        if (!model.deleted) runCatching { model.repository.endSession(model.draftId) }
    }

    /**
     * Saves [text] for [field] unless it is already stored, then clears the field's dirty flag
     * if the editor still shows that text. A failed save only raises the failed flag.
     */
    suspend fun writeField(model: WorkspaceViewModel, field: DraftField, text: String) {
        model.writeMutex.withLock {
            // Checked inside the lock so a deletion made while this call waited for the lock stops
            // the save.
            if (model.deleted) return
            if (model.lastSaved[field] != text) {
                try {
                    model.repository.saveText(model.draftId, field, text)
                    model.lastSaved[field] = text
                    model.failed.value = false
                } catch (_: Exception) {
                    model.failed.value = true
                    // Returning here keeps the field dirty, so the same text is retried on the
                    // next write.
                    return
                }
            }
            // If the user typed more while the save ran, the field stays dirty so a later write
            // stores the newer text.
            if (model.editor(field).text.toString() == text) model.dirty.update { it - field }
        }
    }

    /** Persists a dictionary word and reports the save error, if any, to [onResult]; on success sends a confirmation message. */
    suspend fun addDictionaryWord(
        repository: DictionaryRepository,
        model: WorkspaceViewModel,
        term: String,
        normalizedTerm: String,
        category: FactCategory,
        onResult: (DictionarySaveError?) -> Unit,
    ) {
        val error = runCatching { repository.add(term, normalizedTerm, category, "added") }
            .fold(onSuccess = { it }, onFailure = { DictionarySaveError.NOT_FOUND })
        onResult(error)
        if (error == null) model._events.send(WorkspaceEvent.Message("Added “${term.trim()}” to your dictionary."))
    }
}
