/*
 * Emits the contents of the style screen's cards: classId 0 shows one SuggestionCard per
 * suggestion, and any other classId shows one switch row per StylePreference. Each row is a
 * toggleable Row node that holds a weighted Column with the preference's title and example text,
 * followed by a Switch. Both cases read StyleUiState and send user input to StyleActions. Nodes
 * are created on first composition and reused on recomposition, so every group or node start must
 * be matched by exactly one end in the same order.
 */
package app.gula.ui.style

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.gula.engine.style.StylePreference

// Card contents of the style screen: the suggestion list (0) and the preference switches (else).
class StyleScreenLambda17(
    val state: StyleUiState,
    val actions: StyleActions,
    val classId: Byte
) : Function2<Any?, Any?, Unit> {
    /**
     * Both branches cast changedArg to Int and use the same skip check before emitting anything.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?) {
        when (classId.toInt()) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // (changed and 3) != 2 is false only when the low two bits equal 2, as with
                // changed = 2; with bit 0 also clear, the composer may skip the whole list.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Cards follow the order of state.suggestions, and an empty list emits
                    // nothing.
                    for (suggestion in state.suggestions) {
                        SuggestionCard(suggestion, actions, composer, 0)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Rows follow the declaration order of StylePreference.entries, so index 0 is
                    // the first declared preference.
                    StylePreference.entries.forEachIndexed { index, preference ->
                        if (index > 0) {
                            // Every row after the first begins with a divider in the
                            // outlineVariant color. Each branch opens its own replace-group key,
                            // so the composer keeps the divider and no-divider shapes apart.
                            composer.startReplaceGroup(726630169)
                            CardKt.HorizontalDivider_9IZ8Weo(
                                null,
                                0.0f,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant,
                                composer,
                                0,
                                3
                            )
                        } else {
                            composer.startReplaceGroup(1050763148)
                        }
                        // Closes whichever replace group was opened above, exactly once per row.
                        composer.end(false)
                        // contains feeds both the toggleable value and the Switch, so the row and
                        // the switch always show the same state.
                        val contains = state.profile.contains(preference)
                        val modifier = Modifier.fillMaxWidth()
                        val role = Role.Switch
                        // The bitwise or evaluates both changed calls, so each one records its
                        // current value in the slot table.
                        val inputsChanged = composer.changed(actions) or composer.changed(preference.ordinal)
                        var onToggle = composer.rememberedValue()
                        // The toggle callback is rebuilt only when actions or the preference's
                        // ordinal changes, or when the slot is empty; otherwise the remembered
                        // lambda is reused.
                        if (inputsChanged || onToggle === Composer.Empty) {
                            onToggle = { checked: Boolean -> actions.onToggle(preference, checked) }
                            composer.updateRememberedValue(onToggle)
                        }
                        // The whole row is the toggle target with the Switch role, so a tap
                        // anywhere calls actions.onToggle with the new checked value; the Switch
                        // itself gets a null callback.
                        val rowModifier = modifier
                            .toggleable(value = contains, role = role, onValueChange = onToggle as (Boolean) -> Unit)
                            .padding(vertical = 10.dp)

                        // Row(verticalAlignment = CenterVertically)
                        val verticalAlignment = Alignment.CenterVertically
                        // Row measure policy with children centered vertically.
                        val rowPolicy = RowKt.rowMeasurePolicy(SpacerKt.Start_2, verticalAlignment, composer, 48)
                        val rowHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                        // Opens the Row node, which is created only while the composer is
                        // inserting and reused otherwise; the matching end(true) comes after the
                        // Switch.
                        composer.startReusableNode()
                        val inserting = composer.inserting
                        val constructor = LayoutNode.Constructor
                        if (inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                        // Writes the measure policy, composition locals and key hash to the node.
                        // Updater set writes only when inserting or when the value differs.
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        Updater.set_impl(composer, rowLocals, setLocals)
                        val setHash = ComposeUiNode.SetCompositeKeyHash
                        Updater.set_impl(composer, rowHash, setHash)
                        Updater.reconcile_impl(composer)
                        val setModifier = ComposeUiNode.SetModifier
                        Updater.set_impl(composer, rowMaterialized, setModifier)
                        // Weight 1 with fill true makes the Column take all the width the Switch
                        // leaves, which pushes the Switch to the end of the row.
                        val weight = LayoutWeightElement(1.0f, true)

                        // Column(Modifier.weight(1f)) with title and example
                        val columnPolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top, Alignment.Start, composer, 0)
                        val columnHash = composer.compositeKeyHashCode.hashCode()
                        val columnLocals = composer.currentCompositionLocalScope()
                        // The Column reuses the Row's setters and node constructor, and its only
                        // modifier is the weight.
                        val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, weight)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, columnLocals, setLocals)
                        Updater.set_impl(composer, columnHash, setHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, columnMaterialized, setModifier)
                        // The title uses the bodyLarge style from the current Typography.
                        val title = preference.title
                        val typography = TypographyKt.LocalTypography
                        TextKt.Text_Nvy7gAk(
                            title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.consume(typography) as Typography).bodyLarge,
                            composer, 0, 0, 131070
                        )
                        val example = preference.example
                        // The example text uses bodyMedium in the onSurfaceVariant color, so it
                        // sits below the title as secondary text.
                        val bodyMedium = (composer.consume(typography) as Typography).bodyMedium
                        TextKt.Text_Nvy7gAk(
                            example, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            bodyMedium, composer, 0, 0, 131066
                        )
                        // Closes the Column node; the Switch that follows becomes the Row's last
                        // child.
                        composer.end(true)
                        // The Switch is display-only here, because the row's toggleable modifier
                        // handles taps.
                        SwitchKt.Switch(contains, null, null, false, null, composer, 48)
                        // Closes the Row node opened at its startReusableNode.
                        composer.end(true)
                    }
                } else {
                    // When skipping, the composer leaves the rows it emitted before in place.
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
