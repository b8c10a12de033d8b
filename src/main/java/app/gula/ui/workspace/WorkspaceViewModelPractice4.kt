package app.gula.ui.workspace

import app.gula.data.db.DraftKind
import app.gula.engine.ichart.IchartFormat
import app.gula.engine.ichart.IchartReport
import app.gula.engine.ichart.IchartSection
import app.gula.engine.practice.PracticeCoach
import app.gula.engine.practice.PracticeFeedback
import app.gula.engine.practice.SectionFeedback
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.feature.scenarios.data.RunData
import app.gula.feature.scenarios.data.StoredScenario
import app.gula.feature.scenarios.ui.HistoryFilter
import app.gula.feature.scenarios.ui.HistoryRow
import app.gula.feature.scenarios.ui.HistoryUiState
import app.gula.ofSources
import app.gula.ofText

internal suspend fun practiceFeedback(
    notes: ReviewedNotes?,
    fields: Map<String, String>,
    reportText: String,
    report: IchartReport?,
    draftKind: DraftKind,
): PracticeFeedback? {
    // Feedback only exists for practice drafts that have notes, a parsed report and non-blank
    // text.
    if (draftKind != DraftKind.PRACTICE || notes == null || report == null || reportText.isBlank()) return null
    val sources = ofSources(notes, fields, true)
    val checked = PracticeCoach.check(sources, reportText, notes.dictionary)
    val total = sources.vitals.size + sources.facts.size
    val student = ofText(reportText, notes.dictionary)
    // Section matches compare by key only, against everything found in the student's whole text.
    val studentKeys = (student.vitals + student.facts).map { it.key }.toSet()
    val sections = IchartSection.entries.mapNotNull { section ->
        val prose = report.sentencesIn(section).joinToString(" ") { it.text }
        if (prose.isBlank()) return@mapNotNull null
        val inventory = ofText(prose, notes.dictionary)
        // A repeated item counts once: a section naming the same vital twice gives answers = 1.
        val selected = (inventory.vitals + inventory.facts).distinctBy { it.key }
        // Sections with no prose or no recognised items are left out.
        if (selected.isEmpty()) {
            null
        } else {
            val missing = selected.filterNot { it.key in studentKeys }
            SectionFeedback(
                section = section,
                answers = selected.size,
                matches = selected.size - missing.size,
                missing = missing,
            )
        }
    }
    val avoidanceHits = PracticeCoach.RULES
        .flatMap { rule -> rule.regex.findAll(reportText).map { match -> match.range } }
        .sortedBy { it.first }
    return PracticeFeedback(
        totalAnswers = total,
        matchedAnswers = (total - checked.missing.size - checked.changed.size).coerceAtLeast(0),
        missingItems = checked.missing,
        unsupportedItems = checked.unsupported,
        changedItems = checked.changed,
        sectionFeedback = sections,
        avoidanceHits = avoidanceHits,
        reviewedReport = report.render(IchartFormat.SEPARATED),
    )
}

/**
 * Joins each run with its stored scenario, applies the history filter and
 * derives the category list and the total time of finished runs.
 */
internal fun historyState(
    runs: List<RunData>,
    scenarios: List<StoredScenario>,
    categories: CategoryCatalog,
    filter: HistoryFilter,
    search: String,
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
            run.sheetScore?.isEmpty() == false
        HistoryRow(
            run = run,
            title = scenario?.record?.title?.takeIf(String::isNotBlank) ?: run.scenarioId,
            classification = scenario?.record?.classification,
            difficulty = scenario?.record?.difficulty,
            categories = scenario?.record?.categories ?: emptyList(),
            hasFeedback = hasFeedback,
            trustLevel = scenario?.record?.trustLevel(),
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
        rows = filtered,
        filter = filter,
        categories = categories,
        unlockedCategories = all.flatMap { it.categories }.distinct().sortedWith(compareBy(categories) { it }),
        totalPracticeTimeMs = filtered.filter { it.run.finished }.sumOf { it.run.elapsedMs },
        search = search,
    )
}
