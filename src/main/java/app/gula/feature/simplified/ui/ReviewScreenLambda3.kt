/*
 * Maps a variant number to one call on ReviewActions when clicked, which closes the dialog, opens
 * a specific dialog, or switches the tab.
 */
package app.gula.feature.simplified.ui

// Shared click handler; variant selects the dialog or tab it opens.
class ReviewScreenLambda3(val actions: ReviewActions, val variant: Byte) : Function0<Unit> {

    /**
     * Variants 0, 2, 8 and 9 close the dialog. 3 and 4 open Note and Dispute with empty text, 5
     * and 6 both open Withdraw, and 7 opens Approve. Variants 1, 10 and 11 select a tab, and any
     * other value, including negatives, selects FINDINGS.
     */
    override fun invoke() {
        when (variant.toInt()) {
            0 -> actions.onDialog.invoke(null)
            1 -> actions.onTab.invoke(ReviewTab.POINTS)
            2 -> actions.onDialog.invoke(null)
            3 -> actions.onDialog.invoke(ReviewDialog.Note(""))
            4 -> actions.onDialog.invoke(ReviewDialog.Dispute(""))
            5 -> actions.onDialog.invoke(ReviewDialog.Withdraw)
            6 -> actions.onDialog.invoke(ReviewDialog.Withdraw)
            7 -> actions.onDialog.invoke(ReviewDialog.Approve)
            8 -> actions.onDialog.invoke(null)
            9 -> actions.onDialog.invoke(null)
            10 -> actions.onTab.invoke(ReviewTab.ORIGINAL)
            11 -> actions.onTab.invoke(ReviewTab.TEXT)
            else -> actions.onTab.invoke(ReviewTab.FINDINGS)
        }
    }
}
