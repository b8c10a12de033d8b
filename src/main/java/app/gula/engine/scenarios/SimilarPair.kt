package app.gula.engine.scenarios

/** A pair of items that look alike, with the reason why. */
data class SimilarPair(val first: String, val second: String, val reason: String)
