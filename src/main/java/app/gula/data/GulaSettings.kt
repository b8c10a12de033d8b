package app.gula.data

import app.gula.engine.review.DetailLevel

/**
 * Preferencias no sensibles: tema, pantalla segura, nivel de detalle por defecto
 * y perfil de estilo aprendido (preferido y rechazado).
 */
data class GulaSettings(
    val themeMode: ThemeMode,
    val secureScreen: Boolean,
    val detailLevel: DetailLevel,
    val stylePreferences: Set<String>,
    val styleRejected: Set<String>,
)
