/*
 * Supplies the shared drawing pieces: role-named icon aliases, the round brand mark, a coloured
 * notice box and a dialog that confirms only after a typed phrase. Notice asks noticeStyle for its
 * icon and colours. noticeStyle takes three kinds from the Gula colour set in LocalGulaColors and
 * errors from the Material colour scheme, so the theme above any caller must provide both. The
 * type-to-confirm dialog keeps the typed text in saved state and compares it with the phrase on
 * every recomposition. The JvmName annotation fixes BrandKt as the class name Java sees for these
 * top-level functions.
 */
@file:JvmName("BrandKt")

package app.gula.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalance
import androidx.compose.material.icons.outlined.Assignment
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Error
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.LocalHospital
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material.icons.outlined.Spellcheck
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.gula.ui.theme.GulaPalette
import app.gula.ui.theme.LocalGulaColors

/** The icons Gula draws in more than one place. */
object GulaIcons {
    @JvmField val History: ImageVector = Icons.Outlined.History
    @JvmField val Shield: ImageVector = Icons.Outlined.Shield
    @JvmField val School: ImageVector = Icons.Outlined.School
    /**
     * The ride-out call kind is drawn with this icon, both in the kind badge and in the new-draft
     * picker.
     */
    @JvmField val MedicalCross: ImageVector = Icons.Outlined.LocalHospital
    @JvmField val Library: ImageVector = Icons.Outlined.MenuBook
    @JvmField val Dictionary: ImageVector = Icons.Outlined.Spellcheck
    @JvmField val Assessment: ImageVector = Icons.Outlined.Assignment
    @JvmField val Institution: ImageVector = Icons.Outlined.AccountBalance
}

/** Gula's brand mark: a lapis disc with a gold "g". */
@Composable
fun GulaMark(modifier: Modifier = Modifier, size: Dp = 40.dp, color: Color = Color(GulaPalette.LapisBlue.toULong())) {
    // The size is applied before the background, so the circle fills exactly the given square, and
    // the letter is centred in it.
    Box(modifier.size(size).background(color, CircleShape), contentAlignment = Alignment.Center) {
        // The letter scales with the disc at 0.6 of the dp value read as sp: the default 40dp disc
        // gets 24sp and a 26dp disc gets 15.6sp. Because sp also follows the user's font scale,
        // the letter grows relative to the disc at larger settings.
        Text("g", color = Color(GulaPalette.AntiqueGold.toULong()), fontSize = (size.value * 0.6f).sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Reads composition locals, so it can only run during composition. The returned style gives Notice
 * its icon, surface colour, text colour and icon tint.
 */
@Composable
private fun noticeStyle(kind: NoticeKind): NoticeStyle {
    val gula = LocalGulaColors.current
    val scheme = MaterialTheme.colorScheme
    // The when has no else, so a new NoticeKind entry will not compile until it gets a style here.
    return when (kind) {
        NoticeKind.INFO -> NoticeStyle(Icons.Outlined.Info, gula.infoContainer, gula.onInfoContainer, gula.info)
        NoticeKind.SUCCESS -> NoticeStyle(Icons.Outlined.CheckCircle, gula.successContainer, gula.onSuccessContainer, gula.success)
        NoticeKind.WARNING -> NoticeStyle(Icons.Outlined.Warning, gula.warningContainer, gula.onWarningContainer, gula.warning)
        // Errors take the Material scheme's error roles instead of the Gula set.
        NoticeKind.ERROR -> NoticeStyle(
            Icons.Outlined.Error,
            scheme.errorContainer,
            scheme.onErrorContainer,
            scheme.error,
        )
    }
}

/** A boxed message: an icon, a bold [label], an optional [detail] and optional [content] below. */
@Composable
fun Notice(
    kind: NoticeKind,
    label: String,
    modifier: Modifier = Modifier,
    detail: String? = null,
    content: (@Composable () -> Unit)? = null,
) {
    val style = noticeStyle(kind)
    Surface(modifier, shape = MaterialTheme.shapes.medium, color = style.container) {
        Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Icon(style.icon, contentDescription = null, tint = style.accent)
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                val onContainer = style.content
                Text(label, style = MaterialTheme.typography.titleSmall, color = onContainer)
                // A null detail adds nothing, but an empty string still adds a Text and its 4dp
                // gap.
                if (detail != null) Text(detail, style = MaterialTheme.typography.bodyMedium, color = onContainer)
                // Extra content, such as the suggestion buttons on the dictionary screen, sits
                // under the texts in the same column.
                content?.invoke()
            }
        }
    }
}

/** A confirmation that stays disabled until the user types [phrase] exactly. */
@Composable
fun TypeToConfirmDialog(
    title: String,
    message: String,
    phrase: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts empty, so the confirm button is disabled when the dialog opens. Saving the text keeps
    // it across configuration changes.
    var typed by rememberSaveable { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(message)
                Text("Type $phrase to confirm.")
                OutlinedTextField(value = typed, onValueChange = { typed = it }, singleLine = true, label = { Text(phrase) })
            }
        },
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = typed == phrase) {
                // The match is exact and case-sensitive with no trimming, so a trailing space
                // keeps the button disabled. The label turns error red only in the same case that
                // enables the button.
                Text(confirmLabel, color = if (typed == phrase) MaterialTheme.colorScheme.error else Color.Unspecified)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
