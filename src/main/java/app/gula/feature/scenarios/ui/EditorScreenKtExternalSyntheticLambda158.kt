/*
 * Combines a new text or book reference value with the captured FindingForm into an update object,
 * passes it to function and returns Unit. The String branches build
 * EditorScreenKtExternalSyntheticLambda260 with selector 1, 2 or 0 depending on classId. The else
 * branch treats the input as a BookReference instead.
 */
package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.BookReference
import app.gula.engine.scenarios.FindingForm
import app.gula.ui.home.HomeScreenKtExternalSyntheticLambda0

public class EditorScreenKtExternalSyntheticLambda158(
    @JvmField val function: Function1<Any?, Any?>,
    @JvmField val form: FindingForm,
    // Selects which of the merged lambda bodies this instance runs
    @JvmField val classId: Byte,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val s = o as String
                function.invoke(EditorScreenKtExternalSyntheticLambda260(form, s, 1))
                return Unit
            }
            1 -> {
                val s = o as String
                function.invoke(EditorScreenKtExternalSyntheticLambda260(form, s, 2))
                return Unit
            }
            2 -> {
                val s = o as String
                function.invoke(EditorScreenKtExternalSyntheticLambda260(form, s, 0))
                return Unit
            }
            else -> {
                // Any classId of 3 or more lands here, so a String input with such an id fails
                // this cast with ClassCastException.
                val reference = o as BookReference
                function.invoke(HomeScreenKtExternalSyntheticLambda0(form, reference, 2))
                return Unit
            }
        }
    }
}
