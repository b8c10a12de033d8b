package app.gula.ui.style

import app.gula.engine.style.StyleProfile
import app.gula.engine.style.WritingProfile

/** Read-only snapshot of PCR style learning. */
data class StyleUiState(
    val loading: Boolean,
    val profile: StyleProfile,
    val suggestions: List<Suggestion>,
    val learnedFrom: Int,
    val pastPcrs: List<PastPcr>,
    val writing: WritingProfile?
)
