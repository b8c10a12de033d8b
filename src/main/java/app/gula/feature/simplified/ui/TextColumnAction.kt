package app.gula.feature.simplified.ui

import androidx.compose.runtime.MutableState

/**
 * Click handler for a row at [index], selected by [classId]: reports a correction through
 * [ReviewActions], stores the index in a state holder, or selects it through [ReaderActions].
 */
internal class TextColumnAction(
    private val actions: Any?,
    private val index: Int,
    private val classId: Byte,
) : () -> Unit {

    /**
     * Pairs a state holder with classId 1, so this constructor always takes the branch that stores
     * the index.
     */
    constructor(index: Int, state: MutableState<Int?>) : this(state, index, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId.toInt()) {
            // 0 (a passage tapped for a correction) moved to DecideAction.kt (blockClickAction).
            // The type argument is erased, so only MutableState itself is checked at runtime.
            1 -> (actions as MutableState<Int?>).value = index
            else -> (actions as ReaderActions).onSelect(index)
        }
    }
}
