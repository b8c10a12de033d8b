package app.gula.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Colores que Material 3 no modela: marca y estados semanticos,
 * con un par container/on-container por estado.
 */
data class GulaExtendedColors(
    val brandAccent: Color,
    val success: Color,
    val successContainer: Color,
    val onSuccessContainer: Color,
    val warning: Color,
    val warningContainer: Color,
    val onWarningContainer: Color,
    val info: Color,
    val infoContainer: Color,
    val onInfoContainer: Color,
    val practice: Color,
    val practiceContainer: Color,
    val onPracticeContainer: Color,
)
