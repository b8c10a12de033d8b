package app.gula.ui.dictionary

import app.gula.engine.dictionary.EntryUse

/**
 * builtIn is nullable, so readers must handle an entry use without it.
 */
data class EntryCheck(val use: EntryUse, val builtIn: String?)
