/*
 * Composable content that either lays out the sheet column for a practice scenario or shows a
 * modal bottom sheet dialog, chosen by classId. Each constructor fills only the fields its branch
 * reads and sets the rest to null, Color.Unspecified or 0. invoke reads those fields with !!, so
 * it relies on classId matching the constructor that built the instance.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ModalBottomSheetDialog
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.Color

import app.gula.engine.contracts.ScenarioRecord

class PracticeScreenKtExternalSyntheticLambda48 : @Composable () -> Unit {
    // Selects which of the merged lambdas runs.
    private val classId: Byte
    private val scope: ColumnScope?
    private val state: PracticeUiState?
    private val record: ScenarioRecord?
    private val actions: PracticeActions?
    private val elapsedMs: Long
    private val onDismissRequest: (() -> Unit)?
    private val color: Color
    private val properties: ModalBottomSheetProperties?
    private val predictiveBackProgress: Animatable<Float, AnimationVector1D>?
    private val content: ComposableLambdaImpl?

    constructor(
        onDismissRequest: () -> Unit,
        color: Color,
        properties: ModalBottomSheetProperties,
        predictiveBackProgress: Animatable<Float, AnimationVector1D>,
        content: ComposableLambdaImpl,
        changed: Int
    ) {
        // The dialog constructor always sets classId 2, which invoke sends to the
        // ModalBottomSheetDialog branch.
        classId = 2
        this.onDismissRequest = onDismissRequest
        this.color = color
        this.properties = properties
        this.predictiveBackProgress = predictiveBackProgress
        this.content = content
        scope = null
        state = null
        record = null
        actions = null
        elapsedMs = 0L
    }

    constructor(
        scope: ColumnScope,
        state: PracticeUiState,
        record: ScenarioRecord,
        elapsedMs: Long,
        actions: PracticeActions,
        changed: Int,
        classId: Byte
    ) {
        // This constructor takes classId from the caller. Values 0 and 1 make the same SheetColumn
        // call. Any other value reaches the dialog branch, whose fields this constructor leaves
        // null, and throws NullPointerException at the first !!.
        this.classId = classId
        this.scope = scope
        this.state = state
        this.record = record
        this.elapsedMs = elapsedMs
        this.actions = actions
        onDismissRequest = null
        color = Color.Unspecified
        properties = null
        predictiveBackProgress = null
        content = null
    }

    @Composable
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                scope!!.SheetColumn(
                    state!!,
                    record!!,
                    elapsedMs,
                    actions!!
                )
            }
            1 -> {
                scope!!.SheetColumn(
                    state!!,
                    record!!,
                    elapsedMs,
                    actions!!
                )
            }
            else -> {
                // The dismiss callback, color, properties, back-progress animation and content are
                // passed on unchanged, in the order the dialog constructor received them.
                ModalBottomSheetDialog(
                    onDismissRequest!!,
                    color,
                    properties!!,
                    predictiveBackProgress!!,
                    content!!
                )
            }
        }
    }
}
