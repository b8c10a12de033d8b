package app.gula.engine.review

import app.gula.engine.library.search.Alternative
import app.gula.engine.library.search.Concept
import app.gula.engine.library.search.SearchQuery

/**
 * Branches 1 and 2 of the merged MissingInfoFunction: they build the library's search query from a
 * concept's alternatives and belong to the library search, not to the missing-info rules.
 */
internal fun MissingInfoSearchLambda(classId: Byte): (Any?) -> Any? = { it: Any? -> when (classId.toInt()) {
    1 -> SearchQuery.ftsText(it as Concept)
    2 -> SearchQuery.ftsText(it as Alternative)
    else -> null
} }
