package app.gula.ui.navigation

import kotlinx.serialization.Serializable

/**
 * The Workspace argument record: the id of the draft to open, nothing more.
 */
@Serializable
data class WorkspaceDestination(val draftId: String)
