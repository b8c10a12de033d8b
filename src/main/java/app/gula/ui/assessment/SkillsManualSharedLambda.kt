/*
 * Bundles nine behaviours in one class: each constructor stores up to five captured values in
 * untyped fields plus a kind tag, and invoke casts them back to the types that kind expects. Kinds
 * 0 and 7 add rows to a lazy list, 1 registers an activity result key, 2 folds queued mouse wheel
 * deltas into a scroll, 3 draws a text cursor, 4 fills an input method request, 5 attaches a popup
 * window, 6 rebuilds back stack entries, and every other value selects a source span in an editor.
 * A value stored in the wrong slot fails only later, as a ClassCastException in invoke.
 */
package app.gula.ui.assessment

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.`ComponentActivity$activityResultRegistry$1`
import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.`ActivityResultRegistry$register$3`
import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.foundation.gestures.ForEachGestureKt
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyAdaptingPlatformTextInputModifierNode
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda1`
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.node.HitTestResultKt
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.platform.WeakCache
import androidx.compose.ui.text.TextPainter
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$lambda$3$0$$inlined$onDispose$1`
import androidx.compose.ui.window.`AndroidPopup_androidKt$SimpleStack$1$1$3`
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import androidx.core.os.BundleCompat
import androidx.datastore.core.`SimpleActor$$ExternalSyntheticLambda0`
import androidx.navigation.NavBackStackEntry
import androidx.navigation.internal.NavControllerImpl

import app.gula.data.db.DraftField
import app.gula.engine.assessment.AssessmentReport
import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.assessment.SheetSection
import app.gula.engine.assessment.SheetSource
import app.gula.engine.assessment.StepResult
import app.gula.engine.model.SourceSpan
import app.gula.feature.simplified.ui.ReviewActions
import app.gula.ui.home.HomeContentItems
import app.gula.ui.home.HomeScreenKeys
import app.gula.ui.workspace.AoCheckKt
import app.gula.ui.workspace.CompareUiItem

