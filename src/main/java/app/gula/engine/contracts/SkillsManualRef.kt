package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * Reference to a skills manual: [manualId] must be a slug, [version] a dotted id.
 */
@Serializable
data class SkillsManualRef(val manualId:String, val version:String) {
    /**
     * Checks run on every construction, copy() included; failures throw IllegalArgumentException.
     */
    init {
        require(ContractIds.SLUG.matches(manualId)) { "manualId must be a slug: $manualId" }
        require(ContractIds.DOTTED.matches(version)) { "version must be an id: $version" }
    }
}
