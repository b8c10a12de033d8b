package app.gula.feature.library.ui

import app.gula.feature.library.LibrarySearchDestination
import app.gula.feature.library.data.ReadingSettings

/** What the library home's cards, import and settings sections can do. */
class Reading(
    val openPage: (String, String?) -> Unit,
    val openContents: (String) -> Unit,
    val openSearch: (LibrarySearchDestination) -> Unit,
    val openImportStatus: (String) -> Unit,
    val pickPack: () -> Unit,
    val importWaiting: (String) -> Unit,
    val saveSettings: (ReadingSettings) -> Unit,
)
