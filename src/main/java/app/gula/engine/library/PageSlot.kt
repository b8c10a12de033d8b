package app.gula.engine.library

import app.gula.engine.contracts.ExtractionConfidence
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.ScanLocation
import app.gula.engine.contracts.VerificationStatus
import kotlinx.serialization.Serializable

/**
 * One physical page of a book. [position] is the page's place in the physical
 * sequence, counted from 1. A missing page carries an explicit [labelSource]
 * so that a derived label stays visible as such.
 */
@Serializable
public data class PageSlot(
    val position: Int,
    val page: PrintedPage,
    val status: SlotStatus,
    val chapterId: String? = null,
    /**
     * Where [page]'s label came from. Required, never defaulted: a page is
     * MISSING exactly when its label is [LabelSource.EXPECTED].
     */
    val labelSource: LabelSource,
    /**
     * Whether the pairing of a scan to this position has been verified.
     */
    val mappingVerified: Boolean = false,
    val scan: ScanLocation? = null,
    /**
     * File name of the page's scan image, if any.
     */
    val scanFileName: String? = null,
    /**
     * How sure the label reading was; null when there is no reading.
     */
    val confidence: ExtractionConfidence? = null,
    val verification: VerificationStatus = VerificationStatus.UNVERIFIED,
    /**
     * Signals raised for this page by later checks.
     */
    val flags: Int = 0,
) {
    init {
        // The first page is 1, so zero or a negative position throws.
        require(position >= 1) { "positions count from 1" }
        // The check runs both ways: a MISSING slot must carry an EXPECTED label, and an EXPECTED
        // label may only sit on a MISSING slot. Either mismatch throws IllegalArgumentException
        // when the slot is built.
        require((status == SlotStatus.MISSING) == (labelSource == LabelSource.EXPECTED)) {
            "only a missing page has an expected label"
        }
    }

    /**
     * Any status other than PRESENT reads as false, not only MISSING.
     */
    public val isPresent: Boolean get() = status == SlotStatus.PRESENT
}
