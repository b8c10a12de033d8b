package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * Points back into a page of a scanned source document.
 */
@Serializable
data class ScanLocation(
    val scanFileId: String,
    /** 1-based page index in the source document. */
    val pageIndex: Int,
) {
    /**
     * Page 0 or below throws IllegalArgumentException, also when decoded; the first page is 1.
     */
    init {
        require(pageIndex >= 1) { "pageIndex counts from 1" }
    }
}
