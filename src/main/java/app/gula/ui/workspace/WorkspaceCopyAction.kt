package app.gula.ui.workspace

import androidx.compose.runtime.MutableState

import app.gula.feature.simplified.ui.ReviewActions

/**
 * Copies the current text of [review] through [workspaceContentCopyText]; kind = 0 and any other kind
 * do the same.
 */
internal class WorkspaceCopyAction(
    private val review: ReviewActions,
    private val workspace: WorkspaceActions,
    private val state: MutableState<Boolean>,
    private val kind: Byte,
) : () -> Unit {
    /**
     * The text is read from review.value at click time, not at construction, so the copy includes
     * later edits.
     */
    override fun invoke() = when (kind.toInt()) {
        0 -> workspaceContentCopyText(workspace, state, review.value.text.toString())
        else -> workspaceContentCopyText(workspace, state, review.value.text.toString())
    }
}
