package app.gula.data.crypto

/** Why encrypted storage can't be opened; the storage error screen words each one. */
enum class StorageFailure {
    KEY_MISSING,
    KEY_UNREADABLE,
    DATABASE_UNREADABLE,
    KEYSTORE_UNAVAILABLE,
    UNSUPPORTED_DEVICE,
}

/** Opening encrypted storage failed for [failure]. */
class StorageUnavailableException(val failure: StorageFailure, cause: Throwable? = null) :
    Exception("Encrypted storage unavailable: $failure", cause)
