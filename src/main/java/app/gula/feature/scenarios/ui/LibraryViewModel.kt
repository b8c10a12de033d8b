/*
 * Turns the stored scenarios, library settings, practice runs, the search query and the current
 * message into one LibraryUiState, and handles the library screen's actions. The state pipeline
 * filters parsed records by the query, builds a row for each, and appends a row for each scenario
 * that could not be parsed. It also caches the raw scenarios and runs in latest, and random reads
 * that cache. Store writes go through guarded. importFiles reads the chosen files on the IO
 * dispatcher before any store call, so a read failure or an oversized file stops the whole import
 * before anything is written.
 */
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
import app.gula.engine.scenarios.RandomOptions
import app.gula.engine.scenarios.ScenarioSelection
import app.gula.feature.scenarios.data.ImportOutcome
import app.gula.feature.scenarios.data.launchGuarded
import app.gula.label

import android.content.Context
import android.net.Uri

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LibraryViewModel(
    internal val container: ScenariosContainer,
) : ViewModel() {
    /**
     * The whole query is replaced by setQuery, and each replacement re-runs the state pipeline.
     */
    private val query = MutableStateFlow(ScenarioQuery())
    /**
     * Null means no message is shown. Because this is also an input to state, setting or clearing
     * it produces a new LibraryUiState.
     */
    internal val message = MutableStateFlow<String?>(null)

    // Last seen scenarios and practice runs, kept for callers outside the state pipeline.
    @Volatile
    var latest: Pair<List<StoredScenario>, List<RunData>> = emptyList<StoredScenario>() to emptyList<RunData>()

    /**
     * The three settings flows are packed into a Triple so that the outer combine has five inputs,
     * the most that kotlinx's typed combine overloads take.
     */
    private val settings = combine(
        container.settings.observeCatalog(),
        container.settings.observeDisabled(),
        container.settings.observeRandomOptions(),
    ) { catalog, disabled, random ->
        Triple(catalog, disabled, random)
    }

    /**
     * If the pipeline throws, catch emits a single non-loading state carrying the error text.
     * stateIn keeps upstream collection alive for 5 seconds after the last subscriber leaves.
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
            // latest is written before any filtering, so it always holds the unfiltered lists.
            val (catalog, disabled, random) = settings
            // Scenarios without a parsed record are left out here and listed separately as broken
            // rows.
            val records = all.mapNotNull { it.record }
            // Number of finished runs per scenario id.
            val finishedCounts = runs.filter { it.finished }.groupingBy { it.scenarioId }.eachCount()
            val categories = query.categories
            // A record must pass every check. An empty category set or a null classification means
            // that check does not filter. For example, with categories {cardiac}, a record tagged
            // [trauma, cardiac] passes.
            val visible = records.filter { record ->
                query.scope.includes(record) &&
                    query.difficulty.matches(record.difficulty) &&
                    (query.classification == null || record.classification == query.classification) &&
                    (categories.isEmpty() || record.categories.any { it in categories }) &&
                    run {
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
                            terms.all { haystack.contains(it) }
                        }
                    }
            }
            // The authoring stage depends on both the review status and the validation result
            // against the current catalog. The finished count defaults to 0, and the null problem
            // marks the row as parsed.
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
            // total counts broken scenarios too, while approved counts only parsed records.
            // eligible uses the same eligibility inputs as random, but with the stored random
            // options.
            LibraryUiState(
                loading = false,
                rows = ready + broken,
                total = all.size,
                approved = records.count { it.status == ReviewStatus.APPROVED },
                query = query,
                catalog = catalog,
                disabled = disabled,
                random = random,
                eligible = eligible(records, disabled, random, completed(runs)).size,
                message = message,
            )
        }
            .flowOn(Dispatchers.Default)
            .catch { emit(LibraryUiState(loading = false, message = it.message)) }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                LibraryUiState(),
            )

    /**
     * Launches block in viewModelScope through launchGuarded, handing it a handler that sets the
     * fixed read-or-save message.
     */
    fun guarded(block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launchGuarded({ message.value = "The scenarios couldn't be read or saved on this tablet." }, block)

    fun setQuery(value: ScenarioQuery) {
        query.value = value
    }

    /** A new empty draft, handed on by id. */
    fun create(onCreated: (String) -> Unit) = guarded { onCreated(container.scenarios.create()) }

    /**
     * Clearing the message feeds null into the state pipeline, so the message disappears from the
     * next state.
     */
    fun dismissMessage() {
        message.value = null
    }

    /**
     * The state picks up the new options through observeRandomOptions once the store emits them.
     */
    fun setRandomOptions(options: RandomOptions) = guarded { container.settings.setRandomOptions(options) }

    /** Picks one eligible scenario and hands its id on, or says that none is eligible. */
    fun random(options: RandomOptions, onPicked: (String) -> Unit) = guarded {
        // Until the state pipeline has run once, latest holds two empty lists.
        val (all, runs) = latest
        val disabled = state.value.disabled
        val picked = ScenarioSelection.pick(all.mapNotNull { it.record }, disabled, options, completed(runs))
        // The picked id goes to the caller. No navigation happens here.
        if (picked == null) message.value = "No scenario fits these choices." else onPicked(picked.id)
    }

    /** Imports the files at [uris], all or nothing; a file over 2 MB refuses the whole import. */
    fun importFiles(context: Context, uris: List<Uri>) {
        // An empty selection returns without setting any message.
        if (uris.isEmpty()) return
        viewModelScope.launch {
            // A file the resolver can't open or read (gone, permission revoked) refuses the import with a message.
            val texts = withContext(Dispatchers.IO) { runCatching { readAll(uris, context) }.getOrNull() }
            if (texts == null) {
                message.value = "That file couldn't be read. Nothing was imported."
                return@launch
            }
            // readAll returns null for a file over the limit, so a single null entry stops the
            // import.
            if (texts.any { it == null }) {
                message.value = "That file is too big to be a scenario (over 2 MB). Nothing was imported."
                return@launch
            }
            // The import runs inside guarded, so a store failure shows the fixed message instead
            // of an outcome summary.
            guarded { message.value = importMessage(container.scenarios.import(texts.filterNotNull())) }
        }
    }

    companion object {
        /** What an import did, in a sentence per kind of outcome. */
        @JvmStatic
        fun importMessage(outcomes: List<ImportOutcome>): String {
            // If any file is rejected, only the rejections are reported. File indexes are shown
            // 1-based, so Rejected(file = 1, reason = "x") reads "File 2: x.".
            val rejected = outcomes.filterIsInstance<ImportOutcome.Rejected>()
            if (rejected.isNotEmpty()) {
                return "Nothing was imported. " + rejected.joinToString(" ") { "File ${it.file + 1}: ${it.reason}." }
            }
            // Otherwise each non-empty kind becomes one sentence. For example, Added a, Added b
            // and Revised c at revision 3 give "Added: a, b. Revised: c (revision 3).".
            return listOfNotNull(
                outcomes.filterIsInstance<ImportOutcome.Added>().takeIf { it.isNotEmpty() }?.joinToString(prefix = "Added: ") { it.id },
                outcomes.filterIsInstance<ImportOutcome.Revised>().takeIf { it.isNotEmpty() }?.joinToString(prefix = "Revised: ") { "${it.id} (revision ${it.revision})" },
                outcomes.filterIsInstance<ImportOutcome.Unchanged>().takeIf { it.isNotEmpty() }?.joinToString(prefix = "Unchanged: ") { it.id },
            ).joinToString(". ", postfix = ".")
        }

        // Ids of scenarios with at least one finished practice run.
        @JvmStatic
        fun completed(runs: List<RunData>): Set<String> =
            runs.filter { it.finished }.map { it.scenarioId }.toSet()
    }
}

/** Moved from MainActivityOnCreateLambda.kt: files larger than 2 MiB come back as null. */
private fun readAll(list: List<Uri>, context: Context): List<String?> {
    // Reads the files in order, so each result's index matches its uri's index.
    return list.map {
        context.contentResolver.openInputStream(it)?.use { s ->
        val bytes = s.readNBytes(2_097_153)
        // Reading at most one byte past 2 MiB tells a file of exactly 2,097,152 bytes apart from a
        // larger one without reading the rest of the larger file.
        if (bytes.size > 2_097_152) {
            null
        } else {
            // Decoding as UTF-8 with this constructor replaces malformed byte sequences rather
            // than failing.
            String(bytes, Charsets.UTF_8)
        }
    }
    }
}
