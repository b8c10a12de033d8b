/*
 * Builds the settings screen. SettingsScreen obtains a SettingsViewModel from the app container,
 * collects its state, reads the installed version name, and passes plain values and callbacks to
 * SettingsContent. Apart from the saveable delete-dialog flag, SettingsContent holds no state of
 * its own. Each radio row and the switch only report a choice upward, and what they show as
 * selected comes from state.settings, so nothing changes on screen until the view model emits new
 * state. Section and ThemeOption are layout helpers, and ThemeOption serves both the theme and the
 * detail-level radio groups.
 */
package app.gula.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gula.data.ThemeMode
import app.gula.engine.review.DetailLevel
import app.gula.ui.LocalAppContainer
import app.gula.ui.home.SettingsViewModelInitializer
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind
import app.gula.ui.components.TypeToConfirmDialog

@Composable
fun SettingsScreen() {
    // The container is read here, outside the factory lambda, because composition locals can only
    // be read during composition and the lambda is not composable.
    val container = LocalAppContainer.current
    // The factory runs only when no view model is stored yet for this owner; recompositions and
    // configuration changes reuse the existing instance. The result is cast, so the initializer
    // must produce a SettingsViewModel.
    val viewModel: SettingsViewModel = viewModel {
        SettingsViewModelInitializer(container)(this) as SettingsViewModel
    }
    // With the default settings, collection stops while the lifecycle is below STARTED and resumes
    // when it returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Null when the package info cannot be read.
    val version = remember {
        // runCatching turns a lookup exception into null. The versionName it returns can itself be
        // null, and SettingsContent handles both cases the same way.
        runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull()
    }

    // The callbacks only forward to the view model, so SettingsContent can be driven by any plain
    // SettingsUiState.
    SettingsContent(
        state = state,
        onThemeChange = { mode -> viewModel.setTheme(mode) },
        onSecureScreenChange = { on -> viewModel.setSecureScreen(on) },
        onDeleteAllDrafts = { viewModel.deleteAllDrafts() },
        onDetailLevelChange = { level -> viewModel.setDetailLevel(level) },
        version = version,
    )
}

