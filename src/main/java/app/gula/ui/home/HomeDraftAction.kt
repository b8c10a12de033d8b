/*
 * Small callable classes that each capture a value and, when invoked with no arguments, either
 * write it into a MutableState or hand a string key to a callback. Writing into state is how a
 * screen records a choice such as a pending draft or a selected revision, and Compose readers of
 * that state then recompose.
 */
package app.gula.ui.home

import androidx.compose.runtime.MutableState
import app.gula.data.db.Draft
import app.gula.data.db.Revision
import app.gula.engine.assessment.StepResult
import app.gula.feature.library.data.SimplifiedChoice
import app.gula.feature.library.ui.ContentsRow
import app.gula.feature.scenarios.ui.HistoryRow

private class HomeDraftAction(
    private val draft: Draft,
    private val state: MutableState<Draft?>,
) : () -> Unit {
    override fun invoke() {
        state.value = draft
    }
}

private class ContentsRowAction(
    private val onOpen: (String) -> Unit,
    private val row: ContentsRow,
) : () -> Unit {
    /**
     * Passes the row's openPageKey to the open callback, not any other field of the row.
     */
    override fun invoke() = onOpen(row.openPageKey)
}

private class KeyAction(
    private val onAction: (String) -> Unit,
    private val key: String,
) : () -> Unit {
    override fun invoke() = onAction(key)
}

private class SimplifiedChoiceAction(
    private val onSelect: (String) -> Unit,
    private val choice: SimplifiedChoice,
) : () -> Unit {
    /**
     * Only the choice's simplifiedId reaches the callback.
     */
    override fun invoke() = onSelect(choice.simplifiedId)
}

// HistoryRowAction (a History row's delete asks first) moved to feature/scenarios/ui/HistoryRowContent.kt.

private class StepToggleAction(
    private val result: StepResult,
    private val state: MutableState<List<Int>>,
) : () -> Unit {
    // Adds the step's number to the list, or removes it if it is already there.
    override fun invoke() {
        val number = result.step.number
        // The step number is converted to Int to match the list, and a new list replaces the old
        // one, so the state sees an assignment rather than an in-place edit.
        state.value = if (state.value.contains(number.toInt())) {
            state.value - number.toInt()
        } else {
            state.value + number.toInt()
        }
    }
}

private class RevisionAction(
    private val revision: Revision,
    private val state: MutableState<Revision?>,
) : () -> Unit {
    override fun invoke() {
        // Setting the same revision again leaves the state unchanged.
        state.value = revision
    }
}
