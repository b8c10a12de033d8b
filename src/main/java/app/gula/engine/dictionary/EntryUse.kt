package app.gula.engine.dictionary

import app.gula.engine.model.FactCategory

/**
 * How one dictionary entry is applied when parsing, or why it cannot be used.
 */
sealed interface EntryUse {
    /** Used as a term with a label and category. */
    data class AsTerm(val label: String, val category: FactCategory, val known: Boolean) : EntryUse
    /** Used as an answer for a term. */
    data class AsAnswer(val term: String, val answer: String) : EntryUse
    /** Not usable, with the reason. */
    data class Unusable(val reason: String) : EntryUse
    /** Usable once a category is chosen. */
    data object NeedsCategory : EntryUse
}
