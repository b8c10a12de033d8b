/*
 * Packs several small screen pieces into one no-argument composable. Each secondary constructor
 * fixes an integer selector and stores one boolean plus three captured values. invoke switches on
 * that selector, casts the captured values back to their expected types and calls the matching
 * composable. The boolean plays a different role in each branch, such as a switch's checked state
 * or a card's busy state. Because the captured slots are typed Any, a constructor and its invoke
 * branch must agree on slot order and types, or invoke throws a ClassCastException.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.data.crypto.StorageFailure
import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.assessment.RubricStep
import app.gula.engine.structured.OrientationCheck
import app.gula.feature.scenarios.ui.SwitchRow
import app.gula.feature.simplified.ui.ReviewActions
import app.gula.ui.StorageErrorScreen
import app.gula.ui.assessment.ChatActions
import app.gula.ui.assessment.InputRow
import app.gula.ui.assessment.SpeechState
import app.gula.ui.assessment.StepCard
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind
import app.gula.ui.settings.ThemeOption

/**
 * Several composable lambda bodies shared by one class; `$arity` selects which one runs.
 */
class AoCheckLambda5 private constructor(
    private val `$arity`: Int,
    private val `$flags`: Boolean,
    private val `$captured0`: Any,
    private val `$captured1`: Any,
    private val `$captured2`: Any,
) : @Composable () -> Unit {
    /**
     * Selector 3, for InputRow. The changed argument is accepted but not stored, so it has no
     * effect on what invoke draws.
     */
    constructor(
        actions: ReviewActions,
        state: SpeechState,
        chatActions: ChatActions,
        flag: Boolean,
        changed: Int,
    ) : this(3, flag, actions, state, chatActions)

    /**
     * Selector 2, for StorageErrorScreen. The two actions keep their order, primary then
     * secondary, and changed is not stored.
     */
    constructor(
        failure: StorageFailure,
        flag: Boolean,
        primaryAction: Function0<Unit>,
        secondaryAction: Function0<Unit>,
        changed: Int,
    ) : this(2, flag, failure, primaryAction, secondaryAction)

    /**
     * The selector comes from classId. A value of 1 routes to SwitchRow, where callback must be a
     * Function1<Boolean, Unit>. A value such as 5, outside 0 to 4, routes to ThemeOption, where
     * callback must be a Function0<Unit>.
     */
    constructor(
        label: String,
        description: String,
        flag: Boolean,
        callback: Function<*>,
        changed: Int,
        classId: Byte,
    ) : this(classId.toInt(), flag, label, description, callback)

    /**
     * Selector 0, for the orientation check. onAnswer is later cast to take a Sphere and its new
     * Boolean answer.
     */
    constructor(flag: Boolean, summary: String, answers: Map<String, Boolean>, onAnswer: Function2<*, *, *>) : this(
        0,
        flag,
        summary,
        answers,
        onAnswer,
    )

    /**
     * Selector 4. hint is stored first, so slot order differs from parameter order: invoke reads
     * sheet from the second slot and step from the third.
     */
    constructor(
        sheet: AssessmentSheet,
        step: RubricStep,
        flag: Boolean,
        hint: String,
        changed: Int,
    ) : this(4, flag, hint, sheet, step)

    @Composable
    public override operator fun invoke() {
        // Every branch reads the same three slots, so what a slot holds depends entirely on which
        // constructor set the selector.
        when (`$arity`) {
            0 -> {
                val summary = `$captured0` as String
                val answers = `$captured1` as Map<String, Boolean>
                val onAnswer = `$captured2` as Function2<OrientationCheck.Sphere, Boolean, Unit>
                AoCheckContent(`$flags`, summary, answers, onAnswer)
            }
            // Here the stored boolean becomes the switch's checked state.
            1 -> SwitchRow(
                label = `$captured0` as String,
                description = `$captured1` as String,
                checked = `$flags`,
                onChange = `$captured2` as Function1<Boolean, Unit>,
            )
            2 -> StorageErrorScreen(
                `$captured0` as StorageFailure,
                `$flags`,
                `$captured1` as Function0<Unit>,
                `$captured2` as Function0<Unit>,
            )
            3 -> InputRow(
                `$captured0` as ReviewActions,
                `$captured1` as SpeechState,
                `$captured2` as ChatActions,
                `$flags`,
            )
            // Here the stored boolean becomes the card's busy flag.
            4 -> StepCard(
                sheet = `$captured1` as AssessmentSheet,
                step = `$captured2` as RubricStep,
                busy = `$flags`,
                hint = `$captured0` as String,
            )
            else -> ThemeOption(
                `$captured0` as String,
                `$captured1` as String,
                `$captured2` as Function0<Unit>,
                `$flags`,
            )
        }
    }
}
