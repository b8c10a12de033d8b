/*
 * Runs delete and duplicate on the view model's scope and reports the outcome through the event
 * channel.
 */
package app.gula.ui.workspace

import kotlinx.coroutines.launch

internal fun WorkspaceViewModel.delete() {
    scope.launch {
        deleted = true
        repository.delete(draftId)
        _events.send(WorkspaceEvent.Closed)
    }
}

internal fun WorkspaceViewModel.duplicate() {
    scope.launch {
        saveBothNow()
        val copy = repository.duplicate(draftId)
        // A null copy ends the job with no event sent.
        if (copy == null) return@launch
        _events.send(WorkspaceEvent.OpenDraft(copy.id))
    }
}
