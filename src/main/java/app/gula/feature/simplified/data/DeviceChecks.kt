package app.gula.feature.simplified.data

import app.gula.engine.contracts.BookProvider
import app.gula.engine.contracts.CompletenessCheck
import app.gula.engine.contracts.CompletenessStatus
import app.gula.engine.contracts.DocumentRef
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.SimplifiedSection
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.simplified.CheckReport
import app.gula.engine.simplified.ReviewOutcome
import app.gula.engine.simplified.ReviewState
import app.gula.engine.simplified.SectionFacts
import app.gula.engine.simplified.approvalDate
import app.gula.engine.contracts.SimplifiedProvider
import app.gula.feature.simplified.ui.ShowModeCheck

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Re-derives the [CheckReport] for stored text on this device, caching recent reports under [lock],
 * and answers the approval, standing and contract reads derived from the same report.
 */
class DeviceChecks(
    val repository: SimplifiedRepository,
    val originals: OriginalSource,
    val books: () -> BookProvider,
) : SimplifiedProvider {
    val compute: CoroutineDispatcher = Dispatchers.Default

    val lock = Mutex()

    /** Recently derived reports, keyed by row id, content hash, book revision and repository generation; the least recently used beyond 256 are dropped. */
    val recent = object : LinkedHashMap<String, CheckReport>(16, 0.75f, true) {
        // The third constructor argument orders entries by access, so every get also reorders the
        // map. Reads therefore take the lock just as writes do.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CheckReport>?) = size > 256
    }

    /** Derives the report for [text], reusing a cached one while the row, its book revision and the repository generation are unchanged. Cancellation is never swallowed. */
    suspend fun check(text: StoredText, facts: SectionFacts?): Checked {
        val ref = text.original.source.document
        val original = safely { originals.load(ref, text.original.source.sectionIds) }
        // When the original fails to load or has no structure, the book's own revision keys the
        // cache. The revision is null when that read fails too.
        val revision = original?.structure?.contentRevision ?: bookRevision(ref)
        val key = key(text, revision)
        // The lock covers only the map access, not the derivation. Two callers that miss on the
        // same key may both derive a report, and the later store wins.
        lock.withLock { recent[key] }?.let { return Checked(it, original) }
        val report = withContext(compute) { ShowModeCheck(this@DeviceChecks, text, facts, original).checkReport() }
        lock.withLock { recent[key] = report }
        return Checked(report, original)
    }

    /** Approves the stored text [id] against a freshly checked report; false when no such text is stored. */
    suspend fun approve(id: String): Boolean {
        val text = repository.text(id) ?: return false
        val facts = repository.facts(text.row.documentKey, text.row.sectionKey)
        val report = check(text, facts).report
        return repository.approve(text.row, report)
    }

    /** The book's content revision, or null when its structure can't be read. */
    suspend fun bookRevision(ref: DocumentRef): Int? =
        safely { books().structure(ref) }?.contentRevision

    /**
     * For id "r1", hash "ab", no revision and generation 3, the key is "r1|ab|none|3". A new
     * generation misses every older entry.
     */
    fun key(text: StoredText, revision: Int?) =
        "${text.row.id}|${text.row.contentHash}|${revision ?: "none"}|${repository.generation}"

    /** Runs [block], answering null for any failure except cancellation, which propagates. */
    suspend fun <T> safely(block: suspend () -> T): T? =
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

    suspend fun standing(text: StoredText, facts: SectionFacts?): ReviewState =
        text.review.standing(check(text, facts).report)

    /**
     * Projects the stored row's schema contract from its current review standing: the verdict, the
     * status and the completeness move together. Modes without a contract level have no contract.
     */
    suspend fun contractOf(text: StoredText, revision: Int?): SimplifiedSection? {
        text.original.mode.contractLevel ?: return null // non-approvable modes carry no contract
        // This only reads the cache and never derives a report. On a miss the stored review is
        // kept, with an approval downgraded below.
        val report = lock.withLock { recent[key(text, revision)] }
        val state = when {
            report != null -> text.review.standing(report)
            // The row's DECISION must agree with its EVIDENCE. An approved decision attests text;
            // without a report for the current text and revision it needs a recheck, never approved.
            text.review.outcome == ReviewOutcome.APPROVED -> text.review.copy(outcome = ReviewOutcome.NEEDS_RECHECK)
            else -> text.review
        }
        val row = text.row
        // Rows of any other schema, or for which decodeContract answers null, get no contract.
        if (row.schema != "gula.simplified-section") return null
        val decoded = repository.decodeContract(row.json) ?: return null
        val provenance = decoded.provenance
        val approval = state.approvalDate()
        return when (state.outcome) {
            // Not reviewed: the row as stored.
            ReviewOutcome.NOT_REVIEWED -> decoded
            ReviewOutcome.IN_REVIEW, ReviewOutcome.NEEDS_RECHECK ->
                decoded.copy(status = ReviewStatus.IN_REVIEW)
            // A dispute marks the provenance disputed and puts the row back in review.
            ReviewOutcome.DISPUTED -> decoded.copy(
                provenance = provenance.copy(verification = VerificationStatus.DISPUTED),
                status = ReviewStatus.IN_REVIEW
            )
            // An approval attests this row: owner-approved completeness dated by the approval,
            // owner-verified provenance.
            ReviewOutcome.APPROVED -> decoded.copy(
                completeness = CompletenessCheck(
                    CompletenessStatus.OWNER_APPROVED,
                    approval
                ),
                provenance = provenance.copy(verification = VerificationStatus.OWNER_VERIFIED),
                status = ReviewStatus.APPROVED
            )
        }
    }

    /** The provider's read: the stored sections drawn from [sectionId] of [document]. */
    override suspend fun forOriginal(document: DocumentRef, sectionId: String) = contractSectionsFor(document, sectionId)

    // One safe structure read per document, never per row.
    suspend fun contractSectionsFor(ref: DocumentRef, docSectionId: String): List<SimplifiedSection> {
        // A failed read yields null, leaving only docSectionId to search and a null revision for
        // every row.
        val structure = safely { books().structure(ref) }
        // Canonicalize the document's section id onto the bundle's section id.
        val canon = structure?.canonicalIds()?.get(docSectionId)
        // Aliases of the canonical section keep earlier ids readable.
        val aliases = structure
            ?.chapters
            ?.flatMap { it.sections }
            ?.firstOrNull { it.id == canon }
            ?.aliases
            ?: emptyList()
        // Without a canonical id only the document's own id is searched. The set drops the
        // duplicate when both ids are equal.
        val ids = if (canon != null) setOf(docSectionId, canon) + aliases else setOf(docSectionId)
        // Stored renditions covering any of these ids, in mode order.
        return repository.storedCovering(ref.key, ids)
            .sortedBy { it.original.mode.ordinal }
            .mapNotNull { contractOf(it, structure?.contentRevision) }
    }

    data class Checked(val report: CheckReport, val original: OriginalSource.Loaded?)
}
