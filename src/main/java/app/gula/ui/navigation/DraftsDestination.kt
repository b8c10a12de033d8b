package app.gula.ui.navigation

import kotlinx.serialization.Serializable

/** A top-level destination of the rail, with no arguments. */
@Serializable
data object DraftsDestination
