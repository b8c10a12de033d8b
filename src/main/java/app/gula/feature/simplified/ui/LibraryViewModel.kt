/*
 * Builds the library screen's state as one StateFlow that joins stored texts, review events,
 * reading progress, resolved chapter names and local search and import state into chapters, a
 * continue-reading entry and search results. On each change, approved texts are checked again
 * against their current facts, and every text with a stored body gets a trust level from its
 * effective review outcome. Search queries pass through a debounced collector into a results flow.
 * Import and export run as coroutines that report back through a shared message flow. Chapter
 * names are fetched from the book providers the first time each document appears.
 */
package app.gula.feature.simplified.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReviewOutcome
import app.gula.feature.simplified.SimplifiedContainer
import android.net.Uri
import app.gula.engine.contracts.DocumentRef
import app.gula.engine.simplified.ReviewState
import app.gula.engine.simplified.withOwnerReview
import app.gula.feature.simplified.data.ImportOutcome
import app.gula.feature.simplified.data.PackZip
import app.gula.feature.simplified.data.ReviewRow
import app.gula.feature.simplified.data.TextSummary
import app.gula.feature.simplified.data.loggedOutcome
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * All data comes from the container's repository, checks and providers, and every coroutine runs
 * in viewModelScope, so it is cancelled with the view model.
 */
class LibraryViewModel(val container: SimplifiedContainer) : ViewModel() {

    val repository = container.repository

    private val query = MutableStateFlow("")
    /**
     * Null means no active search (a blank query), as distinct from an empty list, which is a
     * search that found nothing.
     */
    private val results = MutableStateFlow<List<SearchResultState>?>(null)
    private val importing = MutableStateFlow(false)
    private val message = MutableStateFlow<ImportMessage?>(null)

    // Resolved human-readable chapter names, keyed "docKey|chapterId",
    // asked for once per document.
    private val chapterTitles = MutableStateFlow<Map<String, String>>(emptyMap())
    /**
     * Set.add returns false for a key already present, so each document is asked for once; a
     * failed lookup is not retried because its key stays in the set.
     */
    private val titlesAsked = mutableSetOf<String>()

    /**
     * Bundles the four local flows so the outer combine needs only four arguments.
     */
    private data class Extras(
        val query: String,
        val results: List<SearchResultState>?,
        val importing: Boolean,
        val message: ImportMessage?,
    )

    /**
     * Holds the result of the review stage: standing has entries only for approved texts that were
     * checked again, while trust covers each summary whose body is found in allTexts.
     */
    class Reviewed(
        val summaries: List<TextSummary>,
        val reviews: List<ReviewRow>,
        val standing: Map<String, ReviewOutcome>,
        val trust: Map<String, TrustInfo?>,
    )

