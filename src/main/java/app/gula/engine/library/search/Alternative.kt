package app.gula.engine.library.search

/**
 * One concrete way of saying something, made of analyzed forms. [prefixLast] tells
 * whether the last form may match as a prefix.
 *
 * [kind] says whose wording this is, so an exact-wording match can be told apart from
 * one using a dictionary synonym. A multi-word alternative is a phrase.
 */
data class Alternative(val words: List<String>, val prefixLast: Boolean, val kind: MatchKind)
