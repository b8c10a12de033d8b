/*
 * Holds the captured values for three composable lambda bodies and runs the one chosen by kind
 * when Compose calls it with a scope, a composer and change flags. Kinds 0 and 2 emit UI and
 * return Unit, while kind 1 returns a scroll Modifier. Each body caches objects in the composer's
 * remembered slots, detects an empty slot by comparing against Composer.Empty, and rebuilds only
 * when a watched input changes. Groups and nodes are opened and closed in matching pairs so the
 * slot table stays aligned.
 */
package app.gula.ui

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.gestures.DefaultScrollableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableKt
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.text.`TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.`TextKt$$ExternalSyntheticLambda3`
import androidx.compose.material3.`TextKt$$ExternalSyntheticLambda4`
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.runtime.StaticProvidableCompositionLocal
import androidx.compose.runtime.Updater
import androidx.compose.runtime.`Updater$$ExternalSyntheticLambda0`
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.LayoutDirection

import app.gula.ui.about.AboutScreenKtLambda8

/**
 * Composable lambda bodies selected by [kind]: a flow row of action buttons (0),
 * a text field scroll modifier (1) and a radio option row with title and description (2).
 */
@Suppress("UNCHECKED_CAST")
class StorageErrorLambda1 private constructor(
    val kind: Int,
    val first: Any?,
    val flag: Boolean,
    val second: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes kind to 2. previousPack becomes the title, changedPack the description, and showHint
     * the radio button's selected state.
     */
    constructor(previousPack: String, changedPack: String, showHint: Boolean) : this(2, previousPack, showHint, changedPack)
    /**
     * The tile byte becomes kind, 0 for the button row or 1 for the scroll modifier. The expected
     * types of key and snackbar depend on that kind, and a wrong pairing fails at the casts in
     * invoke.
     */
    constructor(key: Any?, before: Boolean, snackbar: Any?, tile: Byte) : this(tile.toInt(), key, before, snackbar)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // This is the sentinel that rememberedValue returns while a slot is still empty, so
        // comparing against it marks the first composition.
        val empty: NeverEqualPolicy = Composer.Companion.Empty
        return when (kind) {
            0 -> {
                val onClick = first as () -> Unit
                val state = second as MutableState<Any?>
                p1 as FlowRowScopeInstance
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // shouldExecute gets bit 0 of changed and whether changed and 0x11 differs from
                // 16. For changed = 16 the second argument is false, and for 17 or 0 it is true.
                // When shouldExecute returns false, the body is skipped through skipToGroupEnd.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    CardKt.Button(
                        onClick, null, false, null, null, null, null, null,
                        filledButtonContent, composer, 805306368, 510,
                    )
                    // The two branches use different replace-group keys, so toggling flag swaps
                    // one group for the other instead of mismatching slots.
                    if (flag) {
                        composer.startReplaceGroup(-1506047639)
                        // The click callback is cached and rebuilt only when state changes or on
                        // the first run. StorageErrorLambda3 with kind 17 sets state.value to
                        // true.
                        val stateChanged = composer.changed(state)
                        var onShow = composer.rememberedValue()
                        if (stateChanged || onShow == empty) {
                            onShow = StorageErrorLambda3(state, 17.toByte())
                            composer.updateRememberedValue(onShow)
                        }
                        val onOutlinedClick = onShow as () -> Unit
                        val contentPadding: PaddingValuesImpl = ButtonDefaults.ContentPadding
                        // Compared with the filled button's 510, the mask 494 clears the value 16,
                        // which is the fifth argument, so the error-coloured button colours passed
                        // there are used.
                        CardKt.OutlinedButton(
                            onOutlinedClick, null, false, null,
                            ButtonDefaults.outlinedButtonColors_ro_MJ88(
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                                composer,
                            ),
                            null, null, errorOutlinedButtonContent, composer, 805306368, 494,
                        )
                        composer.end(false)
                    } else {
                        // This empty group keeps the group structure the same when the outlined
                        // button is absent.
                        composer.startReplaceGroup(-1505764144)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // The whole body sits in one replace group, which is closed before the modifier is
            // returned.
            1 -> {
                val position = first as TextFieldScrollerPosition
                val orientationState: ParcelableSnapshotMutableState = position.`orientation$delegate`
                val interactionSource = second as MutableInteractionSourceImpl
                p1 as Modifier
                val composer = p2 as GapComposer
                p3 as Int
                composer.startReplaceGroup(-2137546592)
                val rtl = composer.consume(CompositionLocalsKt.LocalLayoutDirection) == LayoutDirection.Rtl
                // Vertical orientation always reverses, and horizontal reverses only outside
                // right-to-left layouts. For example, horizontal with Ltr gives true and
                // horizontal with Rtl gives false.
                val reverseDirection = orientationState.value as Orientation == Orientation.Vertical || !rtl
                val positionChanged = composer.changed(position)
                // The delta callback built from position is cached and rebuilt when position
                // changes.
                var onDelta = composer.rememberedValue()
                if (positionChanged || onDelta == empty) {
                    onDelta = `TextKt$$ExternalSyntheticLambda3`(position, 16.toByte())
                    composer.updateRememberedValue(onDelta)
                }
                // rememberUpdatedState keeps a State that holds the newest callback, and it is
                // this holder, not the callback, that is handed on below.
                val deltaState = Updater.rememberUpdatedState(onDelta as Function1<*, *>, composer)
                var remembered = composer.rememberedValue()
                // The DefaultScrollableState is created only on the first composition and never
                // rebuilt, so it receives deltaState rather than any later callback object.
                if (remembered == empty) {
                    val consumeDelta = AboutScreenKtLambda8(deltaState, 1.toByte())
                    val defaultState = DefaultScrollableState(consumeDelta)
                    composer.updateRememberedValue(defaultState)
                    remembered = defaultState
                }
                val scrollableState = remembered as ScrollableState
                // Kotlin's or evaluates both changed calls, so each records its comparison. The
                // wrapper is rebuilt when either the scrollable state or position changes.
                val stateChanged = composer.changed(scrollableState) or composer.changed(position)
                var wrapped = composer.rememberedValue()
                if (stateChanged || wrapped == empty) {
                    wrapped = `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`(scrollableState, position)
                    composer.updateRememberedValue(wrapped)
                }
                val wrappedState = wrapped as `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`
                val orientation = orientationState.value as Orientation
                // Scrolling is enabled only when flag is true and the maximum offset is nonzero. A
                // maximum of 0f disables it whatever flag holds.
                val enabled = flag && position.`maximum$delegate`.floatValue != 0.0f
                val scrollModifier = ScrollableKt.`scrollable$default`(
                    Modifier.Companion, wrappedState, orientation, enabled, reverseDirection, interactionSource,
                )
                // Closing the group here, before the return, keeps the start and end calls
                // balanced.
                composer.end(false)
                scrollModifier
            }
            else -> {
                // Lays out a row with a radio button beside a column of title over description,
                // using 12 dp padding on both axes, start arrangement and top alignment.
                val title = first as String
                val description = second as String
                p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val companion = Modifier.Companion
                    val rowModifier = SpacerKt.padding_VpY3zN4(companion, 12.0f, 12.0f)
                    val top: BiasAlignment.Vertical = Alignment.Companion.Top
                    val rowPolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(SpacerKt.Start_2, top, composer, 48)
                    // The key hash, locals and materialized modifier are read before the node
                    // starts, so they belong to this row's place in the composition.
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val constructor: `TextKt$$ExternalSyntheticLambda4` = LayoutNode.Constructor
                    // A new LayoutNode is created only while inserting. On recomposition the
                    // existing node is reused, and the setters below update it.
                    if (inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy: `Updater$$ExternalSyntheticLambda0` = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals: `Updater$$ExternalSyntheticLambda0` = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, rowLocals, setLocals)
                    val setKeyHash: `Updater$$ExternalSyntheticLambda0` = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, rowKeyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier: `Updater$$ExternalSyntheticLambda0` = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    // Default mask 9 sets the values 1 and 8, the first and fourth padding
                    // arguments, so start and bottom take their defaults. The radio button gets
                    // top 2 dp and end 12 dp.
                    val radioModifier = SpacerKt.`padding_qDBjuR0$default`(companion, 0.0f, 2.0f, 12.0f, 0.0f, 9)
                    CardKt.RadioButton(flag, radioModifier, false, null, composer, 432, 56)
                    // The column stacks its children 2 dp apart and aligns them to the start. It
                    // gets the plain Modifier, so it adds no padding of its own.
                    val columnPolicy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(
                            2.0f,
                            true,
                            `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte()),
                        ),
                        Alignment.Companion.Start,
                        composer,
                        6,
                    )
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setLocals)
                    // Passes the column key hash and the shared setKeyHash to a helper, placed
                    // between the locals setter and the modifier setter.
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    val typography: StaticProvidableCompositionLocal = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(
                        title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(typography) as Typography).titleSmall, composer, 0, 0, 131070,
                    )
                    val bodyMedium: TextStyle = (composer.consume(typography) as Typography).bodyMedium
                    // The mask 131066 differs from the title's 131070 by the value 4, the third
                    // argument, so the onSurfaceVariant colour passed there is used.
                    TextKt.Text_Nvy7gAk(
                        description, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066,
                    )
                    // Closes the column node first and then the row node, the reverse of the order
                    // they were opened.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
