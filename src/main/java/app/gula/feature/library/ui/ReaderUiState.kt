/*
 * Gathers the reader screen's values into one data class whose properties are all read-only, so
 * any change is made by building a new instance, for example with copy.
 */
package app.gula.feature.library.ui

import app.gula.engine.library.PageSlot
import app.gula.engine.library.TextLocator
import app.gula.feature.library.data.Annotation
import app.gula.feature.library.data.LoadedPage
import app.gula.feature.library.data.ReadingSettings
import app.gula.feature.library.data.SimplifiedOffer

/**
 * Built with no arguments, it starts with loading set to true, no slots, totalPages and current at
 * 0, a null page, no annotations, textMode off and default ReadingSettings.
 */
data class ReaderUiState(
    val loading: Boolean = true,
    val title: String = "",
    val slots: List<PageSlot> = emptyList(),
    val totalPages: Int = 0,
    val current: Int = 0,
    val page: LoadedPage? = null,
    val chapterTitle: String? = null,
    val sectionTitle: String? = null,
    val settings: ReadingSettings = ReadingSettings(),
    val bookmarked: Boolean = false,
    val annotations: List<Annotation> = emptyList(),
    val marked: List<TextLocator.Span> = emptyList(),
    val textMode: Boolean = false,
    val message: String? = null,
    val notFound: Boolean = false,
    val chapters: List<ChapterPages> = emptyList(),
    val chapterId: String? = null,
    val sectionId: String? = null,
    val simplified: SimplifiedOffer? = null,
    val error: String? = null,
)
