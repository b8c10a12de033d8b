package app.gula.engine.dictionary

import app.gula.engine.model.SourceSpan

/** A dictionary phrase with how it would be used and why. */
data class DictionarySuggestion(
    val phrase: String,
    val meaning: String,
    val use: EntryUse,
    val why: String,
    val span: SourceSpan?,
)
