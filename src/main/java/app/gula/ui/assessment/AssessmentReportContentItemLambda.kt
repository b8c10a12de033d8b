/*
 * Draws one row of a lazy list of step results. It takes the StepResult at the row's index, checks
 * whether that step's number is in the expansion list, and passes both to SkillsManualKt.StepCard
 * with two remembered callbacks. The expansion list is one MutableState shared by every row built
 * from the same expandedDelegate. The granting callback writes into grantingDelegate, a state held
 * by the caller.
 */
package app.gula.ui.assessment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.gula.engine.assessment.StepResult

class AssessmentReportContentItemLambda(
    @JvmField val items: ArrayList<StepResult>,
    @JvmField val expandedDelegate: MutableState<List<Int>>,
    @JvmField val state: ReportUiState,
    @JvmField val actions: ReportActions,
    @JvmField val grantingDelegate: MutableState<Any?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        intValue: Int,
    ) {
        // If the caller left the scope bits (mask 6) at zero, the scope is compared here and 4
        // (changed) or 2 (unchanged) is added. For intValue 0, a changed scope and an unchanged
        // index, dirty ends as 4 | 16 = 20.
        val flags =
            if ((intValue and 6) == 0) {
                intValue or
                    (if (composer.changed(scope)) {
                        4
                    } else {
                        2
                    })
            } else {
                intValue
            }
        var dirty = flags
        if ((intValue and 0x30) == 0) {
            dirty =
                flags or
                (if (composer.changed(index)) {
                    32
                } else {
                    16
                })
        }
        // The body is skipped only when dirty masked with 0x93 equals 146. For 20 the mask gives
        // 16, so the row is drawn.
        if (composer.shouldExecute(
                dirty and 1,
                (dirty and 0x93) != 146,
            )
        ) {
            // index must lie inside items, or this throws IndexOutOfBoundsException.
            val result = items[index]
            composer.startReplaceGroup(-351279344)
            val expanded = expandedDelegate
            val value = expanded.value.contains(result.step.number.toInt())
            val changed4 = composer.changed(expanded) or composer.changedInstance(result)
            // Remembered values are read back by position, so onToggle must stay before
            // setGranting on every pass.
            var onToggle = composer.rememberedValue()
            // Rebuilt when the expansion state or the result changes, so the lambda uses the
            // current result's step number. With expanded [1, 3], toggling step 3 gives [1] and
            // toggling step 2 gives [1, 3, 2].
            if (changed4 || onToggle == Composer.Empty) {
                onToggle = {
                    // Adds the step number to the expanded list, or removes it when already there.
                    val number = result.step.number.toInt()
                    val current = expanded.value
                    expanded.value = if (number in current) current - number else current + number
                }
                composer.updateRememberedValue(onToggle)
            }
            var setGranting = composer.rememberedValue()
            // Built only on the first composition of this slot and reused after that, since no key
            // is compared.
            if (setGranting == Composer.Empty) {
                setGranting = { granting: Any? -> grantingDelegate.value = granting }
                composer.updateRememberedValue(setGranting)
            }
            SkillsManualKt.StepCard(
                result,
                value,
                onToggle as Function0<Unit>,
                state.messages,
                setGranting as Function1<Any?, Unit>,
                actions.onDeny,
                composer,
                24576,
            )
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
