/*
 * Passes each value emitted into one collector through one of several behaviours, chosen by the
 * classId byte fixed at construction. The two untyped slots, target and extra, are cast
 * differently in each branch. target is usually the downstream FlowCollector, but may be a
 * CoroutineScope or a UI node. extra holds a counter or flag ref, an interaction list, a
 * predicate, a mapper or a row. The branches drop the first value, track hover, focus, press and
 * drag interactions for links, ripples and slider thumbs, animate magnifier offsets, remap press
 * positions, convert database row lists, and stop a flow early through AbortFlowException. The
 * constructor arguments must match what the chosen branch casts, or emit fails at the cast.
 */
package kotlinx.coroutines.flow

import androidx.collection.MutableObjectList
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.LinkStateInteractionSourceObserver
import androidx.compose.foundation.text.input.internal.selection.TextFieldMagnifierNodeImpl28
import androidx.compose.material.ripple.AndroidRippleNode
import androidx.compose.material.ripple.DefaultTweenSpec
import androidx.compose.material3.ThumbNode
import androidx.compose.material3.internal.MappedInteractionSource
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import androidx.emoji2.text.EmojiProcessor
import app.gula.data.AttemptData
import app.gula.data.db.AssessmentMode
import app.gula.data.db.AttemptStatus
import app.gula.engine.assessment.AssessmentGrader
import app.gula.engine.assessment.AssessmentRecord
import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.assessment.ChecklistItem
import app.gula.engine.assessment.ChecklistRow
import app.gula.engine.assessment.CoachReply
import app.gula.engine.assessment.Concept
import app.gula.engine.assessment.EvidenceReason
import app.gula.engine.assessment.EvidenceStatus
import app.gula.engine.assessment.LearningCoach
import app.gula.engine.assessment.Mention
import app.gula.engine.assessment.RubricStep
import app.gula.engine.assessment.SequenceKind
import app.gula.engine.assessment.SheetSource
import app.gula.engine.assessment.SpeechVocabulary
import app.gula.engine.assessment.Unresolved
import app.gula.engine.contracts.AssessmentType
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.ReviewLog
import app.gula.engine.simplified.ReviewOutcome
import app.gula.engine.simplified.ReviewState
import app.gula.engine.simplified.withOwnerReview
import app.gula.feature.scenarios.data.PracticeRunRow
import app.gula.feature.simplified.data.Annotation
import app.gula.feature.simplified.data.AnnotationKind
import app.gula.feature.simplified.data.AnnotationRow
import app.gula.feature.simplified.data.ReviewEventRow
import app.gula.feature.simplified.data.SimplifiedRepository
import app.gula.feature.simplified.data.TextRow
import app.gula.feature.simplified.data.TextSummary
import app.gula.feature.simplified.data.decodeAnchor
import app.gula.feature.simplified.data.reviewEventsFor
import app.gula.feature.simplified.ui.LibraryViewModel
import app.gula.feature.simplified.ui.ReaderActions
import app.gula.feature.simplified.ui.TrustInfo
import app.gula.feature.simplified.ui.loggedOutcome
import app.gula.ui.assessment.AssessmentChatViewModel
import app.gula.ui.assessment.ChatItem
import app.gula.ui.assessment.ChatUiState
import app.gula.ui.assessment.help
import app.gula.ui.assessment.shortName
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch

/**
 * One class serves many roles, so no typed state is kept; every branch recovers its inputs by
 * casting target and extra on each emit.
 */
@Suppress("UNCHECKED_CAST")
class DropCollector private constructor(private val classId: Byte) : FlowCollector<Any?> {
    /**
     * Depending on classId, this is the downstream collector, a CoroutineScope, a ThumbNode, a
     * LinkStateInteractionSourceObserver or a result ObjectRef.
     */
    private var target: Any? = null
    /**
     * Depending on classId, this is a Ref counter or flag, an interaction list, a node, an
     * Animatable, a mapper, a predicate, an action or the TextRow for review state.
     */
    private var extra: Any? = null

    /**
     * Fixes classId at 9, so emit reads the value as review event rows and pairs them with this
     * row.
     */
    constructor(flowCollector: FlowCollector<*>, repository: SimplifiedRepository, row: TextRow) : this(9) {
        this.target = flowCollector
        this.extra = row
    }

