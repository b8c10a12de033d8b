package app.gula.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.ui.theme.LocalGulaColors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A small rounded label with an optional leading icon (the drafts' badges, the assessment report's chips). */
@Composable
internal fun Badge(text: String, icon: ImageVector?, container: Color, content: Color) {
    Surface(shape = MaterialTheme.shapes.small, color = container, contentColor = content) {
        Row(
            Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.size(14.dp))
            Text(text, style = MaterialTheme.typography.labelMedium)
        }
    }
}

/** Whether a draft is a ride-out call or a practice scenario; practice keeps its own colour. */
@Composable
fun KindBadge(kind: DraftKind, icon: ImageVector? = if (kind == DraftKind.CALL) GulaIcons.MedicalCross else GulaIcons.School) {
    val gula = LocalGulaColors.current
    when (kind) {
        DraftKind.CALL -> Badge("Call", icon, gula.infoContainer, gula.onInfoContainer)
        DraftKind.PRACTICE -> Badge("Practice", icon, gula.practiceContainer, gula.onPracticeContainer)
    }
}

/** A draft still being written, or a completed one. */
@Composable
fun StatusBadge(status: DraftStatus, icon: ImageVector? = if (status == DraftStatus.COMPLETED) Icons.Outlined.CheckCircle else Icons.Outlined.EditNote) {
    val gula = LocalGulaColors.current
    when (status) {
        DraftStatus.DRAFT -> Badge("Draft", icon, MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.colorScheme.onSurfaceVariant)
        DraftStatus.COMPLETED -> Badge("Completed", icon, gula.successContainer, gula.onSuccessContainer)
    }
}

/** A yes/no confirmation; [destructive] colours the confirm label as an error. */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    destructive: Boolean = false,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(confirmLabel, color = if (destructive) MaterialTheme.colorScheme.error else Color.Unspecified)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** A date and time in the device's locale, like "3 Mar 2026, 14:05". */
fun dateTime(millis: Long): String =
    SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault()).format(Date(millis))

/** How long ago [millis] was, seen from [nowMillis]: "just now", "5 min ago", "3 h ago", "2 days ago", else the date. */
fun relativeTime(millis: Long, nowMillis: Long): String {
    val minutes = (nowMillis - millis) / 60_000L
    return when {
        minutes < 1 -> "just now"
        minutes < 60 -> "$minutes min ago"
        minutes < 24 * 60 -> "${minutes / 60} h ago"
        minutes < 2 * 24 * 60 -> "1 day ago"
        minutes < 7 * 24 * 60 -> "${minutes / (24 * 60)} days ago"
        else -> dateTime(millis)
    }
}
