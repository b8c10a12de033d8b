package app.gula.feature.simplified.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReviewOutcome
import app.gula.feature.simplified.SimplifiedContainer
import app.gula.feature.simplified.data.TextSummary
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LibraryViewModel(private val container: SimplifiedContainer) : ViewModel() {

    private val repository = container.repository

    private val query = MutableStateFlow("")
    private val results = MutableStateFlow<List<SearchResultState>?>(null)
    private val importing = MutableStateFlow(false)
    private val message = MutableStateFlow<ImportMessage?>(null)

    // Resolved human-readable chapter names, keyed "docKey|chapterId",
    // asked for once per document.
    private val chapterTitles = MutableStateFlow<Map<String, String>>(emptyMap())
    private val titlesAsked = mutableSetOf<String>()

    private data class Extras(
        val query: String,
        val results: List<SearchResultState>?,
        val importing: Boolean,
        val message: ImportMessage?,
    )

    private class Reviewed(
        val summaries: List<TextSummary>,
        val reviews: List<ReviewEvent>,
        val standing: Map<String, ReviewOutcome>,
        val trust: Map<String, TrustInfo?>,
    )

    val state: StateFlow<LibraryUiState> = combine(
        combine(
            repository.observeTexts(),
            repository.reviewEvents(),
        ) { summaries, reviews ->
            summaries to reviews
        }.map { (summaries, reviews) ->
            // The current translation-provenance standing per text.
            val standing = repository.translationStanding()
            val trust = summaries.map { summary ->
                val textId = summary.id
                val stored = repository.storedText(textId)
                val checks = repository.deviceChecks(textId)
                textId to textTrustInfo(stored, checks)
            }.toMap()
            Reviewed(summaries, reviews, standing, trust)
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
        if (toAsk.isNotEmpty()) {
            viewModelScope.launch {
                for (docKey in toAsk) {
                    runCatching { container.assessmentChat.sectionTitles(docKey) }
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
        // Keyed by document and section only, so finishing one mode marks the whole section
        // finished.
        val finishedSet = finished.map { it.documentKey to it.sectionKey }.toSet()

        val books = summaries
            .groupBy { it.documentKey to it.chapterId }
            .map { (key, chapterSummaries) ->
                val (documentKey, chapterId) = key
                val sections = chapterSummaries.groupBy { it.sectionKey }
                    .values
                    .sortedWith(compareBy({ it.first().order }, { it.first().ordinal }))
                    .map { group ->
                        val byMode = group.associateBy { runCatching { ReadingMode.valueOf(it.mode) }.getOrNull() }
                        // The row opens FULL if present, then DETAILED, then whichever version
                        // comes first in the group.
                        val preferred = byMode[ReadingMode.FULL]
                            ?: byMode[ReadingMode.DETAILED]
                            ?: group.first()
                        SectionRowState(
                            documentKey = preferred.documentKey,
                            sectionKey = preferred.sectionKey,
                            title = preferred.title,
                            preferredTextId = preferred.id,
                            // The outcome comes from the review-event log.
                            variants = ReadingMode.entries.mapNotNull { mode ->
                                byMode[mode]?.let { version ->
                                    // An approved version counts as approved only while its
                                    // current standing backs it; otherwise it needs a re-check.
                                    val logged = version.loggedOutcome(reviews)
                                    // A logged approval holds only while the current standing for
                                    // that version exists; with no standing entry it shows as
                                    // NEEDS_RECHECK.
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
                // A fetched name wins. Otherwise "ch-3" gives "Chapter 3", "appendix-b" gives
                // "Appendix B", and "further-reading" gives "Further reading".
                val chapterName = titles["$documentKey|$chapterId"] ?: when {
                    chapterId.startsWith("ch-") -> "Chapter " + chapterId.removePrefix("ch-")
                    chapterId.startsWith("appendix-") ->
                        "Appendix " + chapterId.removePrefix("appendix-").uppercase()
                    else -> chapterId.replace('-', ' ').replaceFirstChar { it.uppercase() }
                }
                // Within a document, appendices sort after other chapters, since false orders
                // before true. Ids compare as text, so "ch-10" sorts before "ch-2".
                ChapterState(documentKey, chapterId, chapterName, sections)
            }
            .sortedWith(
                compareBy(
                    { it.documentKey },
                    { it.chapterId.startsWith("appendix-") },
                    { it.chapterId },
                ),
            )

        // Resumes from the most recently updated progress entry, but only if a text still exists
        // for its section and last mode; otherwise there is nothing to continue.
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
                        mode = ReadingMode.valueOf(summary.mode),
                        blockIndex = latest.blockIndex,
                    )
                }
            }

        LibraryUiState(
            books = books,
            continueState = continueState,
            query = extras.query,
            results = extras.results?.map { hit -> hit.copy(trust = trust[hit.textId]) },
            importing = extras.importing,
            message = extras.message,
        )
    }.catch {
        // Any exception in the pipeline is replaced by an empty state.
        emit(LibraryUiState())
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = LibraryUiState(),
    )

    init {
        // Searches run only after 250 ms without typing and only when the text changed; a blank
        // query clears results to null.
        query
            .debounce(250)
            .distinctUntilChanged()
            .onEach { text ->
                results.value = if (text.isBlank()) null else repository.search(text)
            }
            .launchIn(viewModelScope)
    }
}
