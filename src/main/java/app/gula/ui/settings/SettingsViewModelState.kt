package app.gula.ui.settings

import app.gula.data.GulaSettings

/** Combines two flow values; [kind] selects which combination is made. */
class SettingsViewModelState(
    private val kind: Int,
) {
    fun combineValues(
        first: Any?,
        second: Any?,
    ): Any? = when (kind) {
        // Same combination as SettingsViewModel.state: settings plus the draft count.
        0 -> {
            val settings = first as GulaSettings
            val drafts = second as List<*>
            SettingsUiState(settings, drafts.size)
        }
        1 -> first to second
        // Kinds 2, 3 and 4 (the reviewed notes) moved to ui/workspace/WorkspaceReview.kt.
        else -> first to second
    }
}
