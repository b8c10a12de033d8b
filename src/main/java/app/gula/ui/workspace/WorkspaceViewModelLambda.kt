package app.gula.ui.workspace

import app.gula.data.db.DraftField

class WorkspaceViewModelLambda(
    val owner: WorkspaceViewModel,
    private val classId: Byte
) {

    suspend fun invokeSuspend() {
        when (classId.toInt()) {
            0 -> {
                // This collects until the scope is cancelled, feeding every draft to collector 0.
                owner.repository.observeDraft(owner.draftId).collect(
                    WorkspaceViewModelCollector(owner,0.toByte()))
            }
            1 -> {
                owner.autosave(DraftField.NOTES)
            }
            else -> {
                // Any classId other than 0 or 1 autosaves the PCR field.
                owner.autosave(DraftField.PCR)
            }
        }
    }
}
