/*
 * Closed set of review dialog states; Correction holds a block index with original and new
 * wording, while Note and Dispute hold text.
 */
package app.gula.feature.simplified.ui

sealed interface ReviewDialog {

    data object Approve : ReviewDialog

    data class Note(val note: String) : ReviewDialog

    data class Correction(
        val blockIndex: Int,
        val original: String,
        val wording: String,
    ) : ReviewDialog

    data class Dispute(val note: String) : ReviewDialog

    data object Withdraw : ReviewDialog
}