    /**
     * Takes extra before target, unlike the FlowCollector overload below. When the first argument
     * is statically a FlowCollector, Kotlin picks that more specific overload, and the argument
     * order is reversed.
     */
    constructor(extra: Any?, target: Any?, classId: Byte) : this(classId) {
        this.extra = extra
        this.target = target
    }

    constructor(flowCollector: FlowCollector<*>, extra: Any?, classId: Byte) : this(classId) {
        this.target = flowCollector
        this.extra = extra
    }

    /**
     * Dispatches on classId. Branches that forward call the downstream emit inside this suspend
     * call, so back-pressure and cancellation from downstream reach the upstream flow.
     */
    override suspend fun emit(value: Any?) {
        when (classId.toInt()) {
            0 -> {
                val intRef = extra as Ref.IntRef
                // Drops values until the counter reaches 1. Starting from 0, the first value only
                // raises it to 1, and every later value is forwarded unchanged.
                if (intRef.element >= 1) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    intRef.element++
                }
            }

            1 -> {
                val interaction = value as Interaction
                val linksComposables = target as LinkStateInteractionSourceObserver
                val objectList = extra as MutableObjectList<Interaction>
                // Keeps the list of currently active starts. Each end interaction removes the
                // start object it refers to, so the list pairs a start with its end by identity.
                if (interaction is HoverInteraction.Enter ||
                    interaction is FocusInteraction.Focus ||
                    interaction is PressInteraction.Press
                ) {
                    objectList.add(interaction)
                } else if (interaction is HoverInteraction.Exit) {
                    objectList.remove(interaction.enter)
                } else if (interaction is FocusInteraction.Unfocus) {
                    objectList.remove(interaction.focus)
                } else if (interaction is PressInteraction.Release) {
                    objectList.remove(interaction.press)
                } else if (interaction is PressInteraction.Cancel) {
                    objectList.remove(interaction.press)
                }
                // Folds the active interactions into a bit mask: focus is 1, hover is 2, press is
                // 4. A link that is both hovered and pressed yields 2 or 4 = 6, and an empty list
                // yields 0.
                var i = 0
                objectList.forEach { current ->
                    if (current is HoverInteraction.Enter) {
                        i = i or 2
                    } else if (current is FocusInteraction.Focus) {
                        i = i or 1
                    } else if (current is PressInteraction.Press) {
                        i = i or 4
                    }
                }
                linksComposables.interactionState.intValue = i
            }

            2 -> {
                val offset = value as Offset
                val magnifier = extra as TextFieldMagnifierNodeImpl28
                // An animation is launched in the target scope so that emit returns without
                // waiting. snapTo runs inline and suspends this collector until it completes.
                // Unspecified offsets always take the snap path, since there is nothing to animate
                // from or to.
                val animatable = magnifier.animatable
                // Animates only when the vertical position changes; otherwise snaps.
                if (animatable.value.isSpecified &&
                    offset.isSpecified &&
                    animatable.value.y != offset.y
                ) {
                    (target as CoroutineScope).launch {
                        animatable.animateTo(offset)
                    }
                } else {
                    animatable.snapTo(offset)
                }
            }

            3 -> {
                val offset = value as Offset
                // Same rule as the magnifier branch, but the Animatable arrives directly in extra
                // rather than through the magnifier node.
                val animatable = extra as Animatable<Offset, AnimationVector2D>
                // Animates only when the vertical position changes; otherwise snaps.
                if (animatable.value.isSpecified &&
                    offset.isSpecified &&
                    animatable.value.y != offset.y
                ) {
                    (target as CoroutineScope).launch {
                        animatable.animateTo(offset)
                    }
                } else {
                    animatable.snapTo(offset)
                }
            }

            4 -> {
                val interaction = value as Interaction
                val shape = extra as AndroidRippleNode
                // Presses go to the ripple itself. Until the node has a valid size, they are
                // queued in pendingInteractions instead of being drawn.
                if (interaction is PressInteraction) {
                    if (shape.hasValidSize) {
                        shape.handlePressInteraction(interaction)
                    } else {
                        shape.pendingInteractions.add(interaction)
                    }
                } else {
                    val coroutineScope = target as CoroutineScope
                    var stateLayer = shape.stateLayer
                    // The state layer is created lazily on the first non-press interaction. It
                    // stores bounded in correctedInUse, the rippleAlpha provider in pages, an
                    // alpha Animatable starting at 0 in sentAs, and an empty active-interaction
                    // list in readOn.
                    if (stateLayer == null) {
                        stateLayer = SheetSource()
                        stateLayer.correctedInUse = shape.bounded
                        stateLayer.pages = shape.rippleAlpha
                        stateLayer.sentAs = Animatable(0f)
                        stateLayer.readOn = ArrayList<Interaction>()
                        shape.invalidateDraw()
                        shape.stateLayer = stateLayer
                    }
                    val readOn = stateLayer.readOn as ArrayList<Interaction>
                    // Interactions other than hover, focus and drag starts and ends return here,
                    // before any alpha change, leaving the state layer untouched.
                    when (interaction) {
                        is HoverInteraction.Enter -> {
                            readOn.add(interaction)
                        }

                        is HoverInteraction.Exit -> {
                            readOn.remove(interaction.enter)
                        }

                        is FocusInteraction.Focus -> {
                            readOn.add(interaction)
                        }

                        is FocusInteraction.Unfocus -> {
                            readOn.remove(interaction.focus)
                        }

                        is DragInteraction.Start -> {
                            readOn.add(interaction)
                        }

                        is DragInteraction.Stop -> {
                            readOn.remove(interaction.start)
                        }

                        is DragInteraction.Cancel -> {
                            readOn.remove(interaction.start)
                        }

                        else -> return
                    }
                    // The most recently added active interaction decides the layer's look. For
                    // example, with hover then focus active, focus wins. Once focus ends, the
                    // branch falls back to hover.
                    val affordances = readOn.lastOrNull()
                    // verification remembers the interaction currently shown. Comparing against it
                    // avoids restarting the alpha animation when the winning interaction did not
                    // change.
                    if (stateLayer.verification != affordances) {
                        val alpha = stateLayer.sentAs as Animatable<Float, AnimationVector1D>
                        if (affordances != null) {
                            (stateLayer.pages as () -> Any?).invoke()
                            // Target alphas by winner: hover 0.08, focus 0.1, drag 0.16. Focus and
                            // drag animate over a 45 ms linear tween, and hover uses
                            // DefaultTweenSpec.
                            val tween = when (affordances) {
                                is HoverInteraction.Enter -> 0.08f
                                is FocusInteraction.Focus -> 0.1f
                                is DragInteraction.Start -> 0.16f
                                else -> 0f
                            }
                            val tweenSpec = when (affordances) {
                                is FocusInteraction.Focus, is DragInteraction.Start ->
                                    TweenSpec<Float>(45, 0, LinearEasing)
                                else -> DefaultTweenSpec
                            }
                            coroutineScope.launch {
                                alpha.animateTo(tween, tweenSpec)
                            }
                        } else {
                            // With nothing active, the alpha fades to 0. The fade is a 150 ms
                            // linear tween when a drag was last shown, and otherwise uses
                            // DefaultTweenSpec.
                            val previous = stateLayer.verification
                            val tweenSpec = if (previous is DragInteraction.Start) {
                                TweenSpec<Float>(150, 0, LinearEasing)
                            } else {
                                DefaultTweenSpec
                            }
                            coroutineScope.launch {
                                alpha.animateTo(0f, tweenSpec)
                            }
                        }
                        stateLayer.verification = affordances
                    }
                }
            }

            5 -> {
                val interaction = value as Interaction
                val pressedCount = extra as Ref.IntRef
                // Counts presses still outstanding. Release and Cancel each undo one Press, and
                // the thumb counts as pressed while the count is above zero.
                if (interaction is PressInteraction.Press) {
                    pressedCount.element++
                } else if (interaction is PressInteraction.Release) {
                    pressedCount.element--
                } else if (interaction is PressInteraction.Cancel) {
                    pressedCount.element--
                }
                val pressed = pressedCount.element > 0
                val thumb = target as ThumbNode
                // Measurement is invalidated only on a real change, so repeated presses while the
                // thumb is already pressed cause no extra layout pass.
                if (thumb.isPressed != pressed) {
                    thumb.isPressed = pressed
                    thumb.invalidateMeasurement()
                }
            }

            6 -> {
                val source = extra as MappedInteractionSource
                val mappedPresses = source.mappedPresses
                val flowCollector = target as FlowCollector<Any?>
                var key = value as Interaction
                when (key) {
                    is PressInteraction.Press -> {
                        // Each press is shifted by subtracting source.delta. A press at (10, 20)
                        // with delta (2, 5) is re-emitted at (8, 15).
                        val press = PressInteraction.Press(key.pressPosition - source.delta)
                        // The original press is mapped to its shifted copy, so a later Release or
                        // Cancel can refer to the press that downstream actually saw.
                        mappedPresses[key] = press
                        key = press
                    }

                    is PressInteraction.Cancel -> {
                        val press = mappedPresses.remove(key.press)
                        // When no mapping exists, for example after a duplicate end, the original
                        // Cancel passes through unchanged. The Release case below behaves the same
                        // way.
                        if (press != null) {
                            key = PressInteraction.Cancel(press)
                        }
                    }

                    is PressInteraction.Release -> {
                        val press = mappedPresses.remove(key.press)
                        if (press != null) {
                            key = PressInteraction.Release(press)
                        }
                    }
                }
                // Interactions other than presses are forwarded untouched.
                flowCollector.emit(key)
            }

            7 -> {
                val flowCollector = target as FlowCollector<Any?>
                val rows = value as List<PracticeRunRow>
                // Builds a new list of the same size, converting each PracticeRunRow with the
                // EmojiProcessor held in extra. Order is preserved, and an empty input emits an
                // empty list.
                val arrayList = ArrayList<Any?>(rows.size)
                for (next in rows) {
                    arrayList.add((extra as EmojiProcessor).toData(next))
                }
                flowCollector.emit(arrayList)
            }

            8 -> {
                val flowCollector = target as FlowCollector<Any?>
                val rows = value as List<AnnotationRow>
                val annotations = ArrayList<Annotation>(rows.size)
                for (annotationRow in rows) {
                    // AnnotationKind.valueOf throws on an unknown name. Catching that maps a
                    // stored kind not in the enum to NOTE, so one odd row does not fail the whole
                    // list.
                    val kind = runCatching { AnnotationKind.valueOf(annotationRow.kind) }
                        .getOrDefault(AnnotationKind.NOTE)
                    annotations.add(
                        Annotation(
                            annotationRow.id,
                            kind,
                            decodeAnchor(annotationRow.anchorJson),
                            annotationRow.text,
                            annotationRow.createdAt,
                            annotationRow.updatedAt
                        )
                    )
                }
                flowCollector.emit(annotations)
            }

            9 -> {
                val flowCollector = target as FlowCollector<Any?>
                val events = value as List<ReviewEventRow>
                val row = extra as TextRow
                // The row's id and contentHash are passed with all the events to reviewEventsFor.
                // The resulting state is what gets emitted, not the raw rows.
                flowCollector.emit(ReviewLog.stateOf(reviewEventsFor(row.id, row.contentHash, events)))
            }

            // Body 11 (the visible block and the end, reported to the reader) moved to app/gula/feature/simplified/ui/ReaderScreen.kt.

            // Body 12 (the chat state) moved to app/gula/ui/assessment/AssessmentChatViewModel.kt.

            13 -> {
                // A failure thrown by the downstream emit is stored in the shared ObjectRef before
                // it is rethrown. Code holding the same ref can then tell that the exception came
                // from downstream.
                try {
                    (target as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (extra as Ref.ObjectRef<Throwable?>).element = e
                    throw e
                }
            }

            14 -> {
                val predicate = extra as suspend (Any?) -> Boolean
                // The first value that fails the predicate stops the flow, and that value is not
                // forwarded. Passing this collector to AbortFlowException lets the catching side
                // check that the abort is its own.
                if (!predicate(value)) {
                    throw AbortFlowException(this)
                }
                (target as FlowCollector<Any?>).emit(value)
            }

            15 -> {
                val predicate = extra as suspend (Any?) -> Boolean
                // Values that fail the predicate are discarded. The first match is stored in the
                // ref and the flow is aborted, so later values are never collected.
                if (predicate(value)) {
                    (target as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }

            16 -> {
                val flowCollector = target as FlowCollector<Any?>
                (extra as suspend (Any?) -> Unit).invoke(value)
                // The action finishes for each value before the same value is forwarded
                // downstream.
                flowCollector.emit(value)
            }

            else -> {
                // Any classId without its own branch reads the value as a Number. The Int argument
                // resolves to the more specific emit(Int) overload below, not back to this method.
                emit((value as Number).toInt())
            }
        }
    }

    /**
     * Emits SharingCommand.START once, the first time a positive count arrives. The BooleanRef in
     * extra makes later counts a no-op, and counts of zero or below do nothing.
     */
    suspend fun emit(subscribers: Int) {
        if (subscribers > 0) {
            val subscribed = extra as Ref.BooleanRef
            if (!subscribed.element) {
                subscribed.element = true
                (target as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }
}
