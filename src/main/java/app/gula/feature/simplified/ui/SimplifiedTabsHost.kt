/*
 * Renders the shelf of simplified texts as one lazy list, the cards it is built from, and the
 * on-screen names of reading modes and review outcomes. The host collects the library view model's
 * state and sends every open request through one lambda that navigates to the reader destination.
 * Two system document launchers hand a picked pack to the model's import and a newly created JSON
 * file to its review export. When search results exist, they take the place of the continue card
 * and the chapter list.
 */
package app.gula.feature.simplified.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReviewOutcome
import app.gula.feature.FeatureNavigator
import app.gula.ui.LocalAppContainer
import app.gula.ui.home.SimplifiedLibraryViewModelInitializer
import app.gula.ui.navigation.HostFeatureNavigator

/** The shelf of simplified texts: import, continue reading, chapters with their sections, and search. */
@Composable
fun SimplifiedTabsHost(navigator: FeatureNavigator, padding: PaddingValues) {
    val container = LocalAppContainer.current
    // The factory runs only when this owner holds no view model yet; its result is cast to
    // LibraryViewModel.
    val model = viewModel { SimplifiedLibraryViewModelInitializer(container)(this) as LibraryViewModel }
    val state by model.state.collectAsStateWithLifecycle()
    // A null block becomes -1, which the reader destination reads as no target block. Chapter rows
    // pass null, and search hits and the continue card pass their own block index.
    val open = { textId: String, block: Int? ->
        (navigator as HostFeatureNavigator).navController.navigate(SimplifiedReaderDestination(textId, block ?: -1))
    }
    // The callback gets a null uri when the picker is cancelled, so import runs only for a chosen
    // document. The accepted types are passed at launch.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) model.import(uri)
    }
    // The suggested file name is passed when the save launcher starts. A cancelled save gives null
    // and exports nothing.
    val saver = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) model.exportReviews(uri)
    }
    LazyColumn(
        Modifier.fillMaxSize().padding(padding),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Simplified textbook", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
                TextButton(onClick = { saver.launch("gula-simplified-reviews.json") }) { Text("Save review for the PC") }
                // The button is disabled while an import runs, so a second pack cannot start
                // before the first one ends.
                Button(onClick = { picker.launch(arrayOf("application/zip", "application/octet-stream")) }, enabled = !state.importing) {
                    Text(if (state.importing) "Importing…" else "Import a pack")
                }
            }
        }
        // The message card sits between the header and the search field. OK hands dismissal to the
        // model.
        state.message?.let { message -> item { ImportMessageCard(message, model::dismissMessage) } }
        item {
            OutlinedTextField(
                value = state.query, onValueChange = model::search, modifier = Modifier.fillMaxWidth(),
                singleLine = true, label = { Text("Search the simplified texts") },
            )
        }
        // Non-null results mean a search is showing. An empty list shows only "Nothing found." and
        // adds no result rows.
        val results = state.results
        if (results != null) {
            if (results.isEmpty()) item { Text("Nothing found.") }
            items(results) { hit -> SearchResultRow(hit) { open(hit.textId, hit.blockIndex) } }
        } else {
            state.continueReading?.let { item { ContinueCard(it) { open(it.textId, it.blockIndex) } } }
            // The empty-shelf hint waits until loading has finished, so it does not show while
            // chapters are still arriving.
            if (!state.loading && state.chapters.isEmpty()) {
                item { Text("No simplified texts yet. Import a pack made on the PC.") }
            }
            // Sections open through openTextId, not through the section itself, and always with no
            // target block.
            items(state.chapters) { chapter -> ChapterCard(chapter) { open(it.openTextId, null) } }
        }
    }
}

@Composable
fun ImportMessageCard(message: ImportMessage, onDismiss: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(message.title, style = MaterialTheme.typography.titleMedium)
            message.lines.forEach { Text(it) }
            TextButton(onClick = onDismiss) { Text("OK") }
        }
    }
}

@Composable
fun ContinueCard(state: ContinueState, onOpen: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onOpen)) {
        Column(Modifier.padding(16.dp)) {
            Text("Continue reading", style = MaterialTheme.typography.labelLarge)
            Text(state.title, style = MaterialTheme.typography.titleMedium)
            Text(state.mode.getLabel())
        }
    }
}

@Composable
fun ChapterCard(chapter: ChapterState, onOpen: (SectionRowState) -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(chapter.title, style = MaterialTheme.typography.titleLarge)
            // The finished count is set against all sections: 2 finished out of 5 sections reads
            // "2 of 5 finished".
            Text("${chapter.finished} of ${chapter.sections.size} finished", style = MaterialTheme.typography.bodySmall)
            chapter.sections.forEach { section -> SectionRow(section) { onOpen(section) } }
        }
    }
}

@Composable
fun SectionRow(section: SectionRowState, onOpen: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(vertical = 4.dp)) {
        // A finished section gets a trailing check mark after its title.
        Text(if (section.finished) "${section.title} ✓" else section.title, style = MaterialTheme.typography.titleMedium)
        // Its trust, then one review label per reading mode (SkillsManualLambda case 20).
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The trust label appears only when the section has trust information. The mode labels
            // follow it, and FlowRow wraps them onto further lines when they overflow the width.
            section.trust?.let { TrustLabel(it.level, it.origin) }
            section.modes.forEach { (mode, outcome) -> ModeReviewLabel(mode, outcome) }
        }
    }
}

/** Search result card (moved from SkillsManualLambda case 19): a title row, an optional trust label and a snippet. */
@Composable
fun SearchResultRow(hit: SearchResultState, onOpen: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onOpen)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The title gets a weight of 1 with fill false, so it takes at most the
                // remaining width and leaves room for the labels after it.
                Text(hit.title, Modifier.weight(1f, fill = false), style = MaterialTheme.typography.titleSmall)
                // Each hit shows the reading mode it comes from, named by ReadingMode.getLabel
                // below.
                Label(hit.mode.getLabel(), Tone.NEUTRAL, SimplifiedIcons.Book)
                // The "Term" label is shown only for term results.
                if (hit.isTerm) Label("Term", Tone.INFO, SimplifiedIcons.Book)
            }
            // The trust label is shown only when trust information exists.
            hit.trust?.let { TrustLabel(it.level, it.origin) }
            Text(hit.snippet, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** How a reading mode is named on screen. */
fun ReadingMode.getLabel(): String = when (this) {
    // The when is exhaustive over the enum, so a new reading mode fails to compile until it gets a
    // label here.
    ReadingMode.QUICK_REVIEW -> "Quick review"
    ReadingMode.FULL -> "Full"
    ReadingMode.DETAILED -> "Detailed"
}

/** How a review outcome is named on screen. */
fun ReviewOutcome.getLabel(): String = when (this) {
    // These labels are lowercase because the review top bar embeds them mid-sentence, as in
    // "Review: needs a re-check".
    ReviewOutcome.NOT_REVIEWED -> "not reviewed"
    ReviewOutcome.IN_REVIEW -> "in review"
    ReviewOutcome.DISPUTED -> "disputed"
    ReviewOutcome.NEEDS_RECHECK -> "needs a re-check"
    ReviewOutcome.APPROVED -> "approved"
}
