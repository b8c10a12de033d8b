package app.gula.feature.library.data

/** Page key, position and raw page JSON of one page. */
data class PageJsonRow(
    val pageKey: String,
    val position: Int,
    val pageJson: String,
)
