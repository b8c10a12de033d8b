package app.gula.ui.dictionary

import app.gula.engine.dictionary.EntryUse
import app.gula.engine.model.FactCategory

/** A dictionary entry as shown in a row. */
data class EntryRowState(
    val id: Long,
    val phrase: String,
    val meaning: String,
    val category: FactCategory?,
    val enabled: Boolean,
    val use: EntryUse,
    val suggested: Boolean
)
