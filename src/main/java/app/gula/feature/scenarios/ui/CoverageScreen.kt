package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import app.gula.engine.contracts.Difficulty
import app.gula.engine.scenarios.AgeBand
import app.gula.label
import app.gula.ui.LocalAppContainer
import app.gula.ui.home.CoverageViewModelInitializer

/** How broad the scenario library is: counts, skills used, gaps, similar pairs, most practised. */
@Composable
fun CoverageScreen(onBack: () -> Unit, onOpenScenario: (String) -> Unit) {
    val container = LocalAppContainer.current
    val model = viewModel { CoverageViewModelInitializer(container)(this) as CoverageViewModel }
    val state by model.state.collectAsStateWithLifecycle()
    CoverageContent(state, onBack, onOpenScenario)
}

@Composable
fun CoverageContent(state: CoverageUiState, onBack: () -> Unit, onOpen: (String) -> Unit) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 24.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("Back") }
            Column {
                Text("Coverage", style = MaterialTheme.typography.headlineSmall)
                Text("How broad the scenario library is", style = MaterialTheme.typography.bodySmall)
            }
        }
        if (state.storageError) Text("Scenarios can't use their storage right now.", color = MaterialTheme.colorScheme.error)
        val report = state.report ?: return@Column
        Text(
            "${report.total} scenarios, ${report.approved} approved" +
                (if (report.uncategorized > 0) ", ${report.uncategorized} without a category" else "") +
                " (examples and archived scenarios aren't counted)",
        )
        Heading("By category")
        for (count in report.byCategory) {
            Bar(count.category.label, count.total, report.total, "${count.approved} approved")
        }
        // The section bodies below are those of CoverageScreenLambda4 (its classId picked the section).
        Heading("By class")
        for ((scenarioClass, count) in report.byClass) {
            // Each bar is scaled against report.total, so the bars compare shares of
            // the same whole.
            Bar(scenarioClass.label, count, report.total)
        }
        Heading("By difficulty")
        // Every difficulty gets a bar, even one with no scenarios. A difficulty absent
        // from byDifficulty shows 0.
        for (difficulty in Difficulty.entries) {
            Bar(difficulty.label, report.byDifficulty[difficulty] ?: 0, report.total)
        }
        Heading("By age")
        // Every age band gets a bar, and bands absent from byAge show 0.
        for (ageBand in AgeBand.entries) {
            Bar(ageBand.label, report.byAge[ageBand] ?: 0, report.total)
        }
        Heading("Conditions")
        if (report.conditions.isEmpty()) {
            Text("None yet.", style = MaterialTheme.typography.bodyMedium)
        }
        for (entry in report.conditions) {
            LabeledLine(
                entry.condition,
                entry.scenarioIds.joinToString(", "),
                null,
            )
        }
        Heading("Skills used")
        if (report.skills.isEmpty()) {
            Text("No scenario names a skills-sheet step yet.", style = MaterialTheme.typography.bodyMedium)
        }
        for (skill in report.skills) {
            // For manualId "M", stepId "3" and criterionId "b" this gives "M 3 (b)".
            // With a null criterionId it gives "M 3".
            val label =
                "${skill.manualId} ${skill.stepId}${
                    skill.criterionId?.let { criterionId -> " ($criterionId)" } ?: ""
                }"
            LabeledLine(
                label,
                skill.scenarioIds.joinToString(", "),
                null,
            )
        }
        Heading("Gaps")
        val missing = report.missing
        val thin = report.thin
        if (missing.isEmpty()) {
            Text("Every category has at least one scenario.", style = MaterialTheme.typography.bodyMedium)
        } else {
            LabeledLine(
                "No scenario yet",
                report.missing.joinToString(", ") { it.label },
                null,
            )
        }
        if (!thin.isEmpty()) {
            LabeledLine(
                "Only one",
                thin.joinToString(", ") { it.label },
                null,
            )
        }
        Heading("Similar scenarios")
        if (report.similar.isEmpty()) Text("No two scenarios look alike.", style = MaterialTheme.typography.bodyMedium)
        for (pair in report.similar) {
            // Each member of the pair opens its scenario (CoverageScreenLambda13 and 14).
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = { onOpen(pair.first) }) { Text(pair.first) }
                TextButton(onClick = { onOpen(pair.second) }) { Text(pair.second) }
                Text(pair.reason, style = MaterialTheme.typography.bodySmall)
            }
        }
        Heading("Most practised")
        if (report.mostPractised.isEmpty()) {
            Text("No finished runs yet.", style = MaterialTheme.typography.bodyMedium)
        }
        // Shows at most ten entries, or fewer when the list is shorter.
        for ((name, finished) in report.mostPractised.take(10)) {
            LabeledLine(
                name,
                "$finished finished run${if (finished == 1) "" else "s"}",
                null,
            )
        }
    }
}

@Composable
private fun Heading(text: String) =
    Text(text, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 12.dp))

/** One count as a bar against [total], e.g. "Medical 3" with a bar three fifths full. */
@Composable
fun Bar(what: String, count: Int, total: Int, note: String? = null) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text("$what: $count", Modifier.width(200.dp))
        LinearProgressIndicator(progress = { if (total > 0) count / total.toFloat() else 0f }, modifier = Modifier.weight(1f))
        if (note != null) Text(note, Modifier.padding(start = 8.dp), style = MaterialTheme.typography.bodySmall)
    }
}
