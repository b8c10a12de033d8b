package app.gula.ui.home

import androidx.compose.runtime.Composable
import app.gula.data.db.Draft

/** Draws the draft card again with the same draft, time and menu actions. */
@Composable
internal fun DraftCardLambda(draft: Draft, lengthMillis: Long, onClick: () -> Unit, onDuplicate: () -> Unit, onExport: () -> Unit, onToggleStatus: () -> Unit) {
    // Forwards every argument unchanged and in order; lengthMillis fills DraftCard's second
    // parameter.
    DraftCard(draft,
        lengthMillis,
        onClick,
        onDuplicate,
        onExport,
        onToggleStatus)
}
