/*
 * Dispatches one three-argument function object to one of many unrelated bodies chosen by classId.
 * Each body casts target and p1 to p3 to the types it expects. Most bodies are composable content
 * lambdas: p2 is the GapComposer, p3 the changed-flags integer, p1 an unused layout or lazy-item
 * scope, and target the state being rendered. The other bodies forward a pointer position, measure
 * a single-line text field, apply selection requests for two kinds of text field node, build
 * selection-handle modifiers, and add navigation route arguments. A classId paired with the wrong
 * target fails at the first cast with a ClassCastException. Nothing is stored between calls except
 * what the composer remembers.
 */
package app.gula.ui.assessment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.input.TextFieldCharSequence
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.foundation.text.input.internal.TextLayoutState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.`SelectionManager_androidKt$$ExternalSyntheticLambda4`
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.`BadgeKt$$ExternalSyntheticLambda2`
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda6`
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.TextPainter
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.ConstraintsKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.emoji2.text.MetadataRepo
import androidx.navigation.CollectionNavType
import androidx.navigation.NavType
import androidx.navigation.serialization.RouteBuilder
import app.gula.engine.assessment.SheetSection
import app.gula.engine.assessment.SheetSource
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.Opqrst
import app.gula.engine.contracts.SkillStep
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.scenarios.AnswerKind
import app.gula.engine.scenarios.AnswerSheet
import app.gula.engine.scenarios.SheetLayout
import app.gula.engine.scenarios.StudentBrief
import app.gula.engine.scenarios.TimerState
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReviewOutcome
import app.gula.feature.library.data.LoadedPage
import app.gula.feature.library.ui.PageLink
import app.gula.feature.library.ui.PageViewKt
import app.gula.feature.scenarios.ui.ExportKt
import app.gula.feature.scenarios.ui.PracticeUiState
import app.gula.feature.simplified.ui.ContinueState
import app.gula.feature.simplified.ui.LabelsKt
import app.gula.feature.simplified.ui.OriginalState
import app.gula.feature.simplified.ui.RelatedScenarioState
import app.gula.feature.simplified.ui.RelatedSkillState
import app.gula.feature.simplified.ui.SearchResultState
import app.gula.feature.simplified.ui.SectionRowState
import app.gula.feature.simplified.ui.SimplifiedIcons
import app.gula.feature.simplified.ui.Tone
import app.gula.ui.components.BrandKt
import app.gula.ui.components.NoticeKind
import app.gula.ui.workspace.`CompareUiKt$$ExternalSyntheticLambda22`
import kotlin.collections.EmptyMap
import kotlin.math.MathKt
import kotlinx.serialization.KSerializer

// Shared three-argument lambda; classId selects which body runs against the captured target.
class SkillsManualLambda(val target: Any?, val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Returns Unit for every composable body, a Boolean for the two selection bodies, a layout
     * result for the measure body, and a Modifier for the two modifier bodies. The route body
     * returns Unit, or null for an ordinal other than 0 or 1. classId is widened from Byte, so any
     * value outside the listed cases, including a negative byte, reaches the final else branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // These three locals are shared by several branches. Each branch assigns them before it
        // reads them, so no value carries over from one case to another.
        val composer: GapComposer
        val intValue: Int
        val composer2: GapComposer
        when (classId.toInt()) {
            // Renders the source notice at the head of a lazy list item. p1 is the item scope and
            // is not used by the body.
            0 -> {
                val intValue2 = p3 as Int
                val composer3 = p2 as GapComposer
                val lazyItemScope = p1 as LazyItemScopeImpl
                // Every composable branch uses the same gate. When shouldExecute reports nothing
                // to recompose, skipToGroupEnd keeps the content that was emitted last time, and
                // nothing is re-emitted.
                if (composer3.shouldExecute(intValue2 and 1, (intValue2 and 17) != 16)) {
                    val source = target as SheetSource
                    // Both the kind and the wording switch on one identity check against
                    // OWNER_VERIFIED. Every other verification status, whatever it is, gets INFO
                    // and the transcription warning. The modifier caps the width at 900 dp and
                    // then fills up to that cap, so the notice lines up with other 900 dp capped
                    // rows such as the section title in case 27.
                    BrandKt.Notice(if (source.verification === VerificationStatus.OWNER_VERIFIED) NoticeKind.SUCCESS else NoticeKind.INFO, if (source.verification === VerificationStatus.OWNER_VERIFIED) "Checked against the paper" else "A transcription, not checked line by line", SizeKt.fillMaxWidth(SizeKt.`widthIn_VpY3zN4$default`(Modifier.Companion, 0.0f, 900.0f, 1), 1.0f), source.notice, null, composer3, 384, 16)
                } else {
                    composer3.skipToGroupEnd()
                }
                return Unit
            }

            // Pulls the position out of the pointer change, wraps it in an Offset and hands it to
            // the captured callback. p1 and p3 are ignored, and the change itself is neither
            // consumed nor changed here.
            1 -> {
                (target as Function1<Offset, Unit>).invoke(Offset((p2 as PointerInputChange).position))
                return Unit
            }

            // A layout measure block. The field height comes from the text layout state, and a
            // height of zero dp means the height is not fixed.
            2 -> {
                val measurable = p2 as Measurable
                val measureScope = p1 as MeasureScope
                val textLayoutState = target as TextLayoutState
                // Reading the delegated state value here means the layout is measured again when
                // this height changes.
                val height = (textLayoutState.`heightForSingleLineField$delegate`.value as Dp).value
                // Builds constraints with a minimum height of the rounded height and a maximum of
                // the same value, then constrains the incoming constraints to them. Width stays
                // free from 0 to Integer.MAX_VALUE. Worked example: 0 dp gives a minimum of 0 and
                // an unbounded maximum, so the parent's height limits pass through unchanged. 20
                // dp at density 2 gives 40 px for both bounds, which forces a height of 40 px
                // within the parent's range.
                val placeable = measurable.measure_BRTryo0(ConstraintsKt.constrain_N9IONVI((p3 as Constraints).value, ConstraintsKt.Constraints(0, Integer.MAX_VALUE, measureScope.roundToPx_0680j_4(height), if (Dp.equals_impl0(height, 0.0f)) Integer.MAX_VALUE else measureScope.roundToPx_0680j_4(height))))
                // The layout takes exactly the measured placeable's size and has no alignment
                // lines. The placeable is handed to the placement lambda.
                return measureScope.layout(placeable.width, placeable.height, EmptyMap.INSTANCE, `BadgeKt$$ExternalSyntheticLambda2`(placeable, 7.toByte()))
            }

            3 -> {
                // Moves the selection to the requested range; the result tells whether it was applied.
                val offsetMapping = target as CoreTextFieldSemanticsModifierNode
                // Start and end arrive as p1 and p2. p3 says whether they are already in
                // original-text coordinates.
                var intValue3 = p1 as Int
                var intValue4 = p2 as Int
                val booleanValue = p3 as Boolean
                // When p3 is false the offsets are in transformed (visual) text, so each end is
                // mapped back through the offset mapping before any comparison or bounds check.
                if (!booleanValue) {
                    intValue3 = offsetMapping.offsetMapping.transformedToOriginal(intValue3)
                }
                if (!booleanValue) {
                    intValue4 = offsetMapping.offsetMapping.transformedToOriginal(intValue4)
                }
                // A disabled field always returns false and leaves the toolbar and handles as they
                // are.
                if (offsetMapping.enabled) {
                    val selection = offsetMapping.value.selection
                    // The stored selection packs the start in the high 32 bits and the end in the
                    // low 32 bits. For a selection of 3 to 7, the shift gives 3 and the mask gives
                    // 7. A request equal to the current selection falls through to false without
                    // touching the toolbar.
                    if (intValue3 != (selection shr 32).toInt() || intValue4 != (selection and 0xffffffffL).toInt()) {
                        // The bounds check is against the original text length. For "hello", a
                        // request of 2 to 6 is out of range: it hides the floating toolbar, clears
                        // the handles and returns false.
                        if (Math.min(intValue3, intValue4) < 0 || Math.max(intValue3, intValue4) > offsetMapping.value.annotatedString.text.length) {
                            offsetMapping.manager.updateFloatingToolbar(false)
                            offsetMapping.manager.setHandleState(HandleState.None)
                        } else {
                            // A collapsed range, or a request already in original coordinates,
                            // only hides the toolbar and handles. A real visual-coordinate range
                            // such as 1 to 4 enters selection mode instead.
                            if (booleanValue || intValue3 == intValue4) {
                                offsetMapping.manager.updateFloatingToolbar(false)
                                offsetMapping.manager.setHandleState(HandleState.None)
                            } else {
                                offsetMapping.manager.enterSelectionMode(true)
                            }
                            // The new value keeps the annotated text and replaces only the
                            // selection. It is delivered through the state's onValueChange, so the
                            // change depends on that callback.
                            offsetMapping.state.onValueChange.invoke(TextFieldValue(offsetMapping.value.annotatedString, TextPainter.TextRange(intValue3, intValue4), null))
                            return true
                        }
                    }
                }
                // Reached when the field is disabled, the selection is unchanged, or the range is
                // out of bounds.
                return false
            }

            // Does the same job as case 3 for the decorator-based text field node. Here p3 picks
            // which text the offsets refer to.
            4 -> {
                val offsetMapping2 = target as TextFieldDecoratorModifierNode
                val intValue5 = p1 as Int
                val intValue6 = p2 as Int
                val booleanValue2 = p3 as Boolean
                // When p3 is true the untransformed state text is used; otherwise the visual text
                // is used. The bounds check and the current selection both come from whichever
                // text is picked.
                val textFieldCharSequence: TextFieldCharSequence = if (booleanValue2) {
                    offsetMapping2.textFieldState.textFieldState.value
                } else {
                    offsetMapping2.textFieldState.visualText
                }
                val selection = textFieldCharSequence.selection
                // Unlike case 3, the bounds are checked before the selection is compared. A
                // request equal to the current selection still returns true. For a five-character
                // text, 2 to 7 fails here and returns false.
                if (offsetMapping2.enabled && Math.min(intValue5, intValue6) >= 0 && Math.max(intValue5, intValue6) <= textFieldCharSequence.text.length) {
                    // Uses the same packed start and end layout as case 3. Nothing changes when
                    // the request matches the current selection.
                    if (intValue5 != (selection shr 32).toInt() || intValue6 != (selection and 0xffffffffL).toInt()) {
                        val textRange = TextPainter.TextRange(intValue5, intValue6)
                        // The toolbar shows the Selection state only for a non-empty range given
                        // in visual coordinates. A collapsed range, or any untransformed request,
                        // resets it to None.
                        if (booleanValue2 || intValue5 == intValue6) {
                            offsetMapping2.textFieldSelectionState.setTextToolbarState(TextToolbarState.None)
                        } else {
                            offsetMapping2.textFieldSelectionState.setTextToolbarState(TextToolbarState.Selection)
                        }
                        // The select call matches the coordinate space chosen above. Using the
                        // wrong one would place the selection at offsets from the other text.
                        if (booleanValue2) {
                            offsetMapping2.textFieldState.selectUntransformedCharsIn_5zc_tL8(textRange)
                        } else {
                            offsetMapping2.textFieldState.selectCharsIn_5zc_tL8(textRange)
                        }
                    }
                    // True means the request was in range on an enabled field, whether or not the
                    // selection had to move.
                    return true
                }
                return false
            }

            // Builds a composed modifier for a SelectionManager. The lambdas are remembered so
            // they survive recomposition, and only the parts whose inputs changed are rebuilt.
            5 -> {
                val selectionManager = target as SelectionManager
                val modifier = p1 as Modifier
                composer = p2 as GapComposer
                // This group has to be closed by the end(false) below on every path. Otherwise the
                // composer's group stack no longer matches.
                composer.startReplaceGroup(-1914520728)
                val density = composer.consume(CompositionLocalsKt.LocalDensity) as Density
                // The size state is created once, starting at a zero IntSize, and is then kept
                // across recompositions.
                var rememberedValue = composer.rememberedValue()
                if (rememberedValue === Composer.Empty) {
                    rememberedValue = Updater.`mutableStateOf$default`(IntSize(0L))
                    composer.updateRememberedValue(rememberedValue)
                }
                val mutableState = rememberedValue as MutableState<IntSize>
                // The first lambda is rebuilt only when a different SelectionManager instance
                // arrives, or on first composition. It captures the manager and the size state.
                var rememberedValue2i = composer.changedInstance(selectionManager)
                var rememberedValue2 = composer.rememberedValue()
                if (rememberedValue2i or (rememberedValue2 === Composer.Empty)) {
                    rememberedValue2 = `Recomposer$$ExternalSyntheticLambda6`(selectionManager, mutableState, 20.toByte())
                    composer.updateRememberedValue(rememberedValue2)
                }
                val function1 = rememberedValue2 as Function0<*>
                // The second lambda depends on the density and the same size state. A density
                // change rebuilds it, and neither lambda discards the state.
                rememberedValue2i = composer.changed(density)
                rememberedValue2 = composer.rememberedValue()
                if (rememberedValue2i or (rememberedValue2 === Composer.Empty)) {
                    rememberedValue2 = `SelectionManager_androidKt$$ExternalSyntheticLambda4`(density, mutableState, 0.toByte())
                    composer.updateRememberedValue(rememberedValue2)
                }
                val function12 = rememberedValue2 as Function1<*, *>
                // Both remembered lambdas share one size state, because they were built with the
                // same mutableState. They are combined and attached through composed$default.
                val unspecified = AbsoluteAlignment.`composed$default`(modifier, `CompareUiKt$$ExternalSyntheticLambda22`(function1, function12, 4.toByte()))
                // Closes the replace group before the modifier is returned, so the group balances
                // even though the modifier is applied later.
                composer.end(false)
                return unspecified
            }

            // Matches case 5 for a TextFieldSelectionManager. It uses its own group key and
            // different selector bytes for the lambdas, but the same remember pattern.
            6 -> {
                composer = p2 as GapComposer
                val selectionManager2 = target as TextFieldSelectionManager
                val modifier2 = p1 as Modifier
                composer.startReplaceGroup(1980580247)
                val density2 = composer.consume(CompositionLocalsKt.LocalDensity) as Density
                var rememberedValue3 = composer.rememberedValue()
                if (rememberedValue3 === Composer.Empty) {
                    rememberedValue3 = Updater.`mutableStateOf$default`(IntSize(0L))
                    composer.updateRememberedValue(rememberedValue3)
                }
                val mutableState2 = rememberedValue3 as MutableState<IntSize>
                // As in case 5, the first lambda is rebuilt only on a new manager instance, and
                // the second only on a new density.
                val rememberedValue4i = composer.changedInstance(selectionManager2)
                var rememberedValue4 = composer.rememberedValue()
                if (rememberedValue4i or (rememberedValue4 === Composer.Empty)) {
                    rememberedValue4 = `Recomposer$$ExternalSyntheticLambda6`(selectionManager2, mutableState2, 21.toByte())
                    composer.updateRememberedValue(rememberedValue4)
                }
                val function13 = rememberedValue4 as Function0<*>
                val rememberedValue5i = composer.changed(density2)
                var rememberedValue5 = composer.rememberedValue()
                if (rememberedValue5i or (rememberedValue5 === Composer.Empty)) {
                    rememberedValue5 = `SelectionManager_androidKt$$ExternalSyntheticLambda4`(density2, mutableState2, 2.toByte())
                    composer.updateRememberedValue(rememberedValue5)
                }
                val function14 = rememberedValue5 as Function1<*, *>
                // The combined modifier shares one remembered size state between both lambdas, the
                // same as in case 5.
                val unspecified2 = AbsoluteAlignment.`composed$default`(modifier2, `CompareUiKt$$ExternalSyntheticLambda22`(function13, function14, 4.toByte()))
                composer.end(false)
                return unspecified2
            }

            // p1 is the index of the element in the route serializer's descriptor, p2 is the
            // argument name, and p3 is its NavType. target holds the route text built so far in
            // mRootNode.
            7 -> {
                // Adds a route argument as a path segment, or as a query parameter for collections and optional elements.
                val metadataRepo = target as MetadataRepo
                val intValue11 = p1 as Int
                val str = p2 as String
                val navType = p3 as NavType<*>
                // The argument is a path segment only when it is not a collection type and its
                // descriptor element is not optional. Any collection, or any optional element,
                // becomes a query parameter.
                val paramType = if (navType !is CollectionNavType<*> && !(metadataRepo.mMetadataList as KSerializer<*>).descriptor.isElementOptional(intValue11)) RouteBuilder.ParamType.PATH else RouteBuilder.ParamType.QUERY
                return when (paramType.ordinal) {
                    0 -> {
                        // Appends the placeholder to the route text kept in mRootNode, which must
                        // already hold a String. Worked example: a root of "detail" and a name of
                        // "id" gives "detail/{id}". Calls happen in argument order, so segments
                        // appear in that order.
                        metadataRepo.mRootNode = (metadataRepo.mRootNode as String) + "/" + "{" + str + "}"
                        Unit
                    }

                    1 -> {
                        // The query entry pairs the name with its brace placeholder, so a name of
                        // "page" is registered with "{page}".
                        metadataRepo.addQuery(str, "{$str}")
                        Unit
                    }

                    else -> {
                        `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`.`m$1`()
                        null
                    }
                }
            }

            // Button label for resuming a library page. The page label is appended after a middle
            // dot, as in "Continue reading · Airway".
            8 -> {
                val intValue14 = p3 as Int
                val composer2 = p2 as GapComposer
                if (composer2.shouldExecute(intValue14 and 1, (intValue14 and 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Continue reading · " + (target as PageLink).label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142)
                } else {
                    composer2.skipToGroupEnd()
                }
                return Unit
            }

            // Header row for a loaded library page: the trust badge, followed by a hint about
            // highlighting and notes.
            9 -> {
                val intValue16 = p3 as Int
                val composer2 = p2 as GapComposer
                val lazyItemScope3 = p1 as LazyItemScopeImpl
                if (composer2.shouldExecute(intValue16 and 1, (intValue16 and 17) != 16)) {
                    val loadedPage = target as LoadedPage
                    // The row spaces its children 8 dp apart and centres them vertically.
                    val m = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(8.0f, true, `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())), Alignment.Companion.CenterVertically, composer2, 54)
                    val hashCode = composer2.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = composer2.currentCompositionLocalScope()
                    val materializeModifier = AbsoluteAlignment.materializeModifier(composer2, Modifier.Companion)
                    // Emits a layout node the way an inline Layout does. A new LayoutNode is
                    // created on first insertion; otherwise the existing one is reused. The
                    // setters that follow must run between this call and the matching end(true).
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(LayoutNode.Companion.Constructor)
                    } else {
                        composer2.useNode()
                    }
                    // The setters run in a fixed order. The measure policy and composition locals
                    // are set first, then the key hash, then reconcile, and the modifier last.
                    Updater.set_impl(composer2, m, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer2, currentCompositionLocalScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer2, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer2)
                    Updater.set_impl(composer2, materializeModifier, ComposeUiNode.Companion.SetModifier)
                    // The badge text comes from the loaded page itself, so it follows whatever
                    // page this item was given.
                    PageViewKt.TrustBadge(PageViewKt.trustLabelOf(loadedPage.page), null, composer2, 0)
                    val labelMedium = (composer2.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                    // The hint uses the theme's onSurfaceVariant colour with labelMedium type,
                    // read from the current composition locals each time this runs.
                    TextKt.Text_Nvy7gAk("Tap a paragraph to highlight it or add a note.", null, (composer2.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, composer2, 6, 0, 131066)
                    // Closes the node group opened by startReusableNode. Leaving it open would
                    // nest later siblings inside this row.
                    composer2.end(true)
                } else {
                    composer2.skipToGroupEnd()
                }
                return Unit
            }

            // Renders a skill step as its id, a dot and its title in bodyMedium. For example, step
            // 3 titled "Check breathing" shows "3. Check breathing".
            10 -> {
                val intValue17 = p3 as Int
                val composer2 = p2 as GapComposer
                if (composer2.shouldExecute(intValue17 and 1, (intValue17 and 17) != 16)) {
                    val step = target as SkillStep
                    TextKt.Text_Nvy7gAk("${step.stepId}. ${step.title}", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer2.consume(TypographyKt.LocalTypography) as Typography).bodyMedium, composer2, 0, 0, 131070)
                } else {
                    composer2.skipToGroupEnd()
                }
                return Unit
            }

            // Brief header: the dispatch text as a headline, then optional location and
            // time-of-day lines.
            11 -> {
                val intValue18 = p3 as Int
                val composer4 = p2 as GapComposer
                val columnScopeInstance = p1 as ColumnScopeInstance
                if (composer4.shouldExecute(intValue18 and 1, (intValue18 and 17) != 16)) {
                    val brief = target as StudentBrief
                    TextKt.Text_Nvy7gAk(brief.dispatch, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer4.consume(TypographyKt.LocalTypography) as Typography).headlineSmall, composer4, 0, 0, 131070)
                    val str2 = brief.locationType
                    // The null and non-null cases open replace groups with different keys. The
                    // composer therefore treats the line's presence as a change of structure
                    // rather than reusing the other shape's slots.
                    if (str2 == null) {
                        composer4.startReplaceGroup(-926359307)
                    } else {
                        composer4.startReplaceGroup(-926359306)
                        ExportKt.LabeledLine("Location", str2, null, composer4, 6)
                    }
                    // Both branches fall through to this end(false), so the group is closed
                    // whether or not a line was shown. The time-of-day block below repeats the
                    // same pattern.
                    composer4.end(false)
                    val str3 = brief.timeOfDay
                    if (str3 == null) {
                        composer4.startReplaceGroup(-926290766)
                    } else {
                        composer4.startReplaceGroup(-926290765)
                        ExportKt.LabeledLine("Time of day", str3, null, composer4, 6)
                    }
                    composer4.end(false)
                } else {
                    composer4.skipToGroupEnd()
                }
                return Unit
            }

            // Arrival details. Each of the three fields is optional and is skipped entirely when
            // it is null, using the same keyed group pattern as case 11.
            12 -> {
                val intValue2 = p3 as Int
                val composer5 = p2 as GapComposer
                val columnScopeInstance2 = p1 as ColumnScopeInstance
                if (composer5.shouldExecute(intValue2 and 1, (intValue2 and 17) != 16)) {
                    val arrival = target as StudentBrief.Arrival
                    val scene = arrival.scene
                    if (scene == null) {
                        composer5.startReplaceGroup(-1550810522)
                    } else {
                        composer5.startReplaceGroup(-1550810521)
                        TextKt.Text_Nvy7gAk(scene, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer5.consume(TypographyKt.LocalTypography) as Typography).titleMedium, composer5, 0, 0, 131070)
                    }
                    composer5.end(false)
                    val generalImpression = arrival.generalImpression
                    if (generalImpression == null) {
                        composer5.startReplaceGroup(-1550701402)
                    } else {
                        composer5.startReplaceGroup(-1550701401)
                        TextKt.Text_Nvy7gAk(generalImpression, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer5.consume(TypographyKt.LocalTypography) as Typography).titleMedium, composer5, 0, 0, 131070)
                    }
                    composer5.end(false)
                    // The patient count is nullable. Zero is still shown, because only null skips
                    // the line.
                    val integer = arrival.patientCount
                    if (integer == null) {
                        composer5.startReplaceGroup(-1550597738)
                    } else {
                        composer5.startReplaceGroup(-1550597737)
                        // A count of 2 is shown as the line "Patients" with the value "2".
                        ExportKt.LabeledLine("Patients", integer.toInt().toString(), null, composer5, 6)
                    }
                    composer5.end(false)
                } else {
                    composer5.skipToGroupEnd()
                }
                return Unit
            }

            // The practice button reads "Feedback" once the attempt is finished, and "Finish"
            // while it is still running.
            13 -> {
                val intValue19 = p3 as Int
                val composer2 = p2 as GapComposer
                if (composer2.shouldExecute(intValue19 and 1, (intValue19 and 17) != 16)) {
                    TextKt.Text_Nvy7gAk(if ((target as PracticeUiState).finished) "Feedback" else "Finish", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142)
                } else {
                    composer2.skipToGroupEnd()
                }
                return Unit
            }

            // Lists all six OPQRST fields as labelled lines in a fixed order. Each value is passed
            // as is, with no null or empty check here.
            14 -> {
                val intValue20 = p3 as Int
                val composer2 = p2 as GapComposer
                if (composer2.shouldExecute(intValue20 and 1, (intValue20 and 17) != 16)) {
                    val opqrst = target as Opqrst
                    ExportKt.LabeledLine("Onset", opqrst.onset, null, composer2, 6)
                    ExportKt.LabeledLine("Provocation", opqrst.provocation, null, composer2, 6)
                    ExportKt.LabeledLine("Quality", opqrst.quality, null, composer2, 6)
                    ExportKt.LabeledLine("Radiation", opqrst.radiation, null, composer2, 6)
                    ExportKt.LabeledLine("Severity", opqrst.severity, null, composer2, 6)
                    ExportKt.LabeledLine("Time", opqrst.time, null, composer2, 6)
                } else {
                    composer2.skipToGroupEnd()
                }
                return Unit
            }

            15 -> {
                val intValue21 = p3 as Int
                val composer2 = p2 as GapComposer
                val columnScopeInstance3 = p1 as ColumnScopeInstance
                if (composer2.shouldExecute(intValue21 and 1, (intValue21 and 17) != 16)) {
                    // Groups the sheet's anyTime findings by answer kind and prints one heading
                    // per group, in the order that AnswerSheet.group returns them.
                    for (group in AnswerSheet.group((target as SheetLayout).anyTime)) {
                        TextKt.Text_Nvy7gAk(group.kind.heading, null, (composer2.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer2.consume(TypographyKt.LocalTypography) as Typography).titleSmall, composer2, 0, 0, 131066)
                        // The same replace group key is opened for every heading, and the findings
                        // loop runs inside it. Each group is closed by the end(false) below before
                        // the next heading.
                        composer2.startReplaceGroup(-1248488728)
                        for (assessmentFinding in group.findings) {
                            // The second argument is true only for the EXAM kind, so exam findings
                            // are rendered differently from the other kinds.
                            ExportKt.FindingLine(assessmentFinding, group.kind === AnswerKind.EXAM, composer2, 0)
                        }
                        composer2.end(false)
                    }
                } else {
                    composer2.skipToGroupEnd()
                }
                return Unit
            }

            // Timer button with a play icon, a 6 dp gap and a label. "Start" appears only when no
            // time has been accumulated and the timer is not running. Example: 0 ms with
            // runningSinceMs set shows "Resume", and 5000 ms while paused also shows "Resume".
            16 -> {
                val intValue22 = p3 as Int
                composer2 = p2 as GapComposer
                if (composer2.shouldExecute(intValue22 and 1, (intValue22 and 17) != 16)) {
                    IconKt.Icon_ww6aTOc_2(MathKt.getPlayArrow(), null, SizeKt.size_3ABfNKs(Modifier.Companion, 18.0f), 0L, composer2, 432, 8)
                    SpacerKt.Spacer(composer2, SizeKt.width_3ABfNKs(Modifier.Companion, 6.0f))
                    TextKt.Text_Nvy7gAk(if ((target as TimerState).accumulatedMs <= 0L && (target as TimerState).runningSinceMs == null) "Start" else "Resume", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142)
                } else {
                    composer2.skipToGroupEnd()
                }
                return Unit
            }

            // Passes the composer and zero flags to the captured composable lambda. The flow-row
            // scope is not handed on to it.
            17 -> {
                val intValue23 = p3 as Int
                val composer6 = p2 as GapComposer
                val flowRowScope = p1 as FlowRowScopeInstance
                if (composer6.shouldExecute(intValue23 and 1, (intValue23 and 17) != 16)) {
                    (target as ComposableLambdaImpl).invoke(composer6, 0)
                } else {
                    composer6.skipToGroupEnd()
                }
                return Unit
            }

            // Continue-reading card. A 16 dp padded row holds the reading icon and a column of two
            // texts.
            18 -> {
                val intValue24 = p3 as Int
                val composer7 = p2 as GapComposer
                val columnScopeInstance4 = p1 as ColumnScopeInstance
                if (composer7.shouldExecute(intValue24 and 1, (intValue24 and 17) != 16)) {
                    // The outer row spaces its children 12 dp apart and centres them vertically.
                    // Its node is opened here and closed by the second end(true).
                    val m2 = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(12.0f, true, `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3.toByte())), Alignment.Companion.CenterVertically, composer7, 54)
                    val hashCode2 = composer7.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope2 = composer7.currentCompositionLocalScope()
                    val materializeModifier2 = AbsoluteAlignment.materializeModifier(composer7, SpacerKt.padding_3ABfNKs(Modifier.Companion, 16.0f))
                    composer7.startReusableNode()
                    if (composer7.inserting) {
                        composer7.createNode(LayoutNode.Companion.Constructor)
                    } else {
                        composer7.useNode()
                    }
                    Updater.set_impl(composer7, m2, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer7, currentCompositionLocalScope2, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash2 = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer7, hashCode2, setCompositeKeyHash2)
                    Updater.reconcile_impl(composer7)
                    Updater.set_impl(composer7, materializeModifier2, ComposeUiNode.Companion.SetModifier)
                    IconKt.Icon_ww6aTOc_2(SimplifiedIcons.Reading, null, null, 0L, composer7, 48, 12)
                    // The inner column is a separate node nested inside the row, so its setters
                    // and end(true) must sit between the row's open and close.
                    val m3 = ColumnKt.columnMeasurePolicy(SpacerKt.Top, Alignment.Companion.Start, composer7, 0)
                    val hashCode3 = composer7.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope3 = composer7.currentCompositionLocalScope()
                    // The weight of 1 with fill true makes the column take the width left after
                    // the icon.
                    val materializeModifier3 = AbsoluteAlignment.materializeModifier(composer7, LayoutWeightElement(1.0f, true))
                    composer7.startReusableNode()
                    if (composer7.inserting) {
                        composer7.createNode(LayoutNode.Companion.Constructor)
                    } else {
                        composer7.useNode()
                    }
                    Updater.set_impl(composer7, m3, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer7, currentCompositionLocalScope3, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash3 = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer7, hashCode3, setCompositeKeyHash3)
                    Updater.reconcile_impl(composer7)
                    Updater.set_impl(composer7, materializeModifier3, ComposeUiNode.Companion.SetModifier)
                    TextKt.Text_Nvy7gAk("Continue reading", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer7.consume(TypographyKt.LocalTypography) as Typography).labelLarge, composer7, 6, 0, 131070)
                    // Joins the title and the label of the reading mode with a middle dot, for
                    // example "Airway · Plain". Other Text arguments are passed as given.
                    TextKt.Text_Nvy7gAk((target as ContinueState).title + " · " + LabelsKt.getLabel((target as ContinueState).mode), null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, (composer7.consume(TypographyKt.LocalTypography) as Typography).titleMedium, composer7, 0, 24960, 110590)
                    // The first end closes the column and the second closes the row. They close in
                    // the reverse of the order they were opened.
                    composer7.end(true)
                    composer7.end(true)
                } else {
                    composer7.skipToGroupEnd()
                }
                return Unit
            }

            // Case 19 (search result card) moved to app/gula/feature/simplified/ui/SimplifiedTabsHost.kt, SearchResultRow.

            // Section row badges: an optional trust label, followed by one review label per
            // reading mode.
            20 -> {
                val intValue3 = p3 as Int
                val composer9 = p2 as GapComposer
                if (composer9.shouldExecute(intValue3 and 1, (intValue3 and 17) != 16)) {
                    val trust = (target as SectionRowState).trust
                    if (trust == null) {
                        composer9.startReplaceGroup(-1096292773)
                    } else {
                        composer9.startReplaceGroup(-1096292772)
                        LabelsKt.TrustLabel(trust.level, trust.origin, null, composer9, 0)
                    }
                    composer9.end(false)
                    // Emits one label per map entry, in the map's iteration order. An empty map
                    // emits no mode labels.
                    for (entry in (target as SectionRowState).modes.entries) {
                        LabelsKt.ModeReviewLabel(entry.key as ReadingMode, entry.value as ReviewOutcome, null, composer9, 0)
                    }
                } else {
                    composer9.skipToGroupEnd()
                }
                return Unit
            }

            // Shows only the related scenario's title in the default text style.
            21 -> {
                val intValue26 = p3 as Int
                val composer10 = p2 as GapComposer
                if (composer10.shouldExecute(intValue26 and 1, (intValue26 and 17) != 16)) {
                    TextKt.Text_Nvy7gAk((target as RelatedScenarioState).title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer10, 0, 0, 262142)
                } else {
                    composer10.skipToGroupEnd()
                }
                return Unit
            }

            // Shows only the related skill's title. The row scope is not used.
            22 -> {
                val intValue27 = p3 as Int
                val composer11 = p2 as GapComposer
                val rowScopeInstance3 = p1 as RowScope
                if (composer11.shouldExecute(intValue27 and 1, (intValue27 and 17) != 16)) {
                    TextKt.Text_Nvy7gAk((target as RelatedSkillState).title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer11, 0, 0, 262142)
                } else {
                    composer11.skipToGroupEnd()
                }
                return Unit
            }

            // Book reference chip: a 14 dp book icon, a 4 dp spacer, and the page label.
            23 -> {
                val intValue4 = p3 as Int
                composer = p2 as GapComposer
                val rowScopeInstance2 = p1 as RowScope
                if (composer.shouldExecute(intValue4 and 1, (intValue4 and 17) != 16)) {
                    IconKt.Icon_ww6aTOc_2(SimplifiedIcons.Book, null, SizeKt.size_3ABfNKs(Modifier.Companion, 14.0f), 0L, composer, 432, 8)
                    SpacerKt.Spacer(composer, SizeKt.size_3ABfNKs(Modifier.Companion, 4.0f))
                    // Prefixes the page label, so a label of "42" shows as "Book p. 42".
                    TextKt.Text_Nvy7gAk("Book p. " + (target as BookReference).page.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Lazy list item that shows the trust label of a loaded original. It applies only when
            // target is the Loaded state.
            24 -> {
                val intValue5 = p3 as Int
                composer = p2 as GapComposer
                intValue = intValue5
                val lazyItemScope4 = p1 as LazyItemScopeImpl
                if (composer.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
                    val loaded = target as OriginalState.Loaded
                    LabelsKt.OriginalTrustLabel(loaded.trust, null, composer, 0, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Dismiss label for a missing speech model. It reads "Not now" when a download is
            // offered, and "OK" when it is not.
            25 -> {
                val intValue6 = p3 as Int
                composer = p2 as GapComposer
                intValue = intValue6
                val rowScopeInstance4 = p1 as RowScope
                if (composer.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
                    TextKt.Text_Nvy7gAk(if ((target as SpeechState.ModelMissing).canDownload) "Not now" else "OK", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Attempt row action. Finished attempts open their report, and unfinished ones offer
            // to resume.
            26 -> {
                val intValue7 = p3 as Int
                composer = p2 as GapComposer
                intValue = intValue7
                val rowScopeInstance5 = p1 as RowScope
                if (composer.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
                    TextKt.Text_Nvy7gAk(if ((target as AttemptRow).finished) "Report" else "Resume", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Section heading for a sheet, in the primary colour with titleMedium. It uses the
            // same 900 dp width cap as the notice in case 0, so the two line up.
            27 -> {
                val intValue8 = p3 as Int
                composer = p2 as GapComposer
                intValue = intValue8
                val lazyItemScope5 = p1 as LazyItemScopeImpl
                if (composer.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
                    TextKt.Text_Nvy7gAk((target as SheetSection).title, SizeKt.fillMaxWidth(SizeKt.`widthIn_VpY3zN4$default`(Modifier.Companion, 0.0f, 900.0f, 1), 1.0f), (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium, composer, 48, 0, 131064)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // The label names the view the button switches to. While the original is shown it
            // offers the corrected view, and otherwise it offers the original.
            28 -> {
                val intValue9 = p3 as Int
                composer = p2 as GapComposer
                intValue = intValue9
                val rowScopeInstance6 = p1 as RowScope
                if (composer.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
                    TextKt.Text_Nvy7gAk(if ((target as ReportUiState).showingOriginal) "Show with corrections" else "Show original", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Every classId not matched above lands here, and target must then be
                // ReportActions.
                val intValue10 = p3 as Int
                composer = p2 as GapComposer
                intValue = intValue10
                val rowScopeInstance7 = p1 as RowScope
                if (composer.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
                    // A text button that calls onOpenChat when tapped, with 8 dp of end padding.
                    // Its content is the stored SkillsManualKt composable lambda.
                    CardKt.TextButton((target as ReportActions).onOpenChat, SpacerKt.`padding_qDBjuR0$default`(Modifier.Companion, 0.0f, 0.0f, 8.0f, 0.0f, 11), false, null, null, null, SkillsManualKt.`lambda$1281143139`, composer, 805306416, 508)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
