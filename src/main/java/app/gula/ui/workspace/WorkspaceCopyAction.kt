package app.gula.ui.workspace

import androidx.compose.runtime.MutableState

import androidx.compose.foundation.text.input.TextFieldState

/**
 * Copies the current text of [review] through [workspaceContentCopyText]; kind = 0 and any other kind
 * do the same.
 */
internal class WorkspaceCopyAction(
    private val review: TextFieldState,
    private val workspace: WorkspaceActions,
    private val state: MutableState<Boolean>,
    private val kind: Byte,
) : () -> Unit {
    /**
     * The text is read from review at click time, not at construction, so the copy includes
     * later edits.
     */
    override fun invoke() = when (kind.toInt()) {
        0 -> workspaceContentCopyText(workspace, state, review.text.toString())
        else -> workspaceContentCopyText(workspace, state, review.text.toString())
    }
}

/** Closes the menu that offered the copy, then copies [text] as sensitive content. */
internal fun workspaceContentCopyText(workspace: WorkspaceActions, state: MutableState<Boolean>, text: String) {
    state.value = false
    workspace.onExport(ExportTarget.COPY, text, "")
}
