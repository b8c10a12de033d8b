/*
 * Renders the scenario library screen and holds small composables that other scenario screens
 * reuse. LibraryScreen gets its view model from the app container, collects its state, and packs
 * the model's methods and the caller's navigation callbacks into one LibraryActions bundle.
 * LibraryContent draws that state as a single lazy list: a header item with buttons, the message
 * card, random practice, search and filter chips, then one card per scenario row. Each filter
 * control builds a new query by copying state.query and sends it through actions.onQuery, so the
 * model's state is the only place the filters live. The remaining functions are stateless pieces:
 * trust wording, section cards, the top bar, badges and labeled lines.
 */
@file:JvmName("ExportKt")

package app.gula.feature.scenarios.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import app.gula.ui.LocalAppContainer
import app.gula.ui.home.LibraryViewModelInitializer
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.TrustLevel
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.CollectionScope
import app.gula.engine.scenarios.DifficultyFilter
import app.gula.label
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind

/** The scenario library: filters, search, random practice and the list, import. */
@Composable
fun LibraryScreen(
    onOpen: (String) -> Unit,
    onEdit: (String) -> Unit,
    onPractice: (String) -> Unit,
    onHistory: () -> Unit,
    onCoverage: () -> Unit,
    onCategories: () -> Unit,
) {
    val container = LocalAppContainer.current
    // The factory lambda runs only when the ViewModel store has no model yet, so later
    // recompositions reuse the same LibraryViewModel.
    val model = viewModel { LibraryViewModelInitializer(container)(this) as LibraryViewModel }
    // Collection runs only while the lifecycle is at least STARTED, so a screen in the background
    // does not recompose.
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The picked document URIs go to importFiles together with the composition's context. If the
    // picker is cancelled, the list is empty.
    val importLauncher = rememberLauncherForActivityResult(remember { ActivityResultContracts.OpenMultipleDocuments() }) { uris ->
        // The contract is remembered: a new one on each recomposition would register the launcher anew
        // and lose a result that comes back after the screen changed.
        model.importFiles(context, uris)
    }
    // The random and create actions give the model a navigation callback, so it can open or edit
    // the scenario it picked or made. Import only offers JSON and plain-text documents.
    val actions = LibraryActions(
        onQuery = model::setQuery,
        onOpen = onOpen,
        onPractice = onPractice,
        onRandom = { options -> model.random(options, onOpen) },
        onRandomOptionsChange = model::setRandomOptions,
        onNew = { model.create(onEdit) },
        onImport = { importLauncher.launch(arrayOf("application/json", "text/plain")) },
        onHistory = onHistory,
        onCoverage = onCoverage,
        onCategories = onCategories,
        onDismissMessage = model::dismissMessage,
    )
    LibraryContent(state, actions)
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LibraryContent(state: LibraryUiState, actions: LibraryActions) {
    // Every chip below copies this one snapshot of the query, so a tap changes one field and keeps
    // all the other filters.
    val query = state.query
    // All the controls sit in one item, so they scroll away with the list instead of staying
    // pinned.
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Row(Modifier.fillMaxWidth().padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Scenarios", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
                TextButton(onClick = actions.onHistory) { Text("History") }
                TextButton(onClick = actions.onCoverage) { Text("Coverage") }
                TextButton(onClick = actions.onCategories) { Text("Categories") }
            }
            Text(
                "${state.total} scenarios, ${state.approved} approved",
                style = MaterialTheme.typography.bodySmall,
            )
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = actions.onNew) { Text("New scenario") }
                OutlinedButton(onClick = actions.onImport) { Text("Import files") }
            }
            // The message card shows only while state.message is non-null; OK only reports the
            // dismissal to the model.
            state.message?.let { message ->
                Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(message, Modifier.weight(1f))
                        TextButton(onClick = actions.onDismissMessage) { Text("OK") }
                    }
                }
            }
            RandomPractice(state, actions)
            // Each keystroke sends a whole new query with only the text changed.
            OutlinedTextField(
                value = query.text,
                onValueChange = { actions.onQuery(query.copy(text = it)) },
                label = { Text("Search scenarios") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Exactly one scope chip is selected. Tapping the selected chip sets the same
                // scope again, so there is no way to deselect it.
                CollectionScope.entries.forEach { scope ->
                    FilterChip(query.scope == scope, { actions.onQuery(query.copy(scope = scope)) }, { Text(scope.label) })
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The classification chips put null in front of the entries, so the first chip,
                // "Both", clears the classification filter.
                DifficultyFilter.entries.forEach { difficulty ->
                    FilterChip(query.difficulty == difficulty, { actions.onQuery(query.copy(difficulty = difficulty)) }, { Text(difficulty.label) })
                }
                (listOf<ScenarioClass?>(null) + ScenarioClass.entries).forEach { classification ->
                    FilterChip(
                        query.classification == classification,
                        { actions.onQuery(query.copy(classification = classification)) },
                        { Text(classification?.label ?: "Both") },
                    )
                }
            }
            CategoryFilter(state, actions)
        }
        // The empty-list line waits until loading has finished and no storage error is shown, so
        // it does not flash during a load or sit beside an error.
        if (!state.loading && state.rows.isEmpty() && !state.storageError) {
            item { Text("No scenario matches.", Modifier.padding(vertical = 16.dp)) }
        }
        // Keys are row ids, which lets Compose keep each card's state when the list reorders.
        // LazyColumn requires unique keys, so two rows with the same id would throw.
        items(state.rows, key = { it.id }) { row -> ScenarioRowCard(row, state.catalog, actions, Modifier) }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CategoryFilter(state: LibraryUiState, actions: LibraryActions) {
    val query = state.query
    // Only the categories some listed scenario has are offered.
    val used = state.rows.flatMap { it.categories }.distinct()
    // With no categories on the listed rows, the whole filter row is skipped rather than drawn
    // empty.
    if (used.isEmpty()) return
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        used.forEach { slug ->
            val selected = slug in query.categories
            // The tap toggles membership. With {"burns"} selected, tapping "burns" sends an empty
            // set, and tapping "airway" sends {"burns", "airway"}.
            FilterChip(
                selected,
                { actions.onQuery(query.copy(categories = if (selected) query.categories - slug else query.categories + slug)) },
                { Text(state.catalog.labelFor(slug)) },
            )
        }
        // The clear button only appears while at least one category is selected.
        if (query.categories.isNotEmpty()) {
            TextButton(onClick = { actions.onQuery(query.copy(categories = emptySet())) }) { Text("Clear category filters") }
        }
    }
}

