package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.SourceLink
import app.gula.engine.scenarios.CitationStatus

/** Lambda used by the scenario detail screen; verifies or opens the cited passage. */
internal class DetailLambda49(
    private val actions: DetailActions,
    private val status: CitationStatus,
    private val classId: Byte,
) : () -> Unit {
    /**
     * A classId of 0 verifies the passage by its stable key. Every other value opens the cited
     * book reference.
     */
    override fun invoke() =
        when (classId) {
            0.toByte() -> {
                actions.onVerifyPassage(status.reference.stableKey)
            }

            else -> {
                actions.onOpenReference(SourceLink.Book(status.reference))
            }
        }
}
