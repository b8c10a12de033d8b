package app.gula.ui.style

import app.gula.engine.style.StyleProfile
import app.gula.engine.style.StyleSuggestion
import app.gula.engine.style.WritingProfile

/** Read-only snapshot of PCR style learning. */
data class StyleUiState(
    val loading: Boolean,
    val profile: StyleProfile,
    val suggestions: List<StyleSuggestion>,
    val learnedFrom: Int,
    val pastPcrs: List<PastPcrRow>,
    val writing: WritingProfile?
)
