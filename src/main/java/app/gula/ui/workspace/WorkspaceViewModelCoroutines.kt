/*
 * Saves a suggested phrase through the repository and reports success or failure as one message
 * event.
 */
package app.gula.ui.workspace

import app.gula.data.DictionarySaveError
import app.gula.data.DictionaryRepository
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.ui.dictionary.saveErrorText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Adds a suggested phrase to the dictionary and reports the outcome as a message event. */
internal suspend fun WorkspaceViewModel.addSuggestion(
    suggestion: DictionarySuggestion,
    repository: DictionaryRepository
) {
    val phrase = suggestion.phrase
    // Null means saved; any thrown exception becomes NOT_FOUND instead of propagating.
    val error = runCatching { repository.add(phrase, suggestion.meaning, null, "suggested") }
        .getOrElse { DictionarySaveError.NOT_FOUND }
    // Sent for both outcomes; failures reuse saveErrorText wording.
    _events.send(
        WorkspaceEvent.Message(
            if (error == null) "Added \u201c$phrase\u201d to your dictionary." else saveErrorText(error)
        )
    )
}
