/*
 * Holds the arguments of an `UnderstoodPanel` call so that the same call can be run later as a
 * composable lambda.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.review.UnusedText

/**
 * Runs UnderstoodPanel again with the arguments it was captured with.
 */
private class UnderstoodPanelContent(
    private val notes: ReviewedNotes,
    private val source: String,
    private val actions: UnderstoodActions,
    private val modifier: Modifier,
    private val unused: List<UnusedText>,
    private val result: MissingInfoResult?,
    private val suggestions: List<DictionarySuggestion>,
) : @Composable () -> Unit {
    /**
     * Arguments are passed by position and must stay in the same order as `UnderstoodPanel`'s
     * parameters.
     */
    @Composable override fun invoke() {
        UnderstoodPanel(notes, source, actions, modifier, unused, result, suggestions)
    }
}
