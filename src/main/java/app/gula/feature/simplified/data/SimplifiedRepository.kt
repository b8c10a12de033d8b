/*
 * Keeps imported simplified-reading packs in a database reached through a suspend provider, and
 * turns the stored rows back into reading texts, review states, reading progress and annotations.
 * Every text row stores its contract JSON, a schema tag and a SHA-256 hash of that JSON, and
 * review rows are matched to a text by id and hash. Decoding runs on the default dispatcher, and
 * the decoded texts and the search index are cached under one mutex. An import writes only new or
 * newer revisions, then clears both caches and raises the generation counter. Observing calls
 * re-run their query each time the database reports a change to the table they watch.
 */
package app.gula.feature.simplified.data

import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.DecodeResult
import app.gula.engine.contracts.PackManifest
import app.gula.engine.contracts.SimplifiedSection
import app.gula.engine.simplified.BlockAnchor
import app.gula.engine.simplified.CheckReport
import app.gula.engine.simplified.FindingKind
import app.gula.engine.simplified.PackReadResult
import app.gula.engine.simplified.QuickReview
import app.gula.engine.simplified.ReadingMode
import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.ReviewAction
import app.gula.engine.simplified.ReviewExport
import app.gula.engine.simplified.ReviewEvent
import app.gula.engine.simplified.ReviewLog
import app.gula.engine.simplified.ReviewedText
import app.gula.engine.simplified.SectionFacts
import app.gula.engine.simplified.SimplifiedPackReader
import app.gula.engine.simplified.SimplifiedSchemas
import app.gula.engine.simplified.SimplifiedSearchIndex
import app.gula.engine.simplified.toReading

import java.security.MessageDigest
import java.time.Instant

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

/**
 * Storage of the simplified reader: imported packs with their texts and essential-point lists,
 * reviews, reading progress and annotations.
 */
