package app.gula.feature.library.ui

/** One page destination with its label and optional detail. */
data class PageLink(
    val pageKey: String,
    val label: String,
    val detail: String?,
)
