package app.gula.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import app.gula.data.ThemeMode

private val LightColors = lightColorScheme(
    primary = Color(GulaPalette.LapisBlue.toULong()),
    onPrimary = Color.White,
    secondary = Color(0xFF7A5A1E),
    onSecondary = Color.White,
    secondaryContainer = Color(GulaPalette.AntiqueGold.toULong()),
    onSecondaryContainer = Color(GulaPalette.Obsidian.toULong()),
    background = Color(GulaPalette.Ivory.toULong()),
    onBackground = Color(GulaPalette.Obsidian.toULong()),
    surface = Color(GulaPalette.Ivory.toULong()),
    onSurface = Color(GulaPalette.Obsidian.toULong()),
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFF9CC3EC),
    onPrimary = Color(GulaPalette.Obsidian.toULong()),
    secondary = Color(GulaPalette.AntiqueGold.toULong()),
    onSecondary = Color(GulaPalette.Obsidian.toULong()),
    background = Color(GulaPalette.Obsidian.toULong()),
    onBackground = Color(GulaPalette.Ivory.toULong()),
    surface = Color(GulaPalette.Obsidian.toULong()),
    onSurface = Color(GulaPalette.Ivory.toULong()),
    onSurfaceVariant = Color(GulaPalette.Slate.toULong()),
)

private val LightExtended = GulaExtendedColors(
    Color(GulaPalette.AntiqueGold.toULong()),
    Color(0xFF2E7D4F), Color(0xFFD6F0DF), Color(0xFF0E3B22),
    Color(0xFF9A5B00), Color(0xFFFFE6C2), Color(0xFF4A2A00),
    Color(GulaPalette.LapisBlue.toULong()), Color(0xFFD9E6F5), Color(0xFF0F2540),
    Color(0xFF6A4BA0), Color(0xFFE8DEF8), Color(0xFF2A1650),
)

private val DarkExtended = GulaExtendedColors(
    Color(GulaPalette.AntiqueGold.toULong()),
    Color(0xFF8FD4A8), Color(0xFF1E4D31), Color(0xFFD6F0DF),
    Color(0xFFFFC266), Color(0xFF5C3800), Color(0xFFFFE6C2),
    Color(0xFF9CC3EC), Color(0xFF1D3A5C), Color(0xFFD9E6F5),
    Color(0xFFCFBCF2), Color(0xFF3E2A66), Color(0xFFE8DEF8),
)

/** Gula's colours that Material 3 has no slot for. */
val LocalGulaColors = staticCompositionLocalOf { LightExtended }

/** The PCR narrative's text: a serif, as on a printed report. */
val NarrativeTextStyle = TextStyle(fontFamily = FontFamily.Serif, fontSize = 17.sp, lineHeight = 26.sp)

/** Material 3 with Gula's palette, light or dark as [mode] says. */
@Composable
fun GulaTheme(mode: ThemeMode = ThemeMode.SYSTEM, content: @Composable () -> Unit) {
    val dark = when (mode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    CompositionLocalProvider(LocalGulaColors provides if (dark) DarkExtended else LightExtended) {
        MaterialTheme(colorScheme = if (dark) DarkColors else LightColors, content = content)
    }
}
