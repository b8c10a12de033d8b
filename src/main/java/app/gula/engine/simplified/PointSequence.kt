package app.gula.engine.simplified

import app.gula.engine.contracts.ContractIds
import kotlinx.serialization.Serializable

/**
 * A position, counted from 1, within a named group of related simplified points.
 */
@Serializable
data class PointSequence(val group: String, val position: Int) {
    /**
     * Also runs on decoding, rejecting position 0 or a non-slug group.
     */
    init {
        require(ContractIds.isSlug(group)) { "a sequence group is a slug" }
        require(position >= 1) { "positions count from 1" }
    }
}
