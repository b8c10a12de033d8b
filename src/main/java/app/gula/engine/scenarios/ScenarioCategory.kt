/*
 * A category record whose constructor throws IllegalArgumentException for a slug not matching
 * ContractIds.SLUG or a blank label.
 */
package app.gula.engine.scenarios

import app.gula.engine.contracts.ContractIds

data class ScenarioCategory(
    val slug: String,
    val label: String,
    val group: CategoryGroup,
    val builtIn: Boolean,
) {
    init {
        require(ContractIds.SLUG matches slug) { "category slugs are slugs" }
        require(label.isNotBlank()) { "a category needs a label" }
    }
}
