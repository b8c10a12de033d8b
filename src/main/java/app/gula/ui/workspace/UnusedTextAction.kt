package app.gula.ui.workspace

import app.gula.engine.review.UnusedText

/**
 * Shows the unused text's span in the notes.
 */
internal class UnusedTextAction(
    private val actions: UnderstoodActions,
    private val text: UnusedText,
) : () -> Unit {
    /**
     * Passes only the span, so the notes can show where the text sits.
     */
    override fun invoke() = actions.onShowInNotes(text.span)
}

/**
 * Offers the unused text for the dictionary.
 */
private class AddToDictionaryAction(
    private val actions: UnderstoodActions,
    private val text: UnusedText,
) : () -> Unit {
    /**
     * Passes the raw text, not its span.
     */
    override fun invoke() = actions.onAddToDictionary(text.text)
}
