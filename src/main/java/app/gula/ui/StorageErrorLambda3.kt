/*
 * Each invoke writes a value picked by kind into the one MutableState it holds and returns Unit.
 * The value is true, false, null, an AssessmentMode, or the negation of the current Boolean. Kind
 * 14 instead passes key and true to setDetailContentState.
 */
package app.gula.ui

import androidx.compose.runtime.MutableState

import app.gula.data.db.AssessmentMode
import app.gula.feature.scenarios.ui.setDetailContentState

class StorageErrorLambda3(
    val key: MutableState<Any?>,
    val kind: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (this.kind.toInt()) {
            0 -> key.value = false
            1 -> key.value = false
            2 -> key.value = false
            3 -> key.value = true
            4 -> key.value = false
            5 -> key.value = true
            6 -> key.value = false
            7 -> key.value = false
            8 -> key.value = true
            9 -> key.value = false
            10 -> key.value = false
            11 -> key.value = false
            12 -> key.value = true
            // Kinds 13 and 16 toggle the value, so the current value must be a non-null Boolean or
            // the cast throws.
            13 -> key.value = !(key.value as Boolean)
            14 -> setDetailContentState(key, true)
            15 -> key.value = false
            16 -> key.value = !(key.value as Boolean)
            17 -> key.value = true
            18 -> key.value = false
            19 -> key.value = false
            20 -> key.value = true
            21 -> key.value = null
            22 -> key.value = AssessmentMode.STRICT
            23 -> key.value = AssessmentMode.LEARNING
            24 -> key.value = null
            25 -> key.value = null
            26 -> key.value = null
            27 -> key.value = true
            28 -> key.value = null
            else -> key.value = null
        }
        // Any kind above 28, and any negative byte, falls to the else branch and sets null.
        return Unit
    }
}
