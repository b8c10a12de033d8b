package app.gula.data

/** The app's colour theme: follow the system, or always light or dark. */
enum class ThemeMode { SYSTEM, LIGHT, DARK }
