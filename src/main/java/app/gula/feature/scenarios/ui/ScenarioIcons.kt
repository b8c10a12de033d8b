/*
 * Names the outlined Material icons used by the Scenarios screens, so screens refer to
 * ScenarioIcons.Export and the like instead of the icon set itself; the detail screen's export
 * menu uses Export.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.Category
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Shuffle
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons of the Scenarios screens. */
object ScenarioIcons {
    /**
     * Each member is a getter, so every read returns the Icons.Outlined vector and the object
     * holds no fields.
     */
    val Scenarios: ImageVector get() = Icons.Outlined.PlayArrow
    val Copy: ImageVector get() = Icons.Outlined.ContentCopy
    val Export: ImageVector get() = Icons.Outlined.FileDownload
    val VisibilityOff: ImageVector get() = Icons.Outlined.VisibilityOff
    val Shuffle: ImageVector get() = Icons.Outlined.Shuffle
    val Coverage: ImageVector get() = Icons.Outlined.BarChart
    val Category: ImageVector get() = Icons.Outlined.Category
    val Timer: ImageVector get() = Icons.Outlined.Timer
}
