package app.gula.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Une feature de la rail, avec son libellé, son icône et ses [tabs].
 */
data class FeatureRailItem(
    val label: String,
    val icon: ImageVector,
    /** Les onglets de cette feature : le premier élément de chaque paire est la clé de l'onglet. */
    val tabs: List<Pair<String, String>>,
) {
    /**
     * Rebuilt on every read, in tab order; duplicate keys are kept, and no tabs gives an empty
     * list.
     */
    val keys: List<String> get() = tabs.map { it.first }
}
