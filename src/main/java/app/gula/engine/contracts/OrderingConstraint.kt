/*
 * Serializable ordering rule listing entries to follow or precede, with an optional category;
 * omitted fields default to empty lists, true, or SHEET authority.
 */
package app.gula.engine.contracts

import kotlinx.serialization.Serializable

@Serializable
data class OrderingConstraint(
    val mustFollow: List<String> = emptyList(),
    val mustPrecede: List<String> = emptyList(),
    val category: String? = null,
    val anyOrderWithinCategory: Boolean = true,
    val authority: RuleAuthority = RuleAuthority.SHEET,
)
