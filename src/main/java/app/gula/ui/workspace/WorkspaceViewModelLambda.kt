/*
 * Runs one of three view-model jobs by classId: keeping owner.draft in step with the repository's
 * draft, or autosaving the notes or PCR field.
 */
package app.gula.ui.workspace

import app.gula.data.db.Draft
import app.gula.data.db.DraftField

class WorkspaceViewModelLambda(
    val owner: WorkspaceViewModel,
    private val classId: Byte
) {

    suspend fun invokeSuspend() {
        when (classId.toInt()) {
            0 -> {
                // This collects until the scope is cancelled.
                owner.repository.observeDraft(owner.draftId).collect { value ->
                    val draft = value as Draft?
                    if (draft != null) {
                        // Null emissions are skipped, so draft keeps its last non-null value
                        // instead of being cleared.
                        owner.draft.value = draft
                    }
                }
            }
            1 -> {
                owner.autosave(DraftField.NOTES)
            }
            else -> {
                // Any classId other than 0 or 1 autosaves PCR.
                owner.autosave(DraftField.PCR)
            }
        }
    }
}
