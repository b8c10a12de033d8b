package app.gula.ui.navigation

/**
 * Choix d'un onglet d'une feature, identifié par [key].
 */
data class FeatureRail(val key: String) : RailSelection
