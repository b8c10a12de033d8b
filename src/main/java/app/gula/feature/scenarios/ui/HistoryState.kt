package app.gula.feature.scenarios.ui

import app.gula.engine.scenarios.CategoryCatalog
import app.gula.feature.scenarios.data.RunData
import app.gula.feature.scenarios.data.StoredScenario

// Moved from ui/workspace/WorkspaceViewModelPractice4.kt, where the merged file had put it.

/**
 * Joins each run with its stored scenario, applies the history filter and
 * derives the category list and the total time of finished runs.
 */
internal fun historyState(
    runs: List<RunData>,
    scenarios: List<StoredScenario>,
    categories: CategoryCatalog,
    filter: HistoryFilter,
): HistoryUiState {
    val scenarioById = scenarios.associateBy { it.id }
    val all = runs.map { run ->
        val scenario = scenarioById[run.scenarioId]
        // A null sheet score counts as no feedback.
        val hasFeedback = run.feedback.checklist.isNotEmpty() ||
            run.feedback.answers.isNotEmpty() ||
            listOf(
                run.feedback.stepsCompleted,
                run.feedback.missedItems,
                run.feedback.overlookedFindings,
                run.feedback.prioritiesDiscussed,
                run.feedback.comments,
            ).any(String::isNotBlank) ||
            run.sheetScore?.isEmpty == false
        HistoryRow(
            run = run,
            title = scenario?.record?.title?.takeIf(String::isNotBlank) ?: run.scenarioId,
            classification = scenario?.record?.classification,
            difficulty = scenario?.record?.difficulty,
            categories = scenario?.record?.categories ?: emptyList(),
            notesWritten = hasFeedback,
            trust = scenario?.record?.trustLevel(),
        )
    }
    // Rows without a difficulty pass the difficulty filter. A null classification or category
    // filter places no constraint.
    val filtered = all.filter { row ->
        (row.difficulty == null || filter.difficulty.matches(row.difficulty)) &&
            filter.classification?.let { row.classification == it } != false &&
            filter.category?.let { it in row.categories } != false
    }
    return HistoryUiState(
        loading = false,
        rows = filtered,
        filter = filter,
        catalog = categories,
        categories = all.flatMap { it.categories }.distinct().sortedBy(categories::labelFor),
        totalMs = filtered.filter { it.run.finished }.sumOf { it.run.elapsedMs },
    )
}
