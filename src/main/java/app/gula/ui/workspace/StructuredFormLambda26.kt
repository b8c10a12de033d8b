/*
 * Sends a two-argument composable call to one of three screens chosen by classId, and holds their
 * arguments in four untyped slots plus a list. Class 0 feeds ChoiceEditor, class 1 feeds
 * NotesPane, and every other id feeds HistorySheet. The secondary constructor builds the
 * HistorySheet form with id 2. Each branch casts the slots back to the types it expects, so a slot
 * filled for one class fails when another class reads it.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import app.gula.engine.dictionary.PersonalDictionary
import app.gula.feature.simplified.ui.ReviewActions

/** Renders the choice editor (class 0), the notes pane (class 1) or the history sheet. */
internal class StructuredFormLambda26(
    private val first: Any?,
    private val list: List<*>,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val changed: Int,
    private val classId: Byte,
) : (Any?, Any?) -> Unit {
    /**
     * Stores the arguments out of order: onSelectPhrase in first, dictionary in second, onPick in
     * third and onDismiss in fourth. This is the layout the else branch reads back.
     */
    constructor(
        list: List<*>,
        onPick: kotlin.jvm.functions.Function1<*, *>,
        onDismiss: kotlin.jvm.functions.Function0<*>,
        onSelectPhrase: kotlin.jvm.functions.Function1<*, *>,
        dictionary: PersonalDictionary,
        changed: Int,
    ) : this(onSelectPhrase, list, dictionary, onPick, onDismiss, changed, 2)

    override fun invoke(
        composerArg: Any?,
        valueArg: Any?,
    ) {
        when (classId.toInt()) {
            0 -> {
                // The function-type casts in each branch are unchecked because of erasure, so a
                // wrong lambda type shows up only when the callee invokes it, while the String
                // casts fail at once.
                val optionKey = first as String
                val addNew = second as String
                val onAddNewChange = third as kotlin.jvm.functions.Function1<String, Unit>
                val onDismiss = fourth as kotlin.jvm.functions.Function0<Unit>
                val composer = composerArg as androidx.compose.runtime.GapComposer
                valueArg as Int
                // Forces bit 0 on in the stored flags before adjusting them, so a changed of 4 is
                // passed in as 5.
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                app.gula.ui.workspace.ChoiceEditor(
                    optionKey = optionKey,
                    list = list,
                    addNew = addNew,
                    onAddNewChange = onAddNewChange,
                    onDismiss = onDismiss,
                    composer = composer,
                    changed = updateChangedFlags,
                )
            }

            // Class 1 reads first as the review actions, second as the notes focus requester,
            // third as the card modifier and fourth as the pane chrome.
            1 -> {
                val actions = first as ReviewActions
                val notesFocus = second as FocusRequester
                val modifier = third as Modifier
                val chrome = fourth as PaneChrome
                val composer = composerArg as androidx.compose.runtime.GapComposer
                valueArg as Int
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                app.gula.ui.workspace.NotesPane(
                    actions = actions,
                    items = list,
                    notesFocus = notesFocus,
                    cardModifier = modifier,
                    chrome = chrome,
                    composer = composer,
                    changed = updateChangedFlags,
                )
            }

            else -> {
                val onPick = third as kotlin.jvm.functions.Function1<String, Unit>
                val onDismiss = fourth as kotlin.jvm.functions.Function0<Unit>
                val onSelectPhrase = first as kotlin.jvm.functions.Function1<Int, Unit>
                val dictionary = second as PersonalDictionary
                val composer = composerArg as androidx.compose.runtime.GapComposer
                valueArg as Int
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                app.gula.ui.workspace.HistorySheet(
                    list,
                    onPick,
                    onDismiss,
                    onSelectPhrase,
                    dictionary,
                    composer,
                    updateChangedFlags,
                )
            }
        }
    }
}
