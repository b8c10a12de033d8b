package app.gula.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon and three colours of a notice. */
data class NoticeStyle(val icon: ImageVector, val container: Color, val content: Color, val accent: Color)
