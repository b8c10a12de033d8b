package app.gula.ui.workspace

import app.gula.data.db.DraftStatus
import app.gula.data.db.RevisionReason
import kotlinx.coroutines.launch

/** Ctrl+S and "Save version": stores both editors now and keeps them as a version in history. */
internal fun WorkspaceViewModel.saveVersion() {
    scope.launch {
        saveBothNow()
        val saved = runCatching { repository.snapshotBothFields(draftId, RevisionReason.MANUAL) }
        _events.send(WorkspaceEvent.Message(saved.fold({ if (it) "Version saved." else "Nothing new to save as a version." }, { "The version couldn't be saved." })))
    }
}

internal fun WorkspaceViewModel.rename(title: String) {
    scope.launch {
        if (!repository.rename(draftId, title)) _events.send(WorkspaceEvent.Message("That label can't be used."))
    }
}

/** Marks the draft completed, or reopens a completed one. */
internal fun WorkspaceViewModel.toggleCompleted() {
    val current = draft.value ?: return
    scope.launch {
        saveBothNow()
        repository.setStatus(draftId, if (current.status == DraftStatus.COMPLETED) DraftStatus.DRAFT else DraftStatus.COMPLETED)
    }
}
