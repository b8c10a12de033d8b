package app.gula.ui.workspace

import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.engine.model.SourceSpan

/** Callbacks for reviewing understood candidates. */
data class UnderstoodActions(
    val onDecide: (String, ReviewDecision) -> Unit,
    val onUndo: (String) -> Unit,
    val onShowInNotes: (SourceSpan) -> Unit,
    val onAcceptSuggestion: (DictionarySuggestion) -> Unit,
    val onRejectSuggestion: (DictionarySuggestion) -> Unit,
    val onAddToDictionary: (String) -> Unit,
)

/** What the user decided about an item of the notes: "confirmed", "rejected", or a chosen answer. */
typealias ReviewDecision = String
