package app.gula.data

/**
 * Source of the current wall-clock time in milliseconds.
 */
internal var clock: () -> Long = System::currentTimeMillis
