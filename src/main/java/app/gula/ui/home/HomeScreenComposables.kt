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
     * The Int argument is ignored and this always builds the classId 0 block.
     */
    constructor(unused: Int, function: Function1<Any?, Any?>) : this(function, 0)
    /**
     * composerArg must be a GapComposer. flagsArg must be an Int for every classId except 0, which
     * never reads it.
     */
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        // Any classId from 6 upward falls to the else branch, which renders the kind-picker
        // column.
        val kind = classId
        val policy = Composer.Empty
        val unit = Unit
        val function = this.function
        when (kind) {
            0.toByte() -> {
                val composer = composerArg as GapComposer
                // Passes a fixed changed-flag value of 1 instead of forwarding flagsArg.
                HomeScreen(function, composer, Updater.updateChangedFlags(1))
                return unit
            }
            1.toByte() -> {
                val composer = composerArg as GapComposer
                val intValue = flagsArg as Int
                // The body runs unless the low two bits of the flags equal 2. In that case
                // skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val changed = composer.changed(function)
                    var remembered = composer.rememberedValue()
                    // The click callback is rebuilt only when function changed or the slot is
                    // still Composer.Empty. Otherwise AddButton gets the same instance across
                    // recompositions.
                    if (changed || remembered === policy) {
                        // The action number differs from this block's classId: set 3, answer 2,
                        // change 4, priority 5, question 1, ride-out 0, practice 7. Change both
                        // sides together.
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
            else -> {
                val composer = composerArg as GapComposer
                val intValue = flagsArg as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Caps the column at 520dp so the options don't stretch across wide screens.
                    val modifier = Modifier.widthIn(max = 520.dp)
                    // Children are stacked with 12dp between them and aligned to the start edge.
                    val policy1 = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(12.dp), Alignment.Start, composer, 6)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier1 = composer.materializeModifier(modifier)
                    // Column layout node, emitted by hand
                    composer.startReusableNode()
                    // On first composition a node is created; on recomposition the existing node
                    // is reused.
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Companion.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, composition locals, key hash and modifier are written
                    // into the node before any child is emitted.
                    Updater.set_impl(composer, policy1, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier1, ComposeUiNode.Companion.SetModifier)
                    val vector = GulaIcons.MedicalCross
                    // Each option remembers its callback in its own slot. Slots are matched by
                    // call order, so the order of rememberedValue calls must not change.
                    val changed = composer.changed(function)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === policy) {
                        remembered = HomeScreenClickActions(function, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    // The description tells the user to omit identifiers from a real call.
                    KindOption(vector, "Ride-out call", "Document a call you attended, for school. Leave out names, addresses, phone numbers and other identifiers.", remembered as Function0<Unit>, composer, 432)
                    val vector1 = GulaIcons.School
                    val changed1 = composer.changed(function)
                    var remembered1 = composer.rememberedValue()
                    if (changed1 || remembered1 === policy) {
                        remembered1 = HomeScreenClickActions(function, 7)
                        composer.updateRememberedValue(remembered1)
                    }
                    KindOption(vector1, "Practice scenario", "A fictional call for practicing. It stays labeled as practice everywhere.", remembered1 as Function0<Unit>, composer, 432)
                    // Typography and colors are read from composition locals, so a theme change
                    // recomposes this text.
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk("Gula is a study aid. Official PCRs go through your school's or agency's approved system.", null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 6, 0, 131066)
                    // Closes the node opened by startReusableNode above.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
