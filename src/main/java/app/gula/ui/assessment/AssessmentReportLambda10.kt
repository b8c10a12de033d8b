/*
 * Supplies the content of one of three buttons chosen by mode, and each button passes the current
 * value of state to function when clicked. Mode 0 shows a filled button enabled only while state
 * holds a non-null value. Mode 1 shows a text button enabled only while state holds a non-blank
 * string. Any other mode shows a filled button that is passed false for enabled. Each click lambda
 * is remembered, so recomposition reuses it until its keys change.
 */
package app.gula.ui.assessment

import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.gula.feature.library.ui.PageViewKt
import app.gula.feature.scenarios.ui.ExportKt

class AssessmentReportLambda10(
    @JvmField val mode: Byte,
    @JvmField val state: MutableState<Any?>,
    @JvmField val function: Function1<Any?, Unit>,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, intValue: Int) {
        when (mode.toInt()) {
            0 -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        (intValue and 3) != 2,
                    )
                ) {
                    // Only function is a key here. The lambda reads state.value at click time, not
                    // when it is built, so a new value needs no new lambda.
                    val changed = composer.changed(function)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick == Composer.Empty) {
                        onClick = { function(state.value) }
                        composer.updateRememberedValue(onClick)
                    }
                    // The enabled argument is state.value != null, so the button turns on as soon
                    // as state holds any value and off again if it is set back to null.
                    CardKt.Button(
                        onClick as Function0<Unit>,
                        null,
                        state.value != null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        SkillsManualKt.`_lambda$_1139732251`,
                        composer,
                        805306368,
                        506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        (intValue and 3) != 2,
                    )
                ) {
                    // state.value must be a String in this mode; null or any other type makes the
                    // cast throw. Whitespace-only text counts as blank, so the button stays
                    // disabled for it.
                    val enabled = !(state.value as String).isBlank()
                    // State is a key here as well as function, unlike the other two modes. The
                    // lambda still reads state.value when tapped.
                    val changed = composer.changed(function) or composer.changed(state)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick == Composer.Empty) {
                        onClick = { function(state.value) }
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(
                        onClick as Function0<Unit>,
                        null,
                        enabled,
                        null,
                        null,
                        null,
                        PageViewKt.`lambda$1556712835`,
                        composer,
                        805306368,
                        506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(
                        intValue and 1,
                        (intValue and 3) != 2,
                    )
                ) {
                    val changed = composer.changed(function)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick == Composer.Empty) {
                        onClick = { function(state.value) }
                        composer.updateRememberedValue(onClick)
                    }
                    // Passed false for enabled, so this button does not respond to clicks whatever
                    // state holds. Its label comes from ExportKt's shared content lambda.
                    CardKt.Button(
                        onClick as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        ExportKt.`_lambda$_945845932`,
                        composer,
                        805306368,
                        510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