import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`
import kotlin.io.FileTreeWalk
import kotlin.jvm.internal.Ref
import kotlin.math.MathKt
import kotlin.sequences.ConstrainedOnceSequence
import kotlin.text.`StringsKt$$ExternalSyntheticBUOutline0`

// One Function1 shared by several callers; kind selects which behaviour runs.
class SkillsManualSharedLambda : Function1<Any?, Any?> {
    /**
     * The five slots hold different types for each kind. For kinds 1 and 5 the typed constructors
     * store their last two arguments out of parameter order, so fifth holds the key or test tag
     * and fourth holds the state or direction.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val kind: Byte

    /**
     * The caller must place values in the slots its kind reads in invoke. For example, kind 0
     * expects a list, a SheetSource, an AssessmentSheet, an optional number and optional text, in
     * that order.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Byte) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Fixes kind 1 and stores the string key in fifth and the MutableState in fourth, matching the
     * reads in the kind 1 branch.
     */
    constructor(holder: ActivityResultLauncherHolder, registry: `ComponentActivity$activityResultRegistry$1`, key: String, contract: MathKt, state: MutableState<*>) {
        this.kind = 1
        this.first = holder
        this.second = registry
        this.fifth = key
        this.third = contract
        this.fourth = state
    }

    /**
     * Fixes kind 5 and stores the test tag in fifth and the layout direction in fourth, which the
     * kind 5 branch reads back in that order.
     */
    constructor(layout: PopupLayout, onDismiss: Function0<Unit>?, properties: PopupProperties, testTag: String, direction: LayoutDirection) {
        this.kind = 5
        this.first = layout
        this.second = onDismiss
        this.third = properties
        this.fifth = testTag
        this.fourth = direction
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        val unit = Unit
        // Branches return Unit, a Boolean for kind 2, or the object built on the last line for
        // kinds 1 and 5. Kind 1 returns null when it runs out of request codes.
        return when (kind.toInt()) {
            0 -> {
                // Kind 0 builds the skills manual list: a row keyed "source", a row keyed "size",
                // then one row per element of list.
                val list = first as List<*>
                val source = second as SheetSource
                val sheet = third as AssessmentSheet
                val number = fourth as Int?
                val text = fifth as String?
                val content = argument as LazyListIntervalContent
                val sourceItem = SkillsManualPartItem(source, 0.toByte())
                // Mask 2 leaves contentType at its default and keeps the given key. Kind 7 uses 3,
                // which also leaves its null key at the default.
                LazyListIntervalContent.`item$default`(content, "source",
                        ComposableLambdaImpl(550935792, true, sourceItem), 2)
                val sizeItem = SkillsManualSheetItem(sheet, 0.toByte())
                LazyListIntervalContent.`item$default`(content, "size",
                        ComposableLambdaImpl(1638786649, true, sizeItem), 2)
                val itemKey = HomeScreenKeys(25.toByte())
                val size = list.size
                val keyFactory = `Latch$await$2$2`(itemKey, list, 26.toByte())
                val contentType = HomeContentItems(list, 18.toByte())
                val itemContent = SkillsManualContentItems(list, sheet, number, text, 0.toByte())
                // The same list feeds the count and the key, type and content lambdas, so each
                // index from 0 to size - 1 refers to one element. A three-element list yields rows
                // 0 to 2 after the two fixed rows.
                content.items(size, keyFactory, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                unit
            }
            1 -> {
                // Kind 1 gives the key a request code if it has none and stores the callback with
                // the contract. It then hands any already parsed or still raw pending result to
                // the callback and finally sets a launcher on the holder.
                val holder = first as ActivityResultLauncherHolder
                val registry = second as `ComponentActivity$activityResultRegistry$1`
                val key = fifth as String
                val contract = third as MathKt
                val state = fourth as MutableState<*>
                val callback = `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(state)
                // currentCallback is the state the callback was built from. Its current value is
                // cast to a one-argument function and called directly with each pending result
                // below.
                val currentCallback: State<*> = callback.`f$0` as MutableState<*>
                // These maps belong to the registry, so codes and callbacks written here are
                // shared with every other key registered on it.
                val pendingResults: Bundle = registry.pendingResults
                val rcToKey = registry.rcToKey
                val parsedPendingResults = registry.parsedPendingResults
                val keyToRc = registry.keyToRc
                // A key that already has a request code keeps it; only its keyToCallback entry is
                // written again.
                if (keyToRc[key] == null) {
                    // Pick the first generated request code that is not in use yet.
                    val nextCode = `AppBarKt$$ExternalSyntheticLambda1`(5.toByte())
                    val walk = FileTreeWalk(nextCode,
                            `AbstractMap$$ExternalSyntheticLambda0`(nextCode, 1.toByte()), 2.toByte())
                    val iterator = ConstrainedOnceSequence(walk).iterator()
                    var number: Number
                    // Codes already present in rcToKey are skipped. If the sequence ends first,
                    // the message goes to the helper and, should that return, the branch returns
                    // null with no code, callback or launcher set.
                    do {
                        if (!iterator.hasNext()) {
                            `StringsKt$$ExternalSyntheticBUOutline0`.`m$1`("Sequence contains no element matching the predicate.")
                            return null
                        }
                        number = iterator.next() as Number
                    } while (rcToKey.containsKey(number.toInt()))
                    val requestCode = number.toInt()
                    // Both maps are written together so a code and its key always find each other.
                    // Writing only rcToKey would leave the key without a code, and writing only
                    // keyToRc would let a later search hand the same code to another key.
                    rcToKey.put(requestCode, key)
                    keyToRc.put(key, requestCode)
                }
                registry.keyToCallback.put(key, ActivityResultRegistry.CallbackAndContract(callback, contract))
                // A result that was already parsed is removed before delivery, so it reaches the
                // callback once even if the key is registered again.
                if (parsedPendingResults.containsKey(key)) {
                    val parsed = parsedPendingResults[key]
                    parsedPendingResults.remove(key)
                    (currentCallback.value as Function1<Any?, Any?>).invoke(parsed)
                }
                val parcelable: Any?
                if (Build.VERSION.SDK_INT >= 34) {
                    parcelable = BundleCompat.Api33Impl.getParcelable(key, pendingResults)
                } else {
                    val resultClass = ActivityResult::class.java
                    val stored: Parcelable? = pendingResults.getParcelable(key)
                    parcelable = if (resultClass.isInstance(stored)) stored else null
                }
                val result = parcelable as ActivityResult?
                if (result != null) {
                    // The raw result is removed before parsing so a later registration of the same
                    // key does not deliver it again. contract.parseResult turns its data and
                    // result code into the value the callback receives.
                    pendingResults.remove(key)
                    val resultCode = result.resultCode
                    val parsed = contract.parseResult(result.data, resultCode)
                    (currentCallback.value as Function1<Any?, Any?>).invoke(parsed)
                }
                // The launcher is set only after both kinds of pending result have been delivered.
                holder.launcher = `ActivityResultRegistry$register$3`(registry, key, contract)
                `AndroidPopup_androidKt$Popup$lambda$3$0$$inlined$onDispose$1`(holder, 1.toByte())
            }
            2 -> {
                // Kind 2 returns whether sumOrNull produced a delta from logic.channel. When it
                // did, the delta is recorded for velocity, added to the running total and mapped
                // onto the scroll axis.
                val logic = first as MouseWheelScrollingLogic
                val accumulated = second as Ref.ObjectRef<MouseWheelScrollingLogic.MouseWheelScrollDelta>
                val consumed = third as Ref.FloatRef
                val scrollingLogic = fourth as ScrollingLogic
                val shouldContinue = fifth as Ref.BooleanRef
                val floatValue = argument as Float
                val delta = MouseWheelScrollingLogic.sumOrNull(logic.channel)
                if (delta != null) {
                    val velocityTracker: WeakCache = logic.velocityTracker
                    val timeMillis = delta.timeMillis
                    // value packs an Offset into one Long, with x in the high 32 bits and y in the
                    // low 32 bits. Each half is turned back into a Float for its own tracker.
                    val value = delta.value
                    (velocityTracker.values as VelocityTracker1D)
                            .addDataPoint(Float.fromBits((value shr 32).toInt()), timeMillis)
                    (velocityTracker.referenceQueue as VelocityTracker1D)
                            .addDataPoint(Float.fromBits((value and 0xffffffffL).toInt()), timeMillis)
                    // accumulated carries the sum across calls, so the target below reflects every
                    // delta drained so far, not just this batch.
                    val total = accumulated.element.plus(delta)
                    accumulated.element = total
                    consumed.element = scrollingLogic.toSingleAxisDeltaFromAngle_k_4lQ0M(scrollingLogic.reverseIfNeeded_MK_Hz9U(total.value))
                    // shouldContinue becomes false once the gap between the new target and the
                    // argument counts as a low scrolling delta. When no delta was queued, none of
                    // the refs change.
                    shouldContinue.element = !ForEachGestureKt.isLowScrollingDelta(consumed.element - floatValue)
                }
                delta != null
            }
            3 -> {
                // Kind 3 always draws the content first. It draws the cursor line over it only
                // while the blink alpha is not exactly 0.
                val state = first as CursorAnimationState
                val mapping = second as OffsetMapping
                val value = third as TextFieldValue
                val textFieldState = fourth as LegacyTextFieldState
                val color = fifth as SolidColor
                val scope = argument as LayoutNodeDrawScope
                scope.drawContent()
                val cursorAlpha = state.`cursorAlpha$delegate`.floatValue
                if (cursorAlpha != 0.0f) {
                    val selection = value.selection
                    // selection packs the start offset in the high 32 bits. That offset is mapped
                    // into the transformed text before the layout is asked for its cursor rect.
                    val originalToTransformed = mapping.originalToTransformed((selection shr 32).toInt())
                    val layoutResult: TextLayoutResultProxy? = textFieldState.layoutResult
                    val cursorRect: Rect
                    if (layoutResult != null) {
                        cursorRect = layoutResult.value.getCursorRect(originalToTransformed)
                    } else {
                        // Without a layout result the rect is empty, so the line is clamped to the
                        // left edge and runs from y 0 to 0.
                        cursorRect = Rect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The width is 2 dp floored to whole pixels, with a minimum of 1. At density
                    // 2.75, 5.5 px becomes 5.
                    var width = Math.floor(scope.toPx_0680j_4(2.0f).toDouble()).toFloat()
                    if (width < 1.0f) {
                        width = 1.0f
                    }
                    val left = cursorRect.left
                    val halfWidth = width / 2.0f
                    // The centre is clamped to between halfWidth and the canvas width minus
                    // halfWidth so the line stays on the canvas. For example, width 4 on a 100 px
                    // canvas allows x from 2 to 98. If the canvas is narrower than the line,
                    // halfWidth wins.
                    var x = left + halfWidth
                    val maxX = Float.fromBits((scope.canvasDrawScope.getSize_NH_jbRc() shr 32).toInt()) - halfWidth
                    if (x > maxX) {
                        x = maxX
                    }
                    val clampedX = if (!(x < halfWidth)) x else halfWidth
                    // Odd widths sit on half pixels, even widths on whole pixels.
                    val lineX: Float
                    // For example, width 5 at x 10.3 gives 10.5, and width 4 at x 10.6 gives 11.0.
                    if (width.toInt() % 2 == 1) {
                        lineX = Math.floor(clampedX.toDouble()).toFloat() + 0.5f
                    } else {
                        lineX = Math.rint(clampedX.toDouble()).toFloat()
                    }
                    val top = cursorRect.top
                    // Points pack x in the high 32 bits and y in the low 32 bits, so the line runs
                    // vertically at lineX from the rect's top to its bottom, drawn at the blink
                    // alpha.
                    val start = (lineX.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
                    val bottom = cursorRect.bottom
                    scope.drawLine_1RTmtNc(color, start,
                            (lineX.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xffffffffL),
                            width, cursorAlpha)
                }
                unit
            }
            4 -> {
                // Kind 4 copies the value, IME options and both callbacks into the request. It
                // takes the legacy text field state, selection manager and view configuration from
                // the adapter's modifier node; with no node attached, those three are set to null.
                val value = first as TextFieldValue
                val adapter = second as AndroidLegacyPlatformTextInputServiceAdapter
                val options = third as ImeOptions
                val onEditCommand = fourth as `SimpleActor$$ExternalSyntheticLambda0`
                val onImeAction = fifth as Function1<Any?, Unit>
                val request = argument as LegacyTextInputMethodRequest
                val textInputModifierNode: LegacyAdaptingPlatformTextInputModifierNode? = adapter.textInputModifierNode
                request.state = value
                request.imeOptions = options
                request.onEditCommand = onEditCommand
                request.onImeActionPerformed = onImeAction
                request.legacyTextFieldState = textInputModifierNode?.legacyTextFieldState
                request.textFieldSelectionManager = textInputModifierNode?.textFieldSelectionManager
                request.viewConfiguration = if (textInputModifierNode != null)
                    HitTestResultKt.currentValueOf(textInputModifierNode,
                            CompositionLocalsKt.LocalViewConfiguration) as ViewConfiguration
                else null
                unit
            }
            5 -> {
                // Kind 5 adds the popup view to the window manager with its stored params, then
                // updates dismiss handling, properties, test tag and direction on it.
                val layout = first as PopupLayout
                val onDismiss = second as Function0<Unit>?
                val properties = third as PopupProperties
                val testTag = fifth as String
                val direction = fourth as LayoutDirection
                layout.windowManager.addView(layout, layout.params)
                layout.updateParameters(onDismiss, properties, testTag, direction)
                `AndroidPopup_androidKt$Popup$lambda$3$0$$inlined$onDispose$1`(layout, 0.toByte())
            }
            6 -> {
                // Kind 6 marks that an entry was restored and passes the entry on together with
                // the entries from nextIndex up to and including the entry itself. For example,
                // with nextIndex 1 and the entry at index 3, elements 1 to 3 go along and
                // nextIndex becomes 4.
                val popped = first as Ref.BooleanRef
                val entries = second as ArrayList<NavBackStackEntry>
                val nextIndex = third as Ref.IntRef
                val impl = fourth as NavControllerImpl
                val args = fifth as Bundle?
                val entry = argument as NavBackStackEntry
                popped.element = true
                val indexOf = entries.indexOf(entry)
                val restored: List<NavBackStackEntry>
                // Entries must arrive in list order, because an entry found before nextIndex would
                // make subList throw. An entry not in the list gets no companions and leaves
                // nextIndex unchanged.
                if (indexOf != -1) {
                    val from = nextIndex.element
                    val end = indexOf + 1
                    restored = entries.subList(from, end)
                    nextIndex.element = end
                } else {
                    restored = emptyList()
                }
                impl.addEntryToBackStack(entry.destination, args, entry, restored)
                unit
            }
            7 -> {
                // Kind 7 lays out the report in a fixed order: an action header, improvements only
                // when there are any, and two fixed report rows. Then come, for each sheet
                // section, a keyed header and its step rows, followed by a comparison row,
                // corrections only when the state has some, and a closing report row.
                val report = first as AssessmentReport
                val state = second as ReportUiState
                val actions = third as ReportActions
                val firstState = fourth as MutableState<*>
                val secondState = fifth as MutableState<*>
                val content = argument as LazyListIntervalContent
                val headerItem = AssessmentReportActionItem(state, report, actions)
                LazyListIntervalContent.`item$default`(content, null,
                        ComposableLambdaImpl(1455801275, true, headerItem), 3)
                if (!report.improvements.isEmpty()) {
                    val improvementsItem = AssessmentReportItem(report, 0.toByte())
                    LazyListIntervalContent.`item$default`(content, null,
                            ComposableLambdaImpl(-2080856874, true, improvementsItem), 3)
                }
                val secondItem = AssessmentReportItem(report, 1.toByte())
                LazyListIntervalContent.`item$default`(content, null,
                        ComposableLambdaImpl(-202533454, true, secondItem), 3)
                val thirdItem = AssessmentReportItem(report, 2.toByte())
                LazyListIntervalContent.`item$default`(content, null,
                        ComposableLambdaImpl(1960768755, true, thirdItem), 3)
                for (section in report.record.sheet.sections as Iterable<SheetSection>) {
                    // Headers are keyed "section-" plus the section number, so sections need
                    // distinct numbers, since a lazy list rejects duplicate keys.
                    val sectionKey = `ObjectListKt$$ExternalSyntheticOutline0`.m(section.number, "section-")
                    val sectionItem = SkillsManualPartItem(section, 27.toByte())
                    LazyListIntervalContent.`item$default`(content, sectionKey,
                            ComposableLambdaImpl(942644318, true, sectionItem), 2)
                    val steps = report.steps
                    // Steps are matched to the section with ==, scanning every step once per
                    // section, so work grows with sections times steps. A step whose section is
                    // not among the sheet's sections is shown nowhere.
                    val sectionSteps = ArrayList<Any?>()
                    val size = steps.size
                    var i = 0
                    while (i < size) {
                        val step = steps[i]
                        i++
                        if ((step as StepResult).step.section == section) {
                            sectionSteps.add(step)
                        }
                    }
                    val itemKey = HomeScreenKeys(21.toByte())
                    val stepCount = sectionSteps.size
                    val keyFactory = `Latch$await$2$2`(itemKey, sectionSteps, 25.toByte())
                    val contentType = `AndroidPopup_androidKt$SimpleStack$1$1$3`(sectionSteps, 4.toByte())
                    val itemContent = AssessmentReportContentItems(sectionSteps, firstState, state, actions, secondState)
                    // Each section's rows see only sectionSteps, so index i in the key, type and
                    // content lambdas means sectionSteps[i], not report.steps[i].
                    content.items(stepCount, keyFactory, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                }
                val compareItem = CompareUiItem(report, state, 27.toByte())
                LazyListIntervalContent.`item$default`(content, null,
                        ComposableLambdaImpl(-170896332, true, compareItem), 3)
                if (!state.corrections.isEmpty()) {
                    val correctionsItem = AssessmentReportActionItem(report, state, actions)
                    LazyListIntervalContent.`item$default`(content, null,
                            ComposableLambdaImpl(-1611883507, true, correctionsItem), 3)
                }
                val lastItem = AssessmentReportItem(report, 3.toByte())
                LazyListIntervalContent.`item$default`(content, null,
                        ComposableLambdaImpl(1992405877, true, lastItem), 3)
                unit
            }
            else -> {
                // Any other kind receives a source span and selects it from start to end in one
                // edit, but only when its end fits within the current text length.
                val actions = first as ReviewActions
                val state = second as MutableState<*>
                val state1 = third as MutableState<*>
                val state2 = fourth as MutableState<*>
                val state3 = fifth as MutableState<*>
                val span = argument as SourceSpan
                val end = span.end
                // Select the span only while it still fits in the current text.
                if (end <= actions.`getValue$foundation`().text.length) {
                    // finishEditing runs in finally, so the edit session closes even if setting
                    // the selection or committing throws.
                    val buffer: TextFieldBuffer = actions.startEdit()
                    try {
                        buffer.setSelection_5zc_tL8(TextPainter.TextRange(span.start, end))
                        actions.commitEdit(buffer)
                    } finally {
                        actions.finishEditing()
                    }
                }
                // Focus moves to the notes field even when the span was out of range and nothing
                // was selected.
                AoCheckKt.`WorkspaceContent$focusEditor`(state, state1, state2, state3, DraftField.NOTES)
                unit
            }
        }
    }
}
