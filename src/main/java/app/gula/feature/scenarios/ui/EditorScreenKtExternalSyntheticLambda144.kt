package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.PriorityForm
import app.gula.engine.scenarios.ScenarioForm

public class EditorScreenKtExternalSyntheticLambda144(
    // Selects which of the merged lambda bodies this instance runs
    @JvmField val classId: Byte,
    @JvmField val flag: Boolean,
) : Function1<Any?, Any?> {

    /**
     * classId 0 and 1 require a PriorityForm and any other value a ScenarioForm; a mismatched
     * input throws ClassCastException.
     */
    override fun invoke(o: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val form = o as PriorityForm
                // Copies the form with only its fourth property replaced
                return form.copy(form.component1(), form.component2(), form.component3(), flag)
            }
            1 -> {
                val form = o as PriorityForm
                // Copies the form with only its third property replaced
                return form.copy(form.component1(), form.component2(), flag)
            }
            else -> {
                val form = o as ScenarioForm
                // Copies the form with only its twenty-seventh property replaced
                return form.copy(
                    form.component1(), form.component2(), form.component3(), form.component4(),
                    form.component5(), form.component6(), form.component7(), form.component8(),
                    form.component9(), form.component10(), form.component11(), form.component12(),
                    form.component13(), form.component14(), form.component15(), form.component16(),
                    form.component17(), form.component18(), form.component19(), form.component20(),
                    form.component21(), form.component22(), form.component23(), form.component24(),
                    form.component25(), form.component26(), flag
                )
            }
        }
    }
}