    /**
     * Any emission from texts, review events, progress, titles or the local flows rebuilds the
     * whole state; with WhileSubscribed(5_000), upstream work stops five seconds after the last
     * collector leaves.
     */
    val state: StateFlow<LibraryUiState> = combine(
        combine(
            repository.observeTexts(),
            repository.reviewEvents(),
        ) { summaries, reviews ->
            summaries to reviews
        }.map { pair ->
            val model = this@LibraryViewModel
            val summaries = pair.first
            val events = pair.second
            val approved = summaries.filter { it.loggedOutcome(events) == ReviewOutcome.APPROVED }
            // Texts logged as approved are checked again against their current facts.
            val rechecked = ArrayList<Pair<String, ReviewOutcome>>()
            for (summary in approved) {
                // An approved text with no stored body is skipped, so it gets no entry in outcomes
                // and becomes NEEDS_RECHECK below.
                val text = repository.text(summary.id) ?: continue
                val checks = model.container.checks
                val facts = repository.facts(summary.documentKey, summary.sectionKey)
                val standing = checks.standing(text, facts)
                rechecked.add(Pair(summary.id, standing.outcome))
            }
            val outcomes = rechecked.toMap()
            val allTexts = repository.allTexts()
            val trust = ArrayList<Pair<String, TrustInfo>>()
            for (summary in summaries) {
                val id = summary.id
                var outcome = outcomes[id]
                // For a text not checked again, a logged APPROVED is not accepted on its own and a
                // missing log entry means never reviewed; both become NEEDS_RECHECK, while for
                // example a logged REJECTED stays REJECTED.
                if (outcome == null) {
                    outcome = summary.loggedOutcome(events)
                    if (outcome == ReviewOutcome.APPROVED) {
                        outcome = null
                    }
                    if (outcome == null) {
                        outcome = ReviewOutcome.NEEDS_RECHECK
                    }
                }
                val text = allTexts[id]
                if (text != null) {
                    // The effective outcome is applied as an owner review on top of
                    // ReviewState.NONE so that trustLevel reflects it.
                    val reviewed = text.withOwnerReview(ReviewState.NONE.copy(outcome = outcome), "")
                    trust.add(Pair(id, TrustInfo(reviewed.trustLevel(), reviewed.provenance.origin)))
                }
            }
            Reviewed(summaries, events, outcomes, trust.toMap())
        },
        repository.observeProgress(),
        chapterTitles,
        combine(query, results, importing, message) { q, r, i, m -> Extras(q, r, i, m) },
    ) { reviewed, progressList, titles, extras ->
        val summaries = reviewed.summaries
        val trust = reviewed.trust
        // Resolve real chapter names once per document; a failed lookup only
        // leaves the code fallback in place.
        val toAsk = summaries.map { it.documentKey }.distinct()
            .filter { titlesAsked.add(it) }
        // Lookups run in their own coroutine so this lambda never waits on them; writing
        // chapterTitles re-triggers the combine, which then finds no new document to ask for.
        if (toAsk.isNotEmpty()) {
            viewModelScope.launch {
                for (docKey in toAsk) {
                    runCatching { chapterTitlesOf(docKey) }
                        .onSuccess { resolved ->
                            chapterTitles.value = chapterTitles.value.toMutableMap().also { atlas ->
                                resolved.forEach { (chapterId, title) -> atlas["$docKey|$chapterId"] = title }
                            }
                        }
                }
            }
        }
        val reviews = reviewed.reviews
        val standing = reviewed.standing
        val finished = progressList.filter { it.finished }
        val finishedSet = finished.map { it.documentKey to it.sectionKey }.toSet()

        // Chapters are grouped by document and chapter id, then sorted by document, with appendix
        // chapters after the others (false sorts before true), then by chapterId compared as plain
        // strings.
        val books = summaries
            .groupBy { it.documentKey to it.chapterId }
            .map { (key, chapterSummaries) ->
                val (documentKey, chapterId) = key
                // Sections follow the ordinal of their first summary, with sectionKey breaking
                // ties.
                val sections = chapterSummaries.groupBy { it.sectionKey }
                    .values
                    .sortedWith(compareBy({ it.first().ordinal }, { it.first().sectionKey }))
                    .map { group ->
                        val byMode = group.associateBy { runCatching { ReadingMode.valueOf(it.mode) }.getOrNull() }
                        // The row opens the FULL version if present, else DETAILED, else the first
                        // summary in the group.
                        val preferred = byMode[ReadingMode.FULL]
                            ?: byMode[ReadingMode.DETAILED]
                            ?: group.first()
                        SectionRowState(
                            documentKey = preferred.documentKey,
                            sectionKey = preferred.sectionKey,
                            title = preferred.title,
                            openTextId = preferred.id,
                            // The outcome comes from the review-event log.
                            modes = ReadingMode.entries.mapNotNull { mode ->
                                byMode[mode]?.let { version ->
                                    // An approved version counts as approved only while its
                                    // current standing backs it; otherwise it needs a re-check.
                                    val logged = version.loggedOutcome(reviews)
                                    // Mirrors the review stage: an approved version shows its
                                    // checked outcome, or NEEDS_RECHECK when none was computed.
                                    mode to if (logged == ReviewOutcome.APPROVED) {
                                        standing[version.id] ?: ReviewOutcome.NEEDS_RECHECK
                                    } else {
                                        logged
                                    }
                                }
                            }.toMap(),
                            finished = documentKey to preferred.sectionKey in finishedSet,
                            trust = trust[preferred.id],
                        )
                    }
                // Fallback when no resolved name exists: "ch-3" becomes "Chapter 3", "appendix-b"
                // becomes "Appendix B", and "front-matter" becomes "Front matter".
                val chapterName = titles["$documentKey|$chapterId"] ?: when {
                    chapterId.startsWith("ch-") -> "Chapter " + chapterId.removePrefix("ch-")
                    chapterId.startsWith("appendix-") ->
                        "Appendix " + chapterId.removePrefix("appendix-").uppercase()
                    else -> chapterId.replace('-', ' ').replaceFirstChar { it.uppercase() }
                }
                ChapterState(documentKey, chapterId, chapterName, sections)
            }
            .sortedWith(
                compareBy(
                    { it.documentKey },
                    { it.chapterId.startsWith("appendix-") },
                    { it.chapterId },
                ),
            )

        // The most recently updated progress entry picks the target, which needs a summary in the
        // same document, section and last mode; the result is null when none matches or the mode
        // name is not a ReadingMode.
        val continueState: ContinueState? = progressList
            .maxByOrNull { it.updatedAt }
            ?.let { latest ->
                summaries.firstOrNull {
                    it.documentKey == latest.documentKey &&
                        it.sectionKey == latest.sectionKey &&
                        it.mode == latest.lastMode
                }?.let { summary ->
                    ContinueState(
                        textId = summary.id,
                        title = summary.title,
                        mode = runCatching { ReadingMode.valueOf(summary.mode) }.getOrNull() ?: return@let null,
                        blockIndex = latest.blockIndex,
                    )
                }
            }

        // Search hits take their trust from the same map as the shelf, so a hit whose text has no
        // entry shows null trust.
        LibraryUiState(
            loading = false,
            chapters = books,
            continueReading = continueState,
            query = extras.query,
            results = extras.results?.map { hit -> hit.copy(trust = trust[hit.textId]) },
            importing = extras.importing,
            message = extras.message,
        )
    }.retryWhen { _, _ ->
        // After any exception in the pipeline an empty state is shown and the pipeline starts again a second later.
        emit(LibraryUiState(loading = false))
        // Returning true re-subscribes to every upstream flow, so retries continue once a second
        // for as long as errors recur.
        delay(1_000)
        true
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = LibraryUiState(),
    )

