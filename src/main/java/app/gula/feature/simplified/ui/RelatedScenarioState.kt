/*
 * Pairs a related scenario's id with its title as UI state.
 */
package app.gula.feature.simplified.ui

data class RelatedScenarioState(val id: String, val title: String)