@Composable
fun SettingsContent(
    state: SettingsUiState,
    onThemeChange: (ThemeMode) -> Unit,
    onSecureScreenChange: (Boolean) -> Unit,
    onDeleteAllDrafts: () -> Unit,
    onDetailLevelChange: (DetailLevel) -> Unit,
    version: String?,
) {
    // rememberSaveable keeps the dialog open across rotation and saved-state restoration, where a
    // plain remember would reset it to closed.
    val showDeleteDialog = rememberSaveable { mutableStateOf(false) }
    val settings = state.settings

    // Inset and padding modifiers come after verticalScroll, so they belong to the scrolled
    // content and move with it. The start side gets no inset padding, only the fixed 32 dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Vertical + WindowInsetsSides.End))
            .padding(horizontal = 32.dp, vertical = 28.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The width is capped at 720 dp and kept at the start edge, not centered, with 28 dp
        // between the title and each section.
        Column(
            modifier = Modifier.widthIn(max = 720.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(28.dp),
        ) {
            Text("Settings", style = MaterialTheme.typography.headlineMedium)

            Section("Appearance") {
                // Each row's selected flag compares against settings.themeMode, so at most one of
                // the three rows shows as selected. Tapping the already selected row still calls
                // onThemeChange.
                ThemeOption(
                    title = "Dark",
                    description = "Default. Easier on the eyes in the ambulance and at night.",
                    selected = settings.themeMode == ThemeMode.DARK,
                    onClick = { onThemeChange(ThemeMode.DARK) },
                )
                ThemeOption(
                    title = "Light",
                    description = null,
                    selected = settings.themeMode == ThemeMode.LIGHT,
                    onClick = { onThemeChange(ThemeMode.LIGHT) },
                )
                ThemeOption(
                    title = "Match system",
                    description = null,
                    selected = settings.themeMode == ThemeMode.SYSTEM,
                    onClick = { onThemeChange(ThemeMode.SYSTEM) },
                )
            }

            Section("Missing-information questions") {
                Text(
                    text = "What Gula asks about when your notes leave something out. " +
                        "Answers like “Not obtained” are written into the PCR; Gula never fills a gap itself.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(bottom = 4.dp),
                )
                // The same radio-row helper is used for detail level; nothing in it is specific to
                // themes.
                ThemeOption(
                    title = "Minimal",
                    description = "Vital signs, mental status, allergies, chief complaint.",
                    selected = settings.detailLevel == DetailLevel.MINIMAL,
                    onClick = { onDetailLevelChange(DetailLevel.MINIMAL) },
                )
                ThemeOption(
                    title = "Standard",
                    description =
                        "Default. Adds history, medications, onset, pain score, and checks " +
                            "that fit the complaint (12-lead, glucose, lung sounds, " +
                            "reassessment, transport).",
                    selected = settings.detailLevel == DetailLevel.STANDARD,
                    onClick = { onDetailLevelChange(DetailLevel.STANDARD) },
                )
                ThemeOption(
                    title = "Thorough",
                    description = "Adds pupils, skin signs, last oral intake and events.",
                    selected = settings.detailLevel == DetailLevel.THOROUGH,
                    onClick = { onDetailLevelChange(DetailLevel.THOROUGH) },
                )
            }

            Section("Privacy") {
                // toggleable makes the whole row one click target with switch semantics, and it
                // passes the negated value to onSecureScreenChange.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .toggleable(
                            value = settings.secureScreen,
                            role = Role.Switch,
                            onValueChange = onSecureScreenChange,
                        )
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets the text take the remaining width, which pushes the switch
                    // to the end edge.
                    Column(Modifier.weight(1f)) {
                        Text("Hide Gula from screenshots and recent apps", style = MaterialTheme.typography.bodyLarge)
                        Text(
                            "Blocks screenshots and screen recording, and blanks Gula's preview in the recent-apps view.",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                    // onCheckedChange = null makes the Switch display-only, so a tap is handled
                    // once, by the row, rather than by two handlers.
                    Switch(checked = settings.secureScreen, onCheckedChange = null)
                }
                Spacer(Modifier.size(8.dp))
                Notice(
                    kind = NoticeKind.INFO,
                    label = "How Gula protects your notes",
                    modifier = Modifier.fillMaxWidth(),
                    detail = "Gula has no internet permission, so it cannot send anything off this tablet. " +
                        "Drafts are stored in an encrypted database whose key is protected by Android's " +
                        "hardware-backed keystore. Gula is excluded from Android backups and device-to-device " +
                        "transfers, and it contains no analytics or ads.",
                )
            }

            Section("Data") {
                Notice(
                    kind = NoticeKind.WARNING,
                    label = "Drafts are stored only on this tablet",
                    detail = "There is no cloud copy and no automatic backup. Export any PCR you submit " +
                        "before deleting drafts or the app. Uninstalling Gula deletes all of its data.",
                )
                // This button only opens the confirmation dialog; deletion happens in the dialog's
                // onConfirm.
                OutlinedButton(
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                    onClick = { showDeleteDialog.value = true },
                ) { Text("Delete all drafts…") }
            }

            Section("About") {
                Text(
                    buildString {
                        append("Gula ")
                        // Both null and "" skip the version. With a version v the line reads "Gula
                        // v · MIT licensed · open source"; otherwise it reads "Gula MIT licensed ·
                        // open source".
                        if (!version.isNullOrEmpty()) {
                            append(version)
                            append(" · ")
                        }
                        append("MIT licensed · open source")
                    },
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    "Gula is an AI drafting assistant, not a clinical decision-making tool. It never invents " +
                        "anything you did not say: anything missing is either left for you to complete or written " +
                        "as “Not obtained”. Any suggested treatments are prompts to consider — the choice and " +
                        "everything you sign remains entirely yours. Keep your protocol app open.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }

    // The dialog is emitted after the scrolling column, outside its width cap. The count in its
    // message comes from the current state at each recomposition.
    if (showDeleteDialog.value) {
        TypeToConfirmDialog(
            title = "Delete all drafts?",
            message = "Every draft (${state.draftCount}) and its version history will be permanently deleted " +
                "from this tablet. This cannot be undone.",
            phrase = "DELETE",
            confirmLabel = "Delete everything",
            onConfirm = {
                onDeleteAllDrafts()
                showDeleteDialog.value = false
            },
            onDismiss = { showDeleteDialog.value = false },
        )
    }
}

/**
 * The title is followed by a 4 dp spacer, and the column's 4 dp spacedBy also applies on both
 * sides of that spacer. That leaves 12 dp between the title and the first child, and 4 dp between
 * each pair of children that content() emits.
 */
@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
        Text(title, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.size(4.dp))
        content()
    }
}

@Composable
private fun ThemeOption(title: String, description: String?, selected: Boolean, onClick: () -> Unit) {
    // selectable on the whole row gives it radio-button semantics and makes the full width one tap
    // target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected, role = Role.RadioButton, onClick = onClick)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // onClick = null makes the RadioButton draw state only, so clicks reach the row's
        // selectable handler alone.
        RadioButton(selected = selected, onClick = null)
        Column {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            // A null description leaves only the title line, as in the Light and Match system
            // rows.
            description?.let {
                Text(
                    it,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
