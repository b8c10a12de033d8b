package app.gula.engine.assessment

/** What "no …" before a concept means: it wasn't done, it was checked and none found, or either. */
enum class NoMeans { NOT_DONE, ASSESSED, UNCERTAIN }
