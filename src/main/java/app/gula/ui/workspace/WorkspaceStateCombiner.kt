/*
 * Builds a WorkspaceUiState from the draft, the recording flag, the pending set and the
 * save-failure flag. A null draft falls back to an empty label, CALL kind and DRAFT status.
 */
package app.gula.ui.workspace

import app.gula.data.db.Draft
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus

class WorkspaceStateCombiner {
    fun invoke(draft: Draft?, recording: Boolean, pending: Set<*>, saveFailed: Boolean): WorkspaceUiState {
        val notRecording = !recording
        // True only while recording with no draft yet, for example recording=true and draft=null.
        val awaitingDraft = if (recording && draft == null) {
            true
        } else {
            false
        }
        val label = draft?.label ?: ""
        val kind = draft?.kind ?: DraftKind.CALL
        val status = draft?.status ?: DraftStatus.DRAFT

        // Failure outranks pending work, so saveFailed=true with two pending items still gives
        // FAILED.
        val saveState = when {
            saveFailed -> SaveState.FAILED
            !pending.isEmpty() -> SaveState.SAVING
            else -> SaveState.SAVED
        }

        return WorkspaceUiState(
            notRecording,
            awaitingDraft,
            label,
            kind,
            status,
            saveState,
        )
    }
}
