package app.gula.feature

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One entry in the top-level navigation rail.
 */
data class RailEntry(
    val label: String,
    val icon: ImageVector,
    val destination: Any,
)
