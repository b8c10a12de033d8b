package app.gula.feature.library

import kotlinx.serialization.Serializable

/** Type-safe route for the library home. */
@Serializable
data object LibraryHomeDestination
