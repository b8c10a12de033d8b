package app.gula.feature.scenarios.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.scenarios.AuthoringStage
import app.gula.engine.scenarios.ScenarioQuery
import app.gula.engine.scenarios.ScenarioValidator
import app.gula.engine.scenarios.eligible
import app.gula.engine.scenarios.words
import app.gula.feature.scenarios.ScenariosContainer
import app.gula.feature.scenarios.data.RunData
import app.gula.feature.scenarios.data.StoredScenario
import app.gula.label
import app.gula.launchGuarded

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

internal class LibraryViewModel(
    private val container: ScenariosContainer,
) : ViewModel() {
    private val query = MutableStateFlow(ScenarioQuery())
    private val message = MutableStateFlow<String?>(null)

    // Last seen scenarios and practice runs, kept for callers outside the state pipeline.
    @Volatile
    var latest: Pair<List<StoredScenario>, List<RunData>> = emptyList<StoredScenario>() to emptyList<RunData>()

    /**
     * The main combine below already takes five flows, the most its typed overloads accept, so the
     * three settings flows are merged into one Triple first.
     */
    private val settings = combine(
        container.settings.observeCatalog(),
        container.settings.observeDisabled(),
        container.settings.observeRandomOptions(),
    ) { catalog, disabled, random ->
        Triple(catalog, disabled, random)
    }

    /**
     * Runs on Dispatchers.Default and stays active for 5 s after the last subscriber leaves. Any
     * upstream error replaces the state with an empty one holding only its message, and the state
     * no longer updates until sharing restarts.
     */
    val state: StateFlow<LibraryUiState> =
        combine(
            container.scenarios.observeAll(),
            settings,
            container.practice.observeAll(),
            query,
            message,
        ) { all, settings, runs, query, message ->
            latest = all to runs
            val (catalog, disabled, random) = settings
            // Unparsed scenarios are left out here and are added back later as broken rows.
            val records = all.mapNotNull { it.record }
            // Number of finished runs per scenario id.
            val finishedCounts = runs.filter { it.finished }.groupingBy { it.scenarioId }.eachCount()
            // An empty category set applies no category filter. Otherwise one shared category is
            // enough.
            val categories = query.categories
            val visible = records.filter { record ->
                query.scope.includes(record) &&
                    query.difficulty.matches(record.difficulty) &&
                    (query.classification == null || record.classification == query.classification) &&
                    (categories.isEmpty() || record.categories.any { it in categories }) &&
                    run {
                        // When the search text yields no terms, every record passes the text
                        // filter.
                        val terms = words(query.text)
                        if (terms.isEmpty()) {
                            true
                        } else {
                            // Every search term must occur somewhere in the record's searchable text.
                            val haystack = (
                                listOf(
                                    record.id,
                                    record.title,
                                    record.dispatch.text,
                                    record.patient.chiefComplaint,
                                    record.hiddenDiagnosis.fieldImpression,
                                    record.classification.label,
                                    record.difficulty.label,
                                ) + record.categories.map { catalog.labelFor(it) } + record.categories + record.tags
                                ).filterNotNull()
                                .joinToString(" \u0000 ") { it.lowercase() }
                            // Terms match as substrings anywhere in the lowercased text. The NUL
                            // separator keeps a term from matching across the boundary of two
                            // fields.
                            terms.all { haystack.contains(it) }
                        }
                    }
            }
            val ready = visible.map { record ->
                ScenarioRow(
                    record.id,
                    record.title,
                    record.classification,
                    record.difficulty,
                    record.categories,
                    AuthoringStage.of(record.status, ScenarioValidator.validate(record, catalog)),
                    record.trustLevel(),
                    record.provenance.origin == ContentOrigin.FICTIONAL_EXAMPLE,
                    finishedCounts[record.id] ?: 0,
                    null,
                )
            }
            // Stored scenarios that could not be parsed are listed with their problem.
            val broken = all.filter { it.record == null }.map { scenario ->
                ScenarioRow(scenario.id, scenario.id, null, null, emptyList(), null, null, false, 0, scenario.problem)
            }
            // The total counts unparsed scenarios too, while the approved and eligible counts use
            // only parsed records. Broken rows are listed after the filtered ones.
            LibraryUiState(
                ready + broken,
                all.size,
                records.count { it.status == ReviewStatus.APPROVED },
                query,
                catalog,
                disabled,
                random,
                eligible(records, disabled, random, completed(runs)).size,
                message,
            )
        }
            .flowOn(Dispatchers.Default)
            .catch { emit(LibraryUiState(message = it.message)) }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                LibraryUiState(),
            )

    /**
     * Failures in the block set the message shown in the state instead of propagating.
     */
    fun guarded(block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launchGuarded({ message.value = it.message }, block)

    /**
     * A scenario counts once here, however many of its runs finished.
     */
    companion object {
        // Ids of scenarios with at least one finished practice run.
        @JvmStatic
        fun completed(runs: List<RunData>): Set<String> =
            runs.filter { it.finished }.map { it.scenarioId }.toSet()
    }
}
