package app.gula.ui.workspace

/** One-shot events from [WorkspaceViewModel] to the screen. */
sealed interface WorkspaceEvent {
    /** A message for the snackbar. */
    data class Message(val text: String) : WorkspaceEvent

    /** The draft is gone (deleted): the screen closes. */
    data object Closed : WorkspaceEvent

    /** A new draft (a duplicate) should be opened. */
    data class OpenDraft(val id: String) : WorkspaceEvent
}
