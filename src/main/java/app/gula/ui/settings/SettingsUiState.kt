/*
 * Pairs the current settings with the number of drafts, as settings-screen state.
 */
package app.gula.ui.settings

import app.gula.data.GulaSettings

data class SettingsUiState(
    val settings: GulaSettings,
    val draftCount: Int,
)
