package app.gula.engine.dictionary

import app.gula.engine.model.FactCategory

/** A phrase from the user's own dictionary and what it means. */
data class DictionaryEntry(
    val phrase: String,
    val meaning: String,     // plain language ("dropping sats")
    val category: FactCategory? = null,
    val enabled: Boolean = true,
)
