package app.gula.ui.workspace

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

import app.gula.engine.review.MissingAnswer
import app.gula.engine.review.MissingItem

/** Content for one missing item: its card as a lazy list item (kind 0) or its answer
 * buttons in a flow row (otherwise), with a text button for SKIP. */
private class MissingItemSlot(
    private val item: MissingItem,
    private val actions: UnderstoodActions,
    private val kind: Byte,
) {
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            // Kind 0 shows the whole card; any other kind emits one button per answer, in the
            // item's answer order.
            0.toByte() -> MissingCard(item, actions)
            else -> item.answers.forEach { answer ->
                if (answer == MissingAnswer.SKIP) {
                    // SKIP gets a text button and every other answer gets an outlined button; both
                    // report the same item and answer.
                    TextButton(onClick = { actions.onAnswerMissing(item, answer) }) { Text(answerLabel(answer)) }
                } else {
                    OutlinedButton(onClick = { actions.onAnswerMissing(item, answer) }) { Text(answerLabel(answer)) }
                }
            }
        }
    }
}
