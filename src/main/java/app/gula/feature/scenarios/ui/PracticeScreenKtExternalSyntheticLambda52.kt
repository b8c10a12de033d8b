/*
 * Click handler for one condition change that sends its id to an action chosen by classId. Values
 * 0, 3 and 4 mark the intervention done, 2 undoes the change, and 1, 5 or any other value apply
 * it.
 */
package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.ConditionChange

class PracticeScreenKtExternalSyntheticLambda52(
    private val actions: PracticeActions,
    private val change: ConditionChange,
    // Selects which of the merged lambdas runs.
    private val classId: Byte
) : () -> Unit {
    override fun invoke() {
        when (classId.toInt()) {
            0, 3, 4 -> actions.onInterventionDone(change.id)
            1, 5 -> actions.onApply(change.id)
            2 -> actions.onUndo(change.id)
            else -> actions.onApply(change.id)
        }
    }
}
