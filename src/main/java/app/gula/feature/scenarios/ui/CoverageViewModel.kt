/*
 * Builds the coverage report from stored scenarios, the category catalog and practice runs.
 * CoverageViewModel combines the three observed flows and calls coverageReport afresh on the
 * default dispatcher whenever any of them emits; coverageReport keeps active scenarios, counts
 * them several ways, flags missing or single-scenario categories, finds similar pairs and ranks
 * scenarios by finished runs.
 */
package app.gula.feature.scenarios.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.gula.feature.scenarios.ScenariosContainer
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.scenarios.AgeBand
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.CategoryCount
import app.gula.engine.scenarios.ConditionCount
import app.gula.engine.scenarios.CoverageReport
import app.gula.engine.scenarios.ScenarioValidator
import app.gula.engine.scenarios.SimilarPair
import app.gula.engine.scenarios.SkillCount
import app.gula.engine.scenarios.words
import app.gula.feature.scenarios.data.RunData
import app.gula.feature.scenarios.data.StoredScenario

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

/**
 * Loading stays true until all three sources have emitted once; any upstream failure becomes one
 * state with storageError set, and the upstream stays collected for five seconds after the last
 * subscriber leaves.
 */
class CoverageViewModel(container: ScenariosContainer) : ViewModel() {
    // Scenarios, catalog and practice runs are combined and mapped off the main thread.
    val state: StateFlow<CoverageUiState> =
        combine(
            container.scenarios.observeAll(),
            container.settings.observeCatalog(),
            container.practice.observeAll(),
        ) { scenarios, catalog, runs -> CoverageUiState(loading = false, report = coverageReport(scenarios, catalog, runs)) }
            .flowOn(context = Dispatchers.Default)
            .catch { emit(CoverageUiState(loading = false, storageError = true)) }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(
                    stopTimeoutMillis = 5_000
                ),
                initialValue = CoverageUiState()
            )
}

internal fun coverageReport(
    scenarios: List<StoredScenario>,
    catalog: CategoryCatalog,
    runs: List<RunData>,
): CoverageReport {
    // Counts finished runs per scenario id; an id with no finished run gets no entry rather than a
    // zero.
    val finishedRuns = runs.filter { it.finished }.groupingBy { it.scenarioId }.eachCount()
    val records = scenarios.mapNotNull { it.record }
    val categories = catalog.all
    // Retired and fictional-example scenarios are left out of every count below, but the run
    // ranking at the end checks ids against all records, so their runs still appear there.
    val active = records.filter {
        it.status != ReviewStatus.RETIRED && it.provenance.origin != ContentOrigin.FICTIONAL_EXAMPLE
    }
    // A scenario listed under several slugs counts in each, so category totals can exceed the
    // active total.
    val categoryCounts = categories.map { category ->
        val matching = active.filter { category.slug in it.categories }
        CategoryCount(
            category,
            matching.size,
            matching.count { it.status == ReviewStatus.APPROVED },
        )
    }
    // Conditions are grouped by the words of the field impression joined with single spaces; blank
    // impressions are dropped, the first record's trimmed text becomes the label, and groups are
    // ordered by scenario count descending, then by label.
    val conditionCounts = active
        .groupBy { words(it.hiddenDiagnosis.fieldImpression).joinToString(" ") }
        .filterKeys { it.isNotEmpty() }
        .map { (_, matching) ->
            ConditionCount(
                matching.first().hiddenDiagnosis.fieldImpression.trim(),
                matching.map { it.id }.sorted(),
            )
        }
        .sortedWith(compareByDescending<ConditionCount> { it.scenarioIds.size }.thenBy { it.condition })
    // Each skill reference is paired with its scenario id and grouped by stableKey; distinct()
    // keeps a scenario citing the same step twice from being listed twice.
    val skillCounts = active
        .flatMap { record -> ScenarioValidator.skillReferences(record).map { it to record.id } }
        .groupBy { it.first.stableKey }
        .map { (_, pairs) ->
            val reference = pairs.first().first
            SkillCount(
                reference.manual.manualId,
                reference.stepId,
                reference.criterionId,
                pairs.map { it.second }.distinct().sorted(),
            )
        }
        .sortedWith(compareBy(SkillCount::manualId, SkillCount::stepId, SkillCount::criterionId))
    // Built-in categories are always tested, other categories only when they have an active
    // scenario, so only built-in categories can land in the missing list.
    val testedCategories = categories.filter { it.builtIn || categoryCounts.any { count -> count.category == it && count.total > 0 } }
    return CoverageReport(
        active.size,
        active.count { it.status == ReviewStatus.APPROVED },
        categoryCounts,
        active.count { it.categories.isEmpty() },
        Difficulty.entries.associateWith { level -> active.count { it.difficulty == level } },
        AgeBand.entries.associateWith { band -> active.count { AgeBand.of(it.patient.ageYears) == band } },
        ScenarioClass.entries.associateWith { kind -> active.count { it.classification == kind } },
        conditionCounts,
        skillCounts,
        testedCategories.filter { category -> categoryCounts.first { it.category == category }.total == 0 },
        testedCategories.filter { category -> categoryCounts.first { it.category == category }.total == 1 },
        active.sortedBy { it.id }.let { ordered ->
            ordered.indices.flatMap { first ->
                ((first + 1) until ordered.size).mapNotNull { second ->
                    val left = ordered[first]
                    val right = ordered[second]
                    val leftCondition = words(left.hiddenDiagnosis.fieldImpression).joinToString(" ")
                    // A blank condition never matches, so two scenarios without a field impression
                    // are not paired on that ground.
                    val sameCondition = leftCondition.isNotEmpty() &&
                        leftCondition == words(right.hiddenDiagnosis.fieldImpression).joinToString(" ")
                    val sameAge = AgeBand.of(left.patient.ageYears) == AgeBand.of(right.patient.ageYears)
                    val leftWords = words(left.title).filter { it.length > 2 }.toSet()
                    val rightWords = words(right.title).filter { it.length > 2 }.toSet()
                    // Title overlap is the ratio of shared to combined distinct words longer than
                    // two letters: "chest pain adult" against "chest pain adult night" gives 3 of
                    // 4, 0.75, a match, while against "chest pain child" it gives 2 of 4, 0.5; a
                    // title with no such words gives 0.
                    val overlap = if (leftWords.isEmpty() || rightWords.isEmpty()) 0.0 else leftWords.intersect(rightWords).size.toDouble() / leftWords.union(rightWords).size
                    // The first matching rule wins; each pair is taken once with the lower id
                    // first, so n active scenarios need n(n-1)/2 checks.
                    when {
                        sameCondition && sameAge && left.difficulty == right.difficulty ->
                            SimilarPair(left.id, right.id, "Same condition, age group and difficulty")
                        sameCondition && sameAge ->
                            SimilarPair(left.id, right.id, "Same condition and age group")
                        overlap >= 0.7 ->
                            SimilarPair(left.id, right.id, "Very similar titles")
                        else -> null
                    }
                }
            }
        },
        finishedRuns
            .filterKeys { id -> records.any { it.id == id } }
            .filter { it.value > 0 }
            .toList()
            .sortedWith(compareByDescending<Pair<String, Int>> { it.second }.thenBy { it.first }),
    )
}
