/*
 * Runs one of four callbacks picked by variant, casting receiver and argument to the types that
 * branch expects. Variant 0 decides an answered question as "ask" or undoes it; variant 1 removes
 * a key from a PageMap's slots registry; variant 2 hands a function a
 * BackHandlerKt$$ExternalSyntheticLambda1 built from flag and a ScenarioCategory; other variants
 * hand a function a SheetScoreEdit.Result. The file-level suppression lets it reach
 * SavedStateRegistryImpl's lock and keyToProviders.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.gula.ui.workspace

import androidx.activity.compose.`BackHandlerKt$$ExternalSyntheticLambda1`
import androidx.savedstate.internal.SavedStateRegistryImpl

import app.gula.engine.library.PageMap
import app.gula.engine.review.AnsweredQuestion
import app.gula.engine.scenarios.ScenarioCategory
import app.gula.engine.scenarios.SheetScoreEdit

public final class UnderstoodPanelLambda36(
    private val flag: Boolean,
    private val receiver: Any,
    private val argument: Any?,
    private val variant: Int,
) : () -> Unit {

    /**
     * Stores the function as receiver, which variants 2 and above call.
     */
    public constructor(
        function: Function1<*, *>,
        flag: Boolean,
        argument: Any?,
        variant: Int,
    ) : this(flag, function, argument, variant)

    @Suppress("UNCHECKED_CAST")
    public override fun invoke() {
        // Casts are unchecked per branch, so a receiver or argument of the wrong type for the
        // variant throws ClassCastException when invoked.
        when (variant) {
            0 -> {
                val actions = receiver as UnderstoodActions
                val key = (argument as AnsweredQuestion).key
                if (flag) {
                    actions.onDecide(key, "ask")
                } else {
                    actions.onUndo(key)
                }
            }
            1 -> {
                val map = receiver as PageMap
                val key = argument as String
                // With flag false nothing is removed.
                if (flag) {
                    val slots = map.slots as SavedStateRegistryImpl
                    synchronized(slots.lock) {
                        slots.keyToProviders.remove(key)
                    }
                }
            }
            2 -> {
                val function = receiver as (Any?) -> Any?
                val category = argument as ScenarioCategory
                function.invoke(`BackHandlerKt$$ExternalSyntheticLambda1`(flag, category, 3.toByte()))
            }
            else -> {
                // Flag true sends Result(null) whatever text holds; flag false sends Result(text),
                // which is null when argument is null.
                val function = receiver as (Any?) -> Any?
                val text = argument as String?
                function.invoke(SheetScoreEdit.Result(if (flag) null else text))
            }
        }
    }
}
