/*
 * Turns one edited value into an update of a single priority entry of a ScenarioForm and passes
 * that update to function. Branches 0 to 4 cast the input and build a priority updater from it.
 * Each then wraps that updater in a new instance through the secondary constructor. As a result,
 * the form itself is only ever rewritten in the else branch.
 */
package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.BookReference
import app.gula.engine.scenarios.PriorityForm
import app.gula.engine.scenarios.ScenarioForm

public class EditorScreenKtExternalSyntheticLambda132(
    @JvmField val function: Function1<Any?, Any?>,
    @JvmField val index: Int,
    // Selects which of the merged lambda bodies this instance runs
    @JvmField val classId: Byte,
) : Function1<Any?, Any?> {

    /**
     * Fixes classId at 5, so the instance always takes the else branch of invoke and acts as a
     * ScenarioForm to ScenarioForm mapper for index.
     */
    constructor(index: Int, function: Function1<Any?, Any?>) : this(function, index, 5)

    override fun invoke(o: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val s = o as String
                val lambda = EditorScreenKtExternalSyntheticLambda175(s, 5)
                function.invoke(EditorScreenKtExternalSyntheticLambda132(index, lambda))
                return Unit
            }
            1 -> {
                val s = o as String
                val lambda = EditorScreenKtExternalSyntheticLambda175(s, 14)
                function.invoke(EditorScreenKtExternalSyntheticLambda132(index, lambda))
                return Unit
            }
            2 -> {
                val booleanValue = o as Boolean
                // With classId 1, EditorScreenKtExternalSyntheticLambda144 replaces the third
                // property of the PriorityForm with booleanValue; branch 3 below uses classId 0,
                // which replaces the fourth.
                val lambda = EditorScreenKtExternalSyntheticLambda144(1, booleanValue)
                function.invoke(EditorScreenKtExternalSyntheticLambda132(index, lambda))
                return Unit
            }
            3 -> {
                val booleanValue = o as Boolean
                val lambda = EditorScreenKtExternalSyntheticLambda144(0, booleanValue)
                function.invoke(EditorScreenKtExternalSyntheticLambda132(index, lambda))
                return Unit
            }
            4 -> {
                val reference = o as BookReference
                val lambda = EditorViewModelExternalSyntheticLambda4(reference, 2)
                function.invoke(EditorScreenKtExternalSyntheticLambda132(index, lambda))
                return Unit
            }
            else -> {
                val form = o as ScenarioForm
                // Applies the update only to the priority at this index
                val list = form.priorities.mapIndexed { i, priority ->
                    if (i == index) function.invoke(priority) as PriorityForm else priority
                }
                return form.copy(priorities = list)
            }
        }
    }
}
