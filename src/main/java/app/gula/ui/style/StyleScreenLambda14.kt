/*
 * Adapts a composable call to the (composer, changed) two-argument shape and picks which
 * composable to run by classId. target and payload carry the call's two object arguments, and
 * packedValue carries its Long argument, which the timer cases use as a color. The secondary
 * constructors fix classId at 1, 3 or 4 and set the argument order. Ids 0 and 2 go through the
 * primary constructor. The changed constructor parameter is not kept as a property.
 */
package app.gula.ui.style

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardKt
import androidx.compose.material3.tokens.TypographyKeyTokens
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.scenarios.TimerState
import app.gula.feature.scenarios.ui.ExportKt
import app.gula.feature.scenarios.ui.PracticeUiState
import app.gula.feature.scenarios.ui.StudentPane
import app.gula.feature.scenarios.ui.TimerText

// Composable callbacks taking a composer and change flags, picked by classId.
class StyleScreenLambda14(
    val classId: Byte,
    changed: Int,
    val packedValue: Long,
    val target: Any?,
    val payload: Any?
) : Function2<Any?, Any?, Unit> {

    /**
     * Builds classId 1: the Long goes first to the text-style provider, followed by the tokens and
     * the content lambda.
     */
    constructor(packedValue: Long, tokens: TypographyKeyTokens, content: Function2<*, *, *>, changed: Int) :
        this(1, changed, packedValue, tokens, content)

    /**
     * Builds classId 3: the timer state becomes target, the modifier becomes payload and color
     * becomes packedValue.
     */
    constructor(state: TimerState, color: Long, modifier: Modifier, changed: Int) :
        this(3, changed, color, state, modifier)

    /**
     * Builds classId 4 with changed set to 0; the toggle state is held so the button can clear it.
     */
    constructor(state: PracticeUiState, color: Long, toggleState: MutableState<Boolean>) :
        this(4, 0, color, state, toggleState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?) {
        when (classId.toInt()) {
            // Cases 0 to 3 ignore changedArg and pass flags computed from a fixed constant through
            // Updater.updateChangedFlags.
            0 -> {
                val ui = target as StyleUiState
                val actions = payload as StyleActions
                val composer = composerArg as GapComposer
                StyleContent(ui, actions, packedValue, composer, Updater.updateChangedFlags(1))
            }
            1 -> {
                val tokens = target as TypographyKeyTokens
                val content = payload as Function2<*, *, *>
                val composer = composerArg as GapComposer
                CardKt.ProvideTextStyleFromToken_3J_VO9M(
                    packedValue,
                    tokens,
                    content,
                    composer,
                    Updater.updateChangedFlags(49)
                )
            }
            2 -> {
                val state = target as PracticeUiState
                val item = payload as ScenarioRecord
                val composer = composerArg as GapComposer
                StudentPane(state, item, packedValue, composer, Updater.updateChangedFlags(1))
            }
            3 -> {
                val state = target as TimerState
                val modifier = payload as Modifier
                val composer = composerArg as GapComposer
                TimerText(state, packedValue, modifier, composer, Updater.updateChangedFlags(385))
            }
            else -> {
                val state = target as PracticeUiState
                val toggleState = payload as MutableState<Boolean>
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Runs the body unless the composer may skip it. For example, with changed = 2, (2
                // and 3) == 2 makes the second argument false and bit 0 is clear, so the composer
                // can skip to the group end.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val timer = state.timer
                    TimerText(
                        timer,
                        packedValue,
                        Modifier.padding(end = 16.dp),
                        composer,
                        384
                    )
                    // Composer.Empty marks a slot that has never been written, so the click lambda
                    // is created on first composition and the same instance is reused on every
                    // later pass.
                    var onClick = composer.rememberedValue()
                    if (onClick === Composer.Empty) {
                        onClick = { toggleState.value = false }
                        composer.updateRememberedValue(onClick)
                    }
                    // The filled tonal button's click sets toggleState to false, and its label
                    // content is ExportKt.`_lambda$_54533921`.
                    CardKt.FilledTonalButton(
                        onClick as () -> Unit,
                        Modifier.padding(end = 12.dp),
                        false,
                        null,
                        null,
                        null,
                        null,
                        ExportKt.`_lambda$_54533921`,
                        composer,
                        805306422,
                        508
                    )
                } else {
                    // When skipping, the composer jumps past this group and keeps the timer and
                    // button it emitted before.
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
