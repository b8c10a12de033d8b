package app.gula.ui.dictionary

import app.gula.data.DictionarySaveError
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.engine.model.FactCategory

/** Callbacks the dictionary screen invokes on user actions. */
data class DictionaryActions(
    val onSave: (id: Long?, phrase: String, meaning: String, category: FactCategory?, onDone: (DictionarySaveError?) -> Unit) -> Unit,
    val onEnabled: (id: Long, enabled: Boolean) -> Unit,
    val onDelete: (id: Long) -> Unit,
    val onAccept: (suggestion: DictionarySuggestion) -> Unit,
    val onReject: (suggestion: DictionarySuggestion) -> Unit,
    val onReset: () -> Unit
)
