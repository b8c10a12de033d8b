package app.gula.ui.home

import app.gula.data.AttemptData
import app.gula.data.DraftFilter
import app.gula.data.GulaSettings
import app.gula.data.db.AssessmentAttempt
import app.gula.data.db.AssessmentEventRow
import app.gula.data.db.AssessmentMessageRow
import app.gula.data.db.DictionaryEntryRow
import app.gula.data.db.Draft
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.data.db.StyleExample
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.dictionary.DictionaryEntry
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.engine.dictionary.DictionarySuggestions
import app.gula.engine.dictionary.EntryUse
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.ichart.IchartSection
import app.gula.engine.model.FactCategory
import app.gula.engine.model.SourceSpan
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.review.UnusedText
import app.gula.engine.scenarios.AgeBand
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.CategoryCount
import app.gula.engine.scenarios.ConditionCount
import app.gula.engine.scenarios.CoverageReport
import app.gula.engine.scenarios.RandomOptions
import app.gula.engine.scenarios.ScenarioValidator
import app.gula.engine.scenarios.SimilarPair
import app.gula.engine.scenarios.SkillCount
import app.gula.engine.style.StylePreference
import app.gula.engine.style.StyleProfile
import app.gula.engine.style.StyleSuggestion
import app.gula.engine.style.WritingAnalysis
import app.gula.engine.style.WritingProfile
import app.gula.feature.scenarios.data.RunData
import app.gula.feature.scenarios.data.StoredScenario
import app.gula.feature.scenarios.ui.CategoriesUiState
import app.gula.ui.dictionary.DictionaryUiState
import app.gula.ui.dictionary.EntryRowState
import app.gula.ui.style.PastPcrRow
import app.gula.ui.style.StyleUiState
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.text.Regex

// homeState (the drafts home) moved to HomeViewModel.kt.

// homeAttempts and homeAttemptData moved to the assessment screens; homeDictionaryState and
// homeStyleState (with countSubstitution, countForms, writingProfile) to DictionaryViewModel.kt and StyleViewModel.kt.
}

internal fun homeRandomSelection(
    catalog: CategoryCatalog,
    selected: Set<String>,
    options: RandomOptions,
): Triple<CategoryCatalog, Set<String>, RandomOptions> = Triple(catalog, selected, options)

internal fun homeCategoriesState(
    catalog: CategoryCatalog,
    selected: Set<String>,
    query: String,
): CategoriesUiState = CategoriesUiState(catalog, selected, query)

internal fun homeCoverage(
    scenarios: List<StoredScenario>,
    catalog: CategoryCatalog,
    runs: List<RunData>,
): CoverageReport {
    val finishedRuns = runs.filter { it.finished }.groupingBy { it.scenarioId }.eachCount()
    val records = scenarios.mapNotNull { it.record }
    val categories = catalog.all
    // Retired scenarios and fictional examples are left out of every count except finished runs.
    val active = records.filter {
        it.status != ReviewStatus.RETIRED && it.provenance.origin != ContentOrigin.FICTIONAL_EXAMPLE
    }
    val categoryCounts = categories.map { category ->
        val matching = active.filter { category.slug in it.categories }
        CategoryCount(
            category,
            matching.size,
            matching.count { it.status == ReviewStatus.APPROVED },
        )
    }
    // Conditions group by their normalised word sequence and take the label from the first record;
    // empty impressions are skipped.
    val conditionCounts = active
        .groupBy { it.hiddenDiagnosis.fieldImpression.words().joinToString(" ") }
        .filterKeys { it.isNotEmpty() }
        .map { (_, matching) ->
            ConditionCount(
                matching.first().hiddenDiagnosis.fieldImpression.trim(),
                matching.map { it.id }.sorted(),
            )
        }
        .sortedWith(compareByDescending<ConditionCount> { it.ids.size }.thenBy { it.label })
    // A record citing the same skill twice is listed once, because ids are made distinct.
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
    // Only built-in categories or ones with scenarios are reported; a non-built-in category with
    // no scenarios never appears as a gap.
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
                    val leftCondition = left.hiddenDiagnosis.fieldImpression.words().joinToString(" ")
                    val sameCondition = leftCondition.isNotEmpty() &&
                        leftCondition == right.hiddenDiagnosis.fieldImpression.words().joinToString(" ")
                    val sameAge = AgeBand.of(left.patient.ageYears) == AgeBand.of(right.patient.ageYears)
                    val leftWords = left.title.words().filter { it.length > 2 }.toSet()
                    val rightWords = right.title.words().filter { it.length > 2 }.toSet()
                    // Jaccard overlap of title words longer than 2 letters. Example: {cardiac,
                    // arrest, elderly} against {cardiac, arrest, child} is 2/4 = 0.5, below 0.7.
                    val overlap = if (leftWords.isEmpty() || rightWords.isEmpty()) 0.0 else leftWords.intersect(rightWords).size.toDouble() / leftWords.union(rightWords).size
                    // The first matching reason wins, so a pair is reported once.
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
