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
    constructor(
        actions: ReviewActions,
        state: SpeechState,
        chatActions: ChatActions,
        flag: Boolean,
        changed: Int,
    ) : this(3, flag, actions, state, chatActions)

    constructor(
        failure: StorageFailure,
        flag: Boolean,
        primaryAction: Function0<Unit>,
        secondaryAction: Function0<Unit>,
        changed: Int,
    ) : this(2, flag, failure, primaryAction, secondaryAction)

    /**
     * classId picks the branch: 1 shows a SwitchRow, and any value other than 0 to 4 falls through
     * to ThemeOption. The callback is cast to Function1 for 1 and to Function0 otherwise.
     */
    constructor(
        label: String,
        description: String,
        flag: Boolean,
        callback: Function<*>,
        changed: Int,
        classId: Byte,
    ) : this(classId.toInt(), flag, label, description, callback)

    constructor(flag: Boolean, summary: String, answers: Map<String, Boolean>, onAnswer: Function2<*, *, *>) : this(
        0,
        flag,
        summary,
        answers,
        onAnswer,
    )

    /**
     * The fields are stored in a different order from the parameters: hint goes in `$captured0`,
     * sheet in `$captured1` and step in `$captured2`. Branch 4 reads them back in that order.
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
        // Each branch casts the captured values to the types its constructor stored. An `$arity`
        // that does not match those types throws ClassCastException here.
        when (`$arity`) {
            0 -> {
                val summary = `$captured0` as String
                val answers = `$captured1` as Map<String, Boolean>
                val onAnswer = `$captured2` as Function2<OrientationCheck.Sphere, Boolean, Unit>
                // Width is capped at 560dp, and the column scrolls so the four spheres and the
                // notice stay reachable on short screens.
                Column(
                    modifier = Modifier.widthIn(max = 560.dp).verticalScroll(state = rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(space = 8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "For a patient who is alert. If they aren't, write AVPU in your notes instead (V, P or U).",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The divider is drawn only before rows after the first, so it sits between
                    // spheres and never above the first one.
                    OrientationCheck.SPHERES.forEachIndexed { index, sphere ->
                        if (index > 0) HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Weight 1 gives the title and question the remaining width, so the
                            // chips keep their natural size at the end of the row.
                            Column(
                                modifier = Modifier.weight(weight = 1.0f),
                                horizontalAlignment = Alignment.Start,
                            ) {
                                Text(text = sphere.title, style = MaterialTheme.typography.titleSmall)
                                Text(
                                    text = "“" + sphere.question + "”",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // A sphere with no entry in answers selects neither chip, because
                                // null equals neither true nor false.
                                FilterChip(
                                    selected = answers[sphere.name] == true,
                                    onClick = {
                                        onAnswer.invoke(sphere, true)
                                    },
                                    label = `lambda$1405758533`,
                                )
                                FilterChip(
                                    selected = answers[sphere.name] == false,
                                    onClick = {
                                        onAnswer.invoke(sphere, false)
                                    },
                                    label = `lambda$1079204654`,
                                )
                            }
                        }
                    }
                    // True shows the summary that will be added to the notes. False shows the
                    // prompt to answer all four instead.
                    if (`$flags`) {
                        Notice(
                            NoticeKind.SUCCESS,
                            "Adds to your notes: " + summary,
                            Modifier.fillMaxWidth(fraction = 1.0f),
                        )
                    } else {
                        Text(
                            text = "Answer all four to add the result.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
            // The switch state comes from `$flags`, so the row shows the value it was built with
            // until the caller builds it again.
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
