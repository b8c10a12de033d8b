package app.gula.engine.library.search

/**
 * A concept: one thing the reader said, expanded into the ways its own printed pages
 * might say it.
 */
data class Concept(val asTyped: String, val alternatives: List<Alternative>)
