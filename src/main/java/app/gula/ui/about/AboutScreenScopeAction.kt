/*
 * Packs four unrelated callbacks into one function class, selected by classId. The first copies an
 * int into two snapshot states. The second places a scrolled child for a scroll node, and the
 * third places text field content after updating its vertical scroller. The fourth prunes a
 * recompose scope's stale tracked instances. The first two secondary constructors fix classId to 0
 * or 2. The third takes any id, including 1 and the fallback, and its arguments come in a
 * different order. Every branch casts first, second and the invoke argument to the types it needs,
 * then returns Unit.
 */
package app.gula.ui.about

import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.ScrollNode
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.getCursorRectInScroller
import androidx.compose.foundation.text.VerticalScrollLayoutModifier
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionImpl
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope

import kotlin.math.min
import kotlin.math.roundToInt

class AboutScreenScopeAction private constructor(
    val classId: Byte,
    val index: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {
    constructor(
        index: Int,
        truncation0: ParcelableSnapshotMutableIntState,
        truncation1: ParcelableSnapshotMutableIntState,
    ) : this(0, index, truncation0, truncation1)

    constructor(modifier: VerticalScrollLayoutModifier, placeable: Placeable, index: Int) : this(2, index, modifier, placeable)

    constructor(first: Any?, index: Int, second: Any?, classId: Byte) : this(classId, index, first, second)

    override fun invoke(value: Any?): Any {
        return when (classId.toInt()) {
            0 -> {
                first as ParcelableSnapshotMutableIntState
                second as ParcelableSnapshotMutableIntState
                // The invoked value goes to the first state and the constructor's index goes to
                // the second.
                first.intValue = value as Int
                second.intValue = index

                Unit
            }
            1 -> {
                first as ScrollNode
                second as Placeable
                value as PlacementScope
                // Scroll offset clamped to [0, index], placed in the opposite direction
                val max = -min(first.state.value.coerceAtLeast(0), index)
                val x = if (first.isVertical) 0 else max
                val y = if (first.isVertical) max else 0
                // The flag is raised only around this placement and cleared right after it.
                value.motionFrameOfReferencePlacement = true
                value.placeRelativeWithLayer(second, x, y)
                value.motionFrameOfReferencePlacement = false

                Unit
            }
            2 -> {
                first as VerticalScrollLayoutModifier
                second as Placeable
                value as PlacementScope
                val offsetRect = first.run { getCursorRectInScroller(
                    value,
                    cursorOffset,
                    transformedText,
                    textLayoutResultProvider()?.value,
                    false,
                    second.width,
                ) }
                // Feeds the cursor rectangle, index and the child's height to the scroller, and
                // the offset read below depends on this call coming first.
                first.scrollerPosition.update(
                    Orientation.Vertical,
                    offsetRect,
                    index,
                    second.height,
                )

                // An offset of 12.6 places the child at y = -13.
                val scroll = (-first.scrollerPosition.offset).roundToInt()
                value.placeRelative(second, 0, scroll)

                Unit
            }
            else -> {
                first as RecomposeScopeImpl
                @Suppress("UNCHECKED_CAST")
                second as MutableObjectIntMap<Any>
                value as Composition

                // Nothing is pruned unless the scope's token equals index, the map is the scope's
                // own trackedInstances and the composition is a CompositionImpl.
                if (first.currentToken == index) {
                    // Drops every tracked instance whose token differs from the current one
                    if (second == first.trackedInstances &&
                        value is CompositionImpl
                    ) {
                        second.removeIf { instance, token ->
                            val remove = token != index
                            // Returning true removes the entry. Each removed instance also stops
                            // being observed by this scope, and a derived state loses its scope
                            // entry once no observation of it remains.
                            if (remove) {
                                value.observations.remove(instance, first)
                                if (instance is DerivedSnapshotState<*>) {
                                    if (!value.observations.contains(instance)) {
                                        value.derivedStates.removeScope(instance)
                                    }
                                    first.trackedDependencies?.remove(instance)
                                }
                            }
                            remove
                        }
                    }
                }

                Unit
            }
        }
    }
}
