package app.gula.data

import app.gula.data.crypto.StorageFailure

/** Where an encrypted database stands: being opened, open, or unreadable for [Unavailable.failure]. */
sealed interface StorageState {
    data object Opening : StorageState
    data object Ready : StorageState
    data class Unavailable(val failure: StorageFailure, val databaseExists: Boolean) : StorageState
}
