/*
 * Renders two recovery screens: one shows a crash report with copy-to-clipboard, the other
 * explains why encrypted storage could not be opened and offers retry or a confirmed reset.
 * CrashReportScreen owns the clipboard access and the copied flag, and passes plain values and
 * callbacks to the stateless CrashReportContent. StorageErrorScreen builds its message from the
 * StorageFailure value plus a suffix chosen by canReset, and only calls onReset through a
 * TypeToConfirmDialog. Both screens keep their UI flags in rememberSaveable, so the flags survive
 * activity recreation such as rotation.
 */
package app.gula.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.gula.data.crypto.StorageFailure
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind
import app.gula.ui.components.TypeToConfirmDialog

/** Stateless layout for [CrashReportScreen]. */
@Composable
fun CrashReportContent(
    report: String,
    copied: Boolean,
    onCopy: () -> Unit,
    onContinue: () -> Unit,
) {
    // windowInsetsPadding comes before padding, so the 32dp margin is added inside the system bars
    // rather than overlapping them.
    Box(
        Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(32.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The width cap keeps report lines readable on wide tablets, and the Box centres the
        // column in the leftover space.
        Column(
            modifier = Modifier.widthIn(max = 760.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Notice(
                NoticeKind.WARNING,
                "Gula closed unexpectedly last time",
                Modifier.fillMaxWidth(),
                "This technical report shows where in Gula's code it happened. " +
                    "It never includes your notes or PCR text. Copy it and send " +
                    "it to whoever is helping you fix Gula, then continue. " +
                    "Nothing has been deleted.",
            )

            // weight(1f, fill = false) lets the report box shrink to the height that is left, so
            // the buttons below stay on screen when the report is long. A short report is not
            // stretched to fill that space.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false),
                shape = MaterialTheme.shapes.medium,
                color = MaterialTheme.colorScheme.surfaceContainer,
            ) {
                // The scroll is applied before the padding, so the 12dp inset scrolls with the
                // text instead of staying fixed around it.
                Text(
                    report,
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(12.dp),
                    style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                )
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Button(onClick = onCopy) { Text("Copy report to share") }
                OutlinedButton(onClick = onContinue) { Text("Continue to Gula") }
            }

            // copied is set only by onCopy and nothing here clears it, so this confirmation stays
            // visible once the report has been copied.
            if (copied) {
                Notice(
                    NoticeKind.SUCCESS,
                    "Report copied",
                    Modifier.fillMaxWidth(),
                    "Paste it into your message to whoever is helping you fix Gula.",
                )
            }
        }
    }
}

/** Shows a crash report and lets the user copy it to the clipboard. */
@Composable
fun CrashReportScreen(report: String, onContinue: () -> Unit) {
    // Despite its name, this holds a Context. The ClipboardManager is looked up from it on each
    // tap, not during composition.
    val clipboard = LocalContext.current
    var copied by rememberSaveable { mutableStateOf(false) }

    // onCopy places the whole report on the clipboard as plain text with the label "Gula crash
    // report", then sets copied. Tapping again copies it again, and copied is already true.
    CrashReportContent(
        report = report,
        copied = copied,
        onCopy = {
            val clip = ClipData.newPlainText("Gula crash report", report)
            (clipboard.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(clip)
            copied = true
        },
        onContinue = onContinue,
    )
}

/**
 * Shown when the encrypted store cannot be opened. Nothing is erased unless the
 * user confirms a reset.
 */
@Composable
fun StorageErrorScreen(failure: StorageFailure, canReset: Boolean, onRetry: () -> Unit, onReset: () -> Unit) {
    // Set by the Reset button and cleared by either dialog callback. Because it is saveable, an
    // open confirmation dialog reappears after recreation.
    var confirmReset by rememberSaveable { mutableStateOf(false) }

    // The when is used as a value, so it must be exhaustive: adding a StorageFailure case will not
    // compile until it gets a message here.
    val detail = when (failure) {
        StorageFailure.KEY_MISSING ->
            "The key file that unlocks your drafts is missing, so the encrypted database can't be read."
        StorageFailure.KEY_UNREADABLE ->
            "Android's secure keystore can no longer unlock your drafts. This can happen after a factory reset of the keystore or certain system updates."
        StorageFailure.DATABASE_UNREADABLE ->
            "The encrypted database could not be opened. It may be damaged."
        StorageFailure.KEYSTORE_UNAVAILABLE ->
            "This tablet's secure keystore didn't respond, so Gula can't unlock its storage right now. This is often temporary: restart the tablet, then tap Try again."
        StorageFailure.UNSUPPORTED_DEVICE ->
            "This tablet's processor type isn't supported by this build of Gula, so its encrypted storage can't run here."
    }

    // Only UNSUPPORTED_DEVICE gets its own title, because retrying cannot help there. Every other
    // failure uses the unlock wording.
    val title = if (failure == StorageFailure.UNSUPPORTED_DEVICE) "Gula's encrypted storage can't run on this tablet"
        else "Gula can't unlock its encrypted storage"
    // Each suffix starts with a space because it is joined directly after detail with no
    // separator.
    val tail = if (canReset) {
        " Nothing has been deleted. Your drafts can't be recovered without the key, but Gula will not erase anything unless you choose to reset."
    } else {
        " Nothing has been deleted."
    }

    // Unlike the crash screen, the whole page scrolls here, so long messages on small screens can
    // still reach the buttons.
    Box(
        Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .verticalScroll(rememberScrollState())
            .padding(48.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.widthIn(max = 640.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Notice(
                NoticeKind.ERROR,
                title,
                Modifier.fillMaxWidth(),
                detail + tail,
            )

            // FlowRow moves the Reset button onto a new line when the row is too narrow for both
            // buttons.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Button(onClick = onRetry) { Text("Try again") }
                if (canReset) {
                    OutlinedButton(
                        onClick = { confirmReset = true },
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                    ) { Text("Reset Gula") }
                }
            }
        }
    }

    // canReset is checked again so that a saved confirmReset of true cannot open the dialog if
    // resetting has since become unavailable.
    if (confirmReset && canReset) {
        TypeToConfirmDialog(
            title = "Reset Gula?",
            message = "This permanently deletes the encrypted database and its key, then starts " +
                "fresh with no drafts.",
            phrase = "DELETE",
            confirmLabel = "Reset",
            onConfirm = {
                confirmReset = false
                onReset()
            },
            onDismiss = { confirmReset = false },
        )
    }
}
