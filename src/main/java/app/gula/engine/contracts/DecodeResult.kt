package app.gula.engine.contracts

/**
 * What a decode attempt returned: the decoded value, or a typed rejection the caller
 * decides how to show.
 */
sealed interface DecodeResult<out T> {

    data class Ok<out T>(
        val value: T,
        /** The version the artifact *carried*, when a migration upgraded it; null when current. */
        val migratedFrom: Int? = null,
    ) : DecodeResult<T>

    /**
     * The reason gives the category; decode keeps artifact values out of the detail text.
     */
    data class Rejected(val reason: RejectReason, val detail: String) : DecodeResult<Nothing>
}
