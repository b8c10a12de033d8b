package app.gula.feature.library.data

/** Current wall-clock milliseconds. */
internal val currentTimeMillis: () -> Long = System::currentTimeMillis
