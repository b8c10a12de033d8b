/*
 * Bundles category-selection inputs for the home screen without filtering or validating them.
 * homeRandomSelection returns its catalog, selected keys and random options as a Triple, in that
 * order, so callers read them as first, second and third. homeCategoriesState wraps the catalog,
 * selection and search query in a CategoriesUiState. Neither function keeps state, so they can be
 * called in any order and any number of times.
 */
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

// homeAttempts and homeAttemptData moved to the assessment screens; dictionaryState and
// styleState (with countSubstitution, countForms, writingProfile) to DictionaryViewModel.kt and StyleViewModel.kt.

internal fun homeRandomSelection(
    catalog: CategoryCatalog,
    selected: Set<String>,
    options: RandomOptions,
): Triple<CategoryCatalog, Set<String>, RandomOptions> = Triple(catalog, selected, options)

/**
 * Passes its arguments to CategoriesUiState by position, so they must stay in the order of its
 * constructor: catalog, then selected, then query. Swapping two parameters of the same type on
 * either side would still compile but would mix up the values. An empty query or an empty
 * selection is passed through as it is, and any filtering by query happens elsewhere.
 */
internal fun homeCategoriesState(
    catalog: CategoryCatalog,
    selected: Set<String>,
    query: String,
): CategoriesUiState = CategoriesUiState(catalog, selected, query)

// homeCoverage moved to CoverageViewModel.kt (coverageReport).
