package app.gula.ui.dictionary

import app.gula.engine.dictionary.EntryUse
import app.gula.engine.model.FactCategory

/** Callbacks the dictionary screen invokes on user actions. */
data class DictionaryActions(
    val onSave: (id: Long?, phrase: String, meaning: String, category: FactCategory?, use: EntryUse) -> Unit,
    val onEnabled: (id: Long, enabled: Boolean) -> Unit,
    val onDelete: (id: Long) -> Unit,
    val onAccept: (id: Long) -> Unit,
    val onReject: (id: Long) -> Unit,
    val onReset: () -> Unit
)
