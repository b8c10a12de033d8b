package app.gula.ui.home

import androidx.compose.runtime.MutableState

import app.gula.data.db.DraftKind
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.scenarios.DifficultyFilter
import app.gula.engine.scenarios.RandomOptions

class HomeScreenKtExternalSyntheticLambda9(
    val classId: Byte,
    val state: MutableState<Any?>,
    val function: Function1<Any?, Any?>
) : Function1<Any?, Any?> {

    /**
     * This constructor always selects branch 0, the draft-kind picker, whose body moved to
     * HomeScreen.kt (HomeContent); id 0 now falls to the else branch.
     */
    constructor(function: Function1<Any?, Any?>, state: MutableState<Any?>) : this(0, state, function)

    // Each option change keeps the other options of the current value as they are
    override fun invoke(o: Any?): Any? {
        when (classId.toInt()) {
            // Branch 0 (the draft-kind picker's choice) moved to HomeScreen.kt, HomeContent.
            1 -> {
                val filter = o as DifficultyFilter
                // copy is positional: this replaces only the first component. Branch 3 replaces
                // the third and keeps the first two as they are.
                val options = (state.value as RandomOptions).copy(filter)
                // The new options are stored before the callback runs, so the state and the
                // callback always get the same value.
                state.value = options
                function.invoke(options)
            }
            2 -> {
                val scenarioClass = o as ScenarioClass?
                val current = state.value as RandomOptions
                val options = current.copy(current.component1(), scenarioClass)
                state.value = options
                function.invoke(options)
            }
            3 -> {
                val booleanValue = o as Boolean
                val current = state.value as RandomOptions
                val options = current.copy(current.component1(), current.component2(), booleanValue)
                state.value = options
                function.invoke(options)
            }
            else -> {
                val booleanValue = o as Boolean
                val current = state.value as RandomOptions
                val options = current.copy(
                    current.component1(), current.component2(), current.component3(), booleanValue
                )
                state.value = options
                function.invoke(options)
            }
        }
        return Unit
    }
}
