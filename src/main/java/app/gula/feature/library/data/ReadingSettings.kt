/*
 * Immutable reading preferences; the defaults start at chapter one, with printed page numbers and
 * whole-page fit.
 */
package app.gula.feature.library.data

import app.gula.engine.library.PageNumberMode

data class ReadingSettings(
    val startAtChapterOne: Boolean = true,
    val pageNumberMode: PageNumberMode = PageNumberMode.PRINTED,
    val fitMode: FitMode = FitMode.PAGE
)
