package app.gula.feature.scenarios.ui

import androidx.compose.foundation.pager.PagerLayoutIntervalContent
import androidx.compose.runtime.MutableState

/**
 * Either guards leaving an edited form or builds the pager's interval content,
 * depending on which constructor created it.
 */
class EditorStateFunction : () -> Any {
    /** 0: close request, 1: pager interval content. */
    val variant: Byte
    val firstState: MutableState<Any?>
    val secondState: MutableState<Any?>
    val function: () -> Any?

    constructor(firstState: MutableState<Any?>, secondState: MutableState<Any?>, function: () -> Any?) {
        variant = 1
        this.firstState = firstState
        this.secondState = secondState
        this.function = function
    }

    /**
     * Parameter order, not types, separates this from the constructor above, so a call that passes
     * the function first gets the close-request variant.
     */
    constructor(function: () -> Any?, firstState: MutableState<Any?>, secondState: MutableState<Any?>) {
        variant = 0
        this.function = function
        this.firstState = firstState
        this.secondState = secondState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (variant.toInt()) {
            0 -> {
                val value = firstState.value as EditorUiState
                val form = value.form
                // A null form means nothing is open for editing, and a form equal to the original
                // has no unsaved edits, so in both cases the action runs directly.
                if (form != null && form != value.original) {
                    // Unsaved changes: raise the flag instead of running the action.
                    secondState.value = true
                } else {
                    function.invoke()
                }
                return Unit
            }
            else -> return PagerLayoutIntervalContent(
                firstState.value as Function4<Any?, Any?, Any?, Any?, Any?>,
                secondState.value as Function1<Any?, Any?>?,
                (function.invoke() as Number).toInt()
            )
        }
    }
}
