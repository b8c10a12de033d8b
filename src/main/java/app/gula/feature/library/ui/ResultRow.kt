package app.gula.feature.library.ui

import app.gula.engine.contracts.TextLocation
import app.gula.engine.library.search.MatchKind

/** One search result row. */
data class ResultRow(
    val pageKey: String,
    val chapter: String?,
    val section: String?,
    val where: String,
    val snippet: String,
    val highlights: List<IntRange>,
    val kind: MatchKind,
    val matched: List<String>,
    val quote: TextLocation?,
    val trust: TrustLabel?,
)
