/*
 * Wraps one of several home-screen composable blocks in a two-argument (composer, flags) function
 * so it can be passed as composable content. Kind 0 renders HomeScreen with the stored function.
 * Kinds 1 to 5 each render an AddButton with a fixed label, whose click handler is a
 * HomeScreenClickActions built from the same function plus a per-label id. Those handlers live in
 * the composer's remembered slots, so recomposition reuses them until the function changes. Any
 * other kind draws nothing.
 */
package app.gula.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import app.gula.feature.scenarios.ui.AddButton
import app.gula.ui.components.GulaIcons

/**
 * Composable content blocks of the home screen; [classId] selects which block is rendered.
 */
class HomeScreenComposables(
    val function: Function1<Any?, Any?>,
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    /**
     * The Int is ignored, and this constructor always yields kind 0, the full HomeScreen block.
     */
    constructor(unused: Int, function: Function1<Any?, Any?>) : this(function, 0)
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        val kind = classId
        // Composer.Empty is what rememberedValue returns for a slot never written, so comparing
        // against it detects the first composition of a branch.
        val policy = Composer.Empty
        val unit = Unit
        val function = this.function
        when (kind) {
            0.toByte() -> {
                val composer = composerArg as GapComposer
                // updateChangedFlags(1) passes the changed bit on to HomeScreen, and flagsArg is
                // not read in this branch.
                HomeScreen(function, composer, Updater.updateChangedFlags(1))
                return unit
            }
            1.toByte() -> {
                val composer = composerArg as GapComposer
                val intValue = flagsArg as Int
                // The low two bits of flags decide whether the block runs: a value of 2 marks
                // unchanged inputs, which lets the composer skip the whole group through
                // skipToGroupEnd.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The handler is rebuilt only when function changed or the slot is empty;
                    // otherwise the same instance is reused, so AddButton gets a stable callback
                    // across recompositions.
                    val changed = composer.changed(function)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === policy) {
                        // Each label is paired with an id: Add a set uses 3, Add an answer 2, Add
                        // a change 4, Add a priority 5 and Add a question 1. Changing an id
                        // changes which action the button triggers.
                        remembered = HomeScreenClickActions(function, 3)
                        composer.updateRememberedValue(remembered)
                    }
                    AddButton("Add a set", remembered as Function0<Unit>, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2.toByte() -> {
                val composer = composerArg as GapComposer
                val intValue = flagsArg as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val changed = composer.changed(function)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === policy) {
                        remembered = HomeScreenClickActions(function, 2)
                        composer.updateRememberedValue(remembered)
                    }
                    AddButton("Add an answer", remembered as Function0<Unit>, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            3.toByte() -> {
                val composer = composerArg as GapComposer
                val intValue = flagsArg as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val changed = composer.changed(function)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === policy) {
                        remembered = HomeScreenClickActions(function, 4)
                        composer.updateRememberedValue(remembered)
                    }
                    AddButton("Add a change", remembered as Function0<Unit>, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            4.toByte() -> {
                val composer = composerArg as GapComposer
                val intValue = flagsArg as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val changed = composer.changed(function)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === policy) {
                        remembered = HomeScreenClickActions(function, 5)
                        composer.updateRememberedValue(remembered)
                    }
                    AddButton("Add a priority", remembered as Function0<Unit>, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            5.toByte() -> {
                val composer = composerArg as GapComposer
                val intValue = flagsArg as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val changed = composer.changed(function)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === policy) {
                        remembered = HomeScreenClickActions(function, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    AddButton("Add a question", remembered as Function0<Unit>, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // The else branch (the kind-picker column) moved to HomeScreen.kt, NewDraftDialog.
        }
        // Kinds outside 0 to 5 fall through the when and return Unit without emitting anything.
        return unit
    }
}
