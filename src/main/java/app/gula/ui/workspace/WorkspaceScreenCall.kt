/*
 * Defers one of three screen calls, chosen by kind, and passes the same text and two callbacks to
 * each of them.
 */
package app.gula.ui.workspace

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

import app.gula.feature.library.ui.ContentsScreen

/**
 * Calls [WorkspaceScreen] (kind = 0), [ContentsScreen] (kind = 1) or [RenameDialog] (any other kind)
 * with the captured text and callbacks.
 */
internal class WorkspaceScreenCall(
    private val text: String,
    private val action: () -> Unit,
    private val textAction: (String) -> Unit,
    i: Int,
    private val kind: Byte,
) : (GapComposer, Int) -> Unit {
    /**
     * This constructor takes textAction before action and fixes kind at 2, which invoke routes to
     * RenameDialog.
     */
    constructor(text: String, textAction: (String) -> Unit, action: () -> Unit, i: Int) : this(
        text,
        action,
        textAction,
        i,
        2.toByte(),
    )

    /**
     * The received changed value is ignored; each branch passes Updater.updateChangedFlags(1) and
     * the composer, then text, action and textAction in that order.
     */
    override fun invoke(composer: GapComposer, changed: Int) = when (kind.toInt()) {
        0 -> {
            WorkspaceScreen(Updater.updateChangedFlags(1), composer, text, action, textAction)
        }
        1 -> {
            ContentsScreen(Updater.updateChangedFlags(1), composer, text, action, textAction)
        }
        else -> {
            RenameDialog(Updater.updateChangedFlags(1), composer, text, action, textAction)
        }
    }
}
