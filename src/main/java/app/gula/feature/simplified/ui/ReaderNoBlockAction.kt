/*
 * Gives buttons a callback with no arguments: each invoke passes null to the chosen ReaderActions
 * handler and returns Unit, so one instance can be remembered and reused across recompositions.
 */
package app.gula.feature.simplified.ui

/** Invokes a reader action without a block: add a note (case 0) or clear the selection. */
class ReaderNoBlockAction(
    @JvmField val actions: ReaderActions,
    @JvmField val kind: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind.toInt()) {
            0 -> {
                actions.onAddNote.invoke(null)
                return Unit
            }
            else -> {
                actions.onSelect.invoke(null)
                return Unit
            }
        }
    }
}
