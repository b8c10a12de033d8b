/*
 * Supplies the confirm button and the body of the review dialog as two variants of one function
 * object. The constructor used sets the variant: the (actions, reason, text) order gives the
 * button, and the (reason, text, actions) order gives the body. The button calls
 * actions.onConfirmDialog and is enabled only while reason is not blank; its label is built from
 * text. The body shows reason above an outlined field whose value is text and whose edits go to
 * actions.onDialogText. The field's shown value changes only when a new text is passed in.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import app.gula.ui.components.DialogsLambda0

// Its bodies are built in Labels.kt (ReviewDialogView); this merged form stays out of the build.
// Dialog pieces: variant 0 is the confirm button, variant 1 the text body with its input field.
class ReviewScreenLambda22 : Function2<Composer, Int, Unit> {
    /**
     * Fixed by the constructor: 0 for the button and 1 for the body; invoke sends every non-zero
     * value to the body.
     */
    val variant: Byte
    val actions: ReviewActions
    val reason: String
    val text: String

    constructor(actions: ReviewActions, reason: String, text: String) {
        variant = 0
        this.actions = actions
        this.reason = reason
        this.text = text
    }

    /**
     * The swapped parameter order is what tells this constructor apart and sets variant 1.
     */
    constructor(reason: String, text: String, actions: ReviewActions) {
        variant = 1
        this.reason = reason
        this.text = text
        this.actions = actions
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (variant.toInt()) {
            0 -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // isBlank treats empty and whitespace-only input alike, so a reason of "" or "
                    // " disables the button.
                    Button(actions.onConfirmDialog, null, !reason.isBlank(), null, null, null, null, null,
                            rememberComposableLambda(-1282259038, DialogsLambda0(text, 9), composer), composer,
                            805306368, 506)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // An 8.dp gap separates the reason text from the input field.
                    val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(8.dp),
                            Alignment.Start, composer, 6)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    // A plain Modifier lets the column wrap its content rather than fill its
                    // parent.
                    val modifier = composer.materializeModifier(Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)
                    // Reads bodyMedium from the current Material typography so the reason text
                    // follows the theme.
                    val bodyMedium = composer.consume(LocalTypography).bodyMedium
                    Text(reason, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium,
                            composer, 0, 0, 131070)
                    val onDialogText = actions.onDialogText
                    // The field spans the column width at a fixed 180.dp height.
                    val fieldModifier = Modifier.fillMaxWidth(1.0f).height(180.dp)
                    OutlinedTextField(text, onDialogText, fieldModifier, false, null, null, null, null, null,
                            null, false, null, null, null, false, 0, 0, null, null, composer, 384, 0, 8388600)
                    // Closes the column node opened above.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
