package app.gula.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.gula.data.db.Draft
import app.gula.data.db.DraftStatus

/** The ⋮ button icon, or the label of the menu item that toggles the draft's status. */
@Composable
internal fun DraftMenuLambda(draft: Draft, classId: Byte) {

        // classId 0 draws the menu icon. Every other value draws the status-toggle label.
        when(classId.toInt()) {
            0->{
                Icon(Icons.Default.MoreVert,
                    contentDescription = "More actions for ${draft.label}")
            }
        else -> {
                // Names the action the toggle would take: completed drafts offer reopening, and
                // every other status offers completion.
                Text(if (draft.status == DraftStatus.COMPLETED) "Reopen as draft" else "Mark completed")
        }
        }

}