class SimplifiedRepository(
    private val database: suspend () -> SimplifiedDatabase,
) {
    /**
     * Source of the millisecond timestamps on review, progress, annotation and pack rows, and of
     * the export time.
     */
    private val clock: () -> Long = System::currentTimeMillis

    // Decoding and diffing run here, off the main thread.
    private val compute: CoroutineDispatcher = Dispatchers.Default

    /**
     * Resolves the database through the provider on every call, so each method gets its DAO
     * afresh.
     */
    internal suspend fun dao() = database().dao()

    /**
     * Guards both caches below and the generation counter; a null cache means it is rebuilt on
     * next use.
     */
    private val searchLock = Mutex()
    private var decoded: Map<String, ReadingText>? = null
    private var search: SimplifiedSearchIndex? = null

    /** Every stored text, decoded once and kept in memory until the next import. */
    suspend fun allTexts(): Map<String, ReadingText> = searchLock.withLock { decodedLocked() }

    /** Raised by every import. */
    @Volatile
    var generation: Int = 0
        /**
         * Changed only inside the lock in import, together with clearing both caches, so a reader
         * that sees a new value also finds the old caches gone.
         */
        private set

    /**
     * Callers must already hold searchLock. Rows that fail to decode are dropped, and the map is
     * keyed by row id.
     */
    private suspend fun decodedLocked(): Map<String, ReadingText> = decoded ?: withContext(compute) {
        dao().texts().mapNotNull { row -> decodeText(row)?.let { row.id to it } }.toMap()
    }.also { decoded = it }

    /** The search index over all stored texts, built once per import. */
    suspend fun searchIndex(): SimplifiedSearchIndex = searchLock.withLock {
        // Reuses the decoded map, so the first call after an import decodes and indexes in one
        // pass and caches both.
        search ?: decodedLocked().let { texts -> withContext(compute) { SimplifiedSearchIndex(texts.values.toList()) } }
            .also { search = it }
    }

    /**
     * Null when the id is unknown or its JSON does not decode. Only reviews carrying the row's
     * current content hash count toward its state, so reviews of other content are ignored.
     */
    suspend fun text(id: String): StoredText? {
        val dao = dao()
        val row = dao.text(id) ?: return null
        val text = withContext(compute) { decodeText(row) } ?: return null
        val events = reviewEventsFor(row.id, row.contentHash, dao.reviewsFor(listOf(id)))
        return StoredText(row, text, ReviewLog.stateOf(events))
    }

    /**
     * Returns null for a section with no rows. Reviews for all rows are fetched in one query and
     * then filtered per row.
     */
    suspend fun section(book: String, chapter: String): SectionContent? {
        val dao = dao()
        val rows = dao.rows(book, chapter)
        if (rows.isEmpty()) return null
        val reviews = dao.reviewsFor(rows.map { it.id })
        val texts = withContext(compute) {
            rows.mapNotNull { row ->
                val text = decodeText(row) ?: return@mapNotNull null
                val events = reviewEventsFor(row.id, row.contentHash, reviews)
                text.mode to StoredText(row, text, ReviewLog.stateOf(events))
            }.toMap()
        }
        // Texts are keyed by reading mode; if two decodable rows share a mode, toMap keeps the
        // later one.
        if (texts.isEmpty()) return null   // no stored row of this section could be decoded
        // Facts are null both when none are stored and when the stored JSON does not decode.
        val facts = dao.factsOf(book, chapter)?.let { decodeFacts(it.json) }
        return SectionContent(book, chapter, texts, facts)
    }

    /**
     * The texts stored for the given sections of a book, each once, with their review state.
     * Rows that cannot be decoded are left out.
     */
    suspend fun storedCovering(book: String, sectionIds: Collection<String>): List<StoredText> {
        val dao = dao()
        // A text covering several sections comes back once per section, so distinctBy keeps only
        // its first occurrence.
        val rows = sectionIds.flatMap { dao.textsOf(book, it) }.distinctBy { it.id }
        val reviews = dao.reviewsFor(rows.map { it.id })
        return withContext(compute) {
            rows.mapNotNull { row ->
                val text = decodeText(row) ?: return@mapNotNull null
                StoredText(row, text, ReviewLog.stateOf(reviewEventsFor(row.id, row.contentHash, reviews)))
            }
        }
    }

    suspend fun facts(book: String, chapter: String): SectionFacts? =
        dao().factsOf(book, chapter)?.let { decodeFacts(it.json) }

    /**
     * Records an approval of [row] when [report] is about that text and leaves no blockers.
     * Returns whether the approval was recorded.
     */
    suspend fun approve(row: TextRow, report: CheckReport): Boolean {
        // A report about another text cannot approve this one.
        if (report.textId != row.id) return false
        // As in text(), only events whose hash matches the row's current content feed the state.
        val events = reviewEventsFor(row.id, row.contentHash, dao().reviewsFor(listOf(row.id)))
        val log = ReviewLog.stateOf(events)
        // The approval is refused when the log's standing for this report still lists any blocker.
        if (log.standing(report).blockers(report).isNotEmpty()) return false
        // The review note states what the check looked at.
        val note = buildString {
            append("Checked on this tablet ")
            // Example: a finding of kind ORIGINAL_UNAVAILABLE gives "without the original";
            // otherwise the revision is named, shown as "?" when the report has none.
            append(
                if (report.findings.isEmpty() || report.findings.none { it.kind == FindingKind.ORIGINAL_UNAVAILABLE })
                    "with the original (book revision ${report.bookRevision ?: "?"})"
                else "without the original"
            )
            append(
                if (report.findings.none { it.kind == FindingKind.FACTS_UNAVAILABLE }) " and with the essential-point list"
                else " and without an essential-point list"
            )
            append(". ")
            // Example: two open findings give "2 finding(s), each marked fine: " followed by their
            // messages joined with "; ".
            if (report.open.isEmpty()) append("The check found nothing to look at.")
            else {
                append("${report.open.size} finding(s), each marked fine: ")
                append(report.open.joinToString("; ") { it.message })
                append('.')
            }
        }
        // The note is stored with the row's current revision and hash, which is what later ties
        // this approval to this exact content.
        insertReview(row, ReviewAction.APPROVE, note = note)
        return true
    }

    /**
     * Passes 0 as the row id. It records the revision and content hash the text has now, and
     * reviewEventsFor later matches on that hash. The anchor is stored as JSON, or null when
     * absent.
     */
    suspend fun insertReview(
        row: TextRow, action: ReviewAction, note: String,
        refinedText: String? = null, anchor: BlockAnchor? = null,
    ) {
        val dao = dao()
        dao.insert(
            ReviewRow(
                0L, row.id, row.revision, row.contentHash,
                action.name, refinedText,
                anchor?.let { ContractJson.format.encodeToString(BlockAnchor.serializer(), it) },
                note, clock(),
            )
        )
    }

    suspend fun progress(book: String, chapter: String): ProgressRow? = dao().progress(book, chapter)

    /** Every stored text, without its JSON, again after each change to the texts. */
    fun observeTexts(): Flow<List<TextSummary>> = observe("texts") {
        // Drops the JSON and schema columns, so listeners of the text list never decode anything.
        dao().texts().map { TextSummary(it.id, it.packId, it.documentKey, it.chapterId, it.sectionKey, it.mode, it.revision, it.bookContentRevision, it.ordinal, it.contentHash, it.title) }
    }

    /** Every stored review row, in order, again after each new one. */
    fun reviewEvents(): Flow<List<ReviewRow>> = observe("reviews") { dao().allReviews() }

    /** The reading progress of every section, again after each save. */
    fun observeProgress(): Flow<List<ProgressRow>> = flow {
        // The reader maps the columns by position; finished is true for any non-zero value, and
        // blockIndex is narrowed from Long to Int.
        ObserveProgressCollector(this@SimplifiedRepository, "progress") { connection ->
            connection.prepare("SELECT documentKey, sectionKey, lastMode, blockIndex, finished, updatedAt FROM progress").use { s ->
                buildList { while (s.step()) add(ProgressRow(s.getText(0), s.getText(1), s.getText(2), s.getLong(3).toInt(), s.getLong(4) != 0L, s.getLong(5))) }
            }
        }(this)
    }

    private fun <T> observe(table: String, read: suspend () -> T): Flow<T> = flow {
        // Reaches the invalidation tracker of the database behind the DAO and runs read again for
        // each signal it emits for the named table.
        emitAll((dao() as SimplifiedDao_Impl).__db.invalidationTracker.createFlow(table).map { read() })
    }

    /**
     * Finished is sticky: if the stored row is finished, saving false still writes true. scrollY
     * goes into the field the progress query reads back as blockIndex.
     */
    suspend fun saveProgress(book: String, chapter: String, mode: ReadingMode, scrollY: Int, finished: Boolean) {
        val dao = dao()
        val existing = dao.progress(book, chapter)
        dao.upsert(
            ProgressRow(
                book, chapter, mode.name, scrollY,
                finished || existing?.finished == true, clock(),
            )
        )
    }

    // === Annotations ================================================================================

    /** The annotations of a section, again after each change. */
    fun annotations(book: String, chapter: String): Flow<List<Annotation>> = observe("annotations") {
        // AnnotationKind.valueOf throws IllegalArgumentException for a stored kind it does not
        // know.
        dao().annotations(book, chapter).map { row ->
            Annotation(row.id, AnnotationKind.valueOf(row.kind),
                row.anchorJson?.let { ContractJson.format.decodeFromString(BlockAnchor.serializer(), it) },
                row.text, row.createdAt, row.updatedAt)
        }
    }

    /** The review state of [row]'s revision, again after each new review. */
    fun reviewFlow(row: TextRow): Flow<app.gula.engine.simplified.ReviewState> = observe("reviews") {
        // The hash is taken from the row passed in, so the state follows that content even after a
        // newer revision is imported.
        ReviewLog.stateOf(reviewEventsFor(row.id, row.contentHash, dao().reviewsFor(listOf(row.id))))
    }

    /**
     * Created and updated times are the same instant, and a bookmark's text is empty.
     */
    suspend fun addBookmark(book: String, chapter: String, anchor: BlockAnchor?): Long {
        val at = clock()
        val dao = dao()
        return dao.note(
            AnnotationRow(book, chapter, "BOOKMARK",
                anchor?.let { ContractJson.format.encodeToString(BlockAnchor.serializer(), it) },
                "", at, at),
        )
    }

    suspend fun addNote(book: String, chapter: String, anchor: BlockAnchor?, note: String): Long {
        val at = clock()
        val dao = dao()
        return dao.note(
            AnnotationRow(book, chapter, "NOTE",
                anchor?.let { ContractJson.format.encodeToString(BlockAnchor.serializer(), it) },
                note, at, at),
        )
    }

    /**
     * Also moves the note's updated time to now.
     */
    suspend fun updateNote(id: Long, note: String) {
        dao().updateNote(id, note, clock())
    }

    suspend fun deleteAnnotation(id: Long) {
        dao().deleteAnnotation(id)
    }

    /** All reviews as one export, grouped by text, revision and content hash. */
    suspend fun exportReviews(): String {
        // groupBy keeps the order in which each key first appears and the row order inside each
        // group. Rows whose toEvent gives null are dropped, so a group can end up with an empty
        // event list.
        val all = dao().allReviews()
        val groups = all.groupBy { Triple(it.textId, it.revision, it.contentHash) }.map { (id, rows) ->
            ReviewedText(id.first, id.second, id.third, rows.mapNotNull { it.toEvent() })
        }
        // exportedAt is the ISO-8601 form of the current instant.
        return ContractJson.format.encodeToString(
            ReviewExport.serializer(), ReviewExport(exportedAt = Instant.ofEpochMilli(clock()).toString(), texts = groups),
        )
    }

    suspend fun import(root: Map<String, ByteArray>): ImportOutcome {
        // A rejected pack is reported with its problems and nothing is written.
        return when (val read = withContext(compute) { SimplifiedPackReader.read(root) }) {
            is PackReadResult.Rejected -> ImportOutcome.Refused(read.problems)
            is PackReadResult.Ok -> {
                val content = read.content
                val manifest = content.manifest
                val pack = manifest.document!!.key
                val warnings = read.warnings.toMutableList()
                // Order of the section folders (sections/<a>/<b>/...) as the manifest lists them.
                val positions = manifest.files.mapNotNull { file ->
                    val k = file.path.split('/')
                    // Example: the paths sections/ch1/s1/text.json, sections/ch1/s1/facts.json and
                    // sections/ch1/s2/text.json give ch1/s1 → 0 and ch1/s2 → 1. Paths without
                    // exactly four parts are ignored.
                    if (k.size == 4 && k[0] == "sections") "${k[1]}/${k[2]}" else null
                }.distinct().withIndex().associate { (i, v) -> v to i }
                // Sections whose toReading gives null are skipped; every quick review becomes a
                // row.
                val incoming = withContext(compute) {
                    content.sections.mapNotNull { section ->
                        section.toReading()?.let { row(manifest, it, "gula.simplified-section",
                            ContractJson.encode(SimplifiedSection.serializer(), section), positions) }
                    } + content.quickReviews.map { review ->
                        row(manifest, review.toReading(), "gula.simplified-quick-review",
                            ContractJson.encode(QuickReview.serializer(), review), positions)
                    }
                }
                val dao = dao()
                val existing = dao.textsByIds(incoming.map { it.id }).associateBy { it.id }
                val accepted = mutableListOf<TextRow>()
                var inserted = 0
                var updated = 0
                var unchanged = 0
                for (row in incoming) {
                    val known = existing[row.id]
                    // Example with a stored revision 3: incoming 4 is an update; 3 with the same
                    // hash is unchanged; 3 with another hash keeps the stored copy and warns; 2
                    // keeps it and warns too.
                    when {
                        known == null -> { accepted += row; inserted++ }
                        row.revision > known.revision -> { accepted += row; updated++ }
                        row.revision == known.revision && row.contentHash == known.contentHash -> unchanged++
                        row.revision == known.revision ->
                            warnings += "\"${known.title}\" changed without a new revision number, so the copy already here was kept."
                        else ->
                            warnings += "\"${known.title}\" is already here at a newer revision (${known.revision}), so it was kept."
                    }
                }
                // Sections are keyed by the first section id of each accepted row, matching
                // sectionKey in row().
                val changedSections = accepted.map { it.sectionKey }.toSet()
                val storedFactIds = dao.factsByIds(content.facts.map { it.id }).map { it.id }.toSet()
                // A stored list is replaced only when its section's text changed; new lists are added.
                val factRows = content.facts.filter { fact ->
                    fact.id !in storedFactIds || fact.sectionIds.first() in changedSections
                }.map { fact ->
                    FactsRow(fact.id, manifest.packId, pack, fact.sectionIds.first(), ContractJson.encode(SectionFacts.serializer(), fact))
                }
                val packRow = PackRow(manifest.packId, pack, manifest.title, manifest.contentRevision, clock(),
                    ContractJson.encode(PackManifest.serializer(), manifest))
                // Only accepted rows and the filtered fact lists are passed on; skipped texts are
                // not rewritten.
                dao.replacePack(packRow, accepted, factRows)
                // Clearing the caches forces the next allTexts or searchIndex call to decode the
                // stored rows again.
                searchLock.withLock {
                    search = null
                    decoded = null
                    generation++
                }
                ImportOutcome.Imported(manifest.title, inserted, updated, unchanged, warnings)
            }
        }
    }

    /**
     * Builds the stored row for one text: the section key is its first section id, and positions
     * give the ordinal, with Int.MAX_VALUE for a section absent from the manifest.
     */
    private fun row(
        manifest: PackManifest, text: ReadingText, schema: String, json: String, positions: Map<String, Int>,
    ): TextRow {
        val source = text.source
        return TextRow(
            text.id, manifest.packId, source.document.key,
            source.chapterId, source.sectionIds.first(),
            source.sectionIds.joinToString("|", prefix = "|", postfix = "|"),
            text.mode.name, schema, json,
            text.version.revision,
            source.bookContentRevision,
            positions[source.sectionIds.first()] ?: Int.MAX_VALUE,
            MessageDigest.getInstance("SHA-256").digest(json.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) },
            text.title,
        )
    }

    /** The review events of text [id] whose content hash is [hash], in stored order. */
    internal fun reviewEventsFor(id: String, hash: String, reviews: List<ReviewRow>): ArrayList<ReviewEvent> =
        reviews.filter { it.textId == id && it.contentHash == hash }.mapNotNullTo(ArrayList()) { it.toEvent() }

    /**
     * Any decode result other than Ok becomes null.
     */
    internal fun decodeContract(json: String): SimplifiedSection? =
        (ContractJson.decode(json, "gula.simplified-section", SimplifiedSection.serializer()) as? DecodeResult.Ok)?.value

    /**
     * The serializer is nullable, so stored JSON null decodes to Ok with a null value and yields
     * null as well.
     */
    private fun decodeFacts(json: String): SectionFacts? =
        (ContractJson.decode(
            json, "gula.simplified-facts", SectionFacts.serializer().nullable, emptyList(),
            SimplifiedSchemas.versionOf("gula.simplified-facts"),
        ) as? DecodeResult.Ok)?.value

    /**
     * Picks the decoder from the schema tag written at import; rows with any other tag yield null.
     */
    internal fun decodeText(row: TextRow): ReadingText? = when (row.schema) {
        "gula.simplified-section" -> decodeContract(row.json)?.toReading()
        "gula.simplified-quick-review" -> (ContractJson.decode(
            row.json, "gula.simplified-quick-review", QuickReview.serializer(), emptyList(),
            SimplifiedSchemas.versionOf("gula.simplified-quick-review"),
        ) as? DecodeResult.Ok)?.value?.toReading()
        else -> null
    }
}