@Composable
fun RandomPractice(state: LibraryUiState, actions: LibraryActions) {
    // Both check rows and the button work on this one options value, and each toggle sends a copy
    // with one flag changed.
    val options = state.random
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text("Random practice", style = MaterialTheme.typography.titleMedium)
            Text("${state.eligible} scenarios to pick from", style = MaterialTheme.typography.bodySmall)
            CheckRow("Include scenarios not yet approved", options.includeUnapproved) { actions.onRandomOptionsChange(options.copy(includeUnapproved = it)) }
            CheckRow("Skip scenarios already practised", options.skipCompleted) { actions.onRandomOptionsChange(options.copy(skipCompleted = it)) }
            OutlinedButton(onClick = { actions.onRandom(options) }) { Text("Pick one") }
        }
    }
}

/** A check box with its label, toggled from anywhere on the row. */
@Composable
fun CheckRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The whole row toggles, and the Checkbox has no handler of its own. This leaves one touch
    // target and avoids a double toggle when the box itself is tapped.
    Row(Modifier.toggleable(checked, onValueChange = onChange), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked, onCheckedChange = null)
        Text(label)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ScenarioRowCard(row: ScenarioRow, catalog: CategoryCatalog, actions: LibraryActions, modifier: Modifier) {
    // Tapping anywhere on the card opens the scenario by its id, even when the row can't be read.
    Card(modifier.fillMaxWidth().clickable { actions.onOpen(row.id) }) {
        Column(Modifier.padding(12.dp)) {
            Text(row.title, style = MaterialTheme.typography.titleMedium)
            // For an unreadable row, only the title and the problem are shown; return@Column skips
            // the badges.
            if (row.problem != null) {
                Text("Can't be read: ${row.problem}", color = MaterialTheme.colorScheme.error)
                return@Column
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Missing parts are dropped, and category labels come last. For example, an
                // approved example that was practised twice, with no trust level, shows the stage
                // label, classification, difficulty, "Example", "Practised 2×", then its
                // categories. A run count of 0 adds nothing.
                listOfNotNull(
                    row.stage?.label,
                    row.classification?.label,
                    row.difficulty?.label,
                    row.trust?.let(::trustLabel),
                    "Example".takeIf { row.example },
                    "Practised ${row.finishedRuns}×".takeIf { row.finishedRuns > 0 },
                ).plus(row.categories.map(catalog::labelFor)).forEach { Text(it, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
        }
    }
}

/** How far a scenario's facts can be trusted, in words. */
fun trustLabel(trust: TrustLevel): String = when (trust) {
    // The when has no else branch, so adding a TrustLevel entry stops compiling until it is given
    // wording here.
    TrustLevel.VERIFIED_SOURCE -> "Checked against the book"
    TrustLevel.UNVERIFIED_SOURCE -> "Sources not checked"
    TrustLevel.UNSUPPORTED_DRAFT -> "No sources"
    TrustLevel.EXAMPLE -> "Fictional example"
}

/** A titled card around one section of a scenario screen. */
@Composable
fun SectionCard(title: String, content: @Composable () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        // The 8 dp spacing applies between the title and each child that content emits.
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            content()
        }
    }
}

/** The line every scenario screen carries: it is made up. */
@Composable
fun FictionalLine(modifier: Modifier = Modifier) {
    Text("Fictional practice scenario. Not a real patient or call.", modifier, style = MaterialTheme.typography.bodySmall)
}

/** The notice on Gula's own fictional examples. */
@Composable
fun ExampleNotice(modifier: Modifier = Modifier) {
    // The INFO notice has a fixed title and detail; only the modifier can vary.
    Notice(NoticeKind.INFO, "A fictional example that comes with Gula", modifier, detail = "It shows how a scenario is written; it cites the sample book.")
}

/** A scenario screen's top bar: Back, then the title over its subtitle (written from its callers). */
@Composable
fun ScenarioTopBar(title: String, onBack: () -> Unit, subtitle: String? = null) {
    // Back comes first, and the title column takes its natural width after it. The subtitle line
    // appears only when one is given.
    Row(Modifier.fillMaxWidth().padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onBack) { Text("Back") }
        Column {
            Text(title, style = MaterialTheme.typography.headlineSmall)
            subtitle?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/** Small labels side by side. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BadgeRow(content: @Composable () -> Unit) {
    // FlowRow wraps the labels onto new lines when they don't fit the width.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { content() }
}

/** A label and its value on one line, the label in bold (the coverage lists, the detail). */
@Composable
fun LabeledLine(label: String, value: String, modifier: Modifier?) {
    // A null modifier falls back to an empty Modifier, so callers can pass null instead of
    // Modifier.
    Row(modifier ?: Modifier) {
        Text("$label: ", fontWeight = FontWeight.Bold)
        Text(value)
    }
}