    /**
     * A search runs only after 250 ms without a new query and skips a repeat of the same text; a
     * blank query sets results to null instead of searching.
     */
    init {
        query
            .debounce(250)
            .distinctUntilChanged()
            .onEach { text ->
                results.value = if (text.isBlank()) null else repository.searchIndex().search(text).map {
                    SearchResultState(it.textId, it.blockIndex, it.mode, it.title, it.snippet, it.isTerm, null)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Only stores the query; the debounced collector in init runs the search.
     */
    fun search(text: String) {
        query.value = text
    }

    fun dismissMessage() {
        message.value = null
    }

    /** Imports the pack the picker chose; the shelf shows what was added, or why it was refused. */
    fun import(uri: Uri) {
        // Set before the coroutine starts so progress shows at once; the finally block clears it
        // after success, refusal or a read error.
        importing.value = true
        viewModelScope.launch {
            message.value = try {
                // The pack is read on Dispatchers.IO and then handed to the repository's import;
                // only IOException is turned into a message here.
                when (val outcome = container.repository.import(withContext(Dispatchers.IO) { readPack(container, uri) })) {
                    is ImportOutcome.Imported -> ImportMessage(true, "Imported \"${outcome.title}\"",
                        listOf("${outcome.added} added, ${outcome.updated} updated, ${outcome.unchanged} unchanged.") + outcome.warnings)
                    is ImportOutcome.Refused -> ImportMessage(false, "The pack wasn't imported", outcome.problems)
                }
            } catch (e: IOException) {
                ImportMessage(false, "The pack couldn't be read", listOf(e.message ?: "Unreadable file."))
            } finally {
                importing.value = false
            }
        }
    }

    /** Saves every review of this tablet as JSON where the save picker said, for the PC. */
    fun exportReviews(uri: Uri) {
        // No progress flag is set here; a null output stream is reported through the same
        // IOException branch as a failed write.
        viewModelScope.launch {
            message.value = try {
                // The JSON is built first and then written as UTF-8 bytes, the default of
                // toByteArray.
                val json = container.repository.exportReviews()
                withContext(Dispatchers.IO) {
                    (container.context.contentResolver.openOutputStream(uri) ?: throw IOException("The file couldn't be written."))
                        .use { it.write(json.toByteArray()) }
                }
                ImportMessage(true, "Review saved for the PC", emptyList())
            } catch (e: IOException) {
                ImportMessage(false, "The review couldn't be saved", listOf(e.message ?: "Unwritable file."))
            }
        }
    }

    /** The book's own chapter names, from the library. */
    private suspend fun chapterTitlesOf(docKey: String): Map<String, String> {
        // The key is split at the first '@', so "abc@2" gives "abc" and "2", while a key without
        // '@' passes the whole key as both parts; a null structure yields an empty map.
        val ref = DocumentRef(docKey.substringBefore('@'), docKey.substringAfter('@'))
        return container.providers.invoke().books.structure(ref)?.chapters.orEmpty().associate { it.id to it.title }
    }
}

/** Reads the pack zip the picker chose. */
internal fun readPack(container: SimplifiedContainer, uri: Uri): Map<String, ByteArray> {
    // The resolver's stream is closed by use once PackZip has read it; a null stream becomes an
    // IOException, which import shows as a message.
    return (container.context.contentResolver.openInputStream(uri)
        ?: throw IOException("The file couldn't be opened.")).use { PackZip.read(it) }
}
