/*
 * Stores scenarios as numbered revisions under a head that points at the current one, and hands
 * them to the feature's screens as ScenarioRecord values. Every save goes through entry, which
 * builds a head and revision row pair, and write, which passes the pairs to the DAO's saveAll in
 * one call. A change never overwrites a revision; it adds the next number. Reads decode the stored
 * JSON through decode and stored, so a row that no longer decodes comes back with a detail instead
 * of a record. The database comes from a suspending supplier, and the flows only reach it once
 * collected.
 */
package app.gula.feature.scenarios

import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.DispatchInfo
import app.gula.engine.contracts.HiddenDiagnosis
import app.gula.engine.contracts.PatientDetails
import app.gula.engine.contracts.Provenance
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.ContractProviders
import app.gula.engine.contracts.ContentVersion
import app.gula.engine.contracts.DecodeResult
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.ScenarioProvider
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.CheckLevel
import app.gula.engine.scenarios.ScenarioSourceCheck
import app.gula.engine.scenarios.ScenarioValidator
import app.gula.feature.scenarios.data.ApproveResult
import app.gula.feature.scenarios.data.ImportOutcome
import app.gula.feature.scenarios.data.RevisionInfo
import app.gula.feature.scenarios.data.ScenarioHead
import app.gula.feature.scenarios.data.ScenarioRevisionRow
import app.gula.feature.scenarios.data.ScenariosDatabase
import app.gula.feature.scenarios.data.StoredScenario

import java.time.LocalDate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/** The scenarios and their revisions, as the feature's screens use them. */
interface ScenariosFacade : ScenarioProvider {
    /**
     * Emits again whenever either table changes; rows that no longer decode are included with
     * their detail.
     */
    fun observeAll(): Flow<List<StoredScenario>>

    fun observeStored(id: String): Flow<StoredScenario?>

    fun observeRevisions(id: String): Flow<List<RevisionInfo>>

    suspend fun revision(id: String, revision: Int): ScenarioRecord?

    suspend fun approve(id: String, sources: ContractProviders, catalog: CategoryCatalog): ApproveResult

    /**
     * Returns the revision number the record was stored as.
     */
    suspend fun save(record: ScenarioRecord, note: String?): Int

    /** Stores a new, empty draft and returns its id. */
    suspend fun create(): String

    /**
     * Does nothing when the scenario has no readable current revision.
     */
    suspend fun setStatus(id: String, status: ReviewStatus)

    /**
     * Null when the scenario has no readable current revision; otherwise the id of the new draft
     * copy.
     */
    suspend fun duplicate(id: String): String?

    suspend fun delete(id: String)

    /** All or nothing: one refused file refuses the whole import and nothing is stored. */
    suspend fun import(texts: List<String>): List<ImportOutcome>

    /** Stores the shipped scenarios that aren't stored yet. */
    suspend fun seed(texts: List<String>)
}

/**
 * now stamps heads and revision rows in milliseconds; the date inside each record's version comes
 * from LocalDate.now() instead, so replacing now leaves that date alone.
 */
internal class DefaultScenariosFacade(
    private val database: suspend () -> ScenariosDatabase,
    private val now: () -> Long = System::currentTimeMillis,
) : ScenariosFacade {
    private suspend fun dao() = database().scenarioDao()

    /**
     * Rows whose JSON no longer decodes are dropped here, so providers see only readable
     * scenarios.
     */
    override suspend fun scenarios(): List<ScenarioRecord> = dao().current().mapNotNull { stored(it).record }

    override fun observeAll(): Flow<List<StoredScenario>> = flowOf { it.observeCurrent() }.map { rows -> rows.map(::stored) }

    /**
     * Filters the full current list on each emission, so it emits again on any scenario's change
     * and yields null once this one is deleted.
     */
    override fun observeStored(id: String): Flow<StoredScenario?> = observeAll().map { all -> all.firstOrNull { it.id == id } }

    /**
     * Newest revision first, in the DAO's order; the status comes from each decoded record and is
     * null for a revision that no longer decodes.
     */
    override fun observeRevisions(id: String): Flow<List<RevisionInfo>> =
        flowOf { it.observeRevisions(id) }.map { rows -> rows.map { RevisionInfo(it.revision, it.savedAt, it.note, stored(it).record?.status) } }

    /**
     * Null both when the revision row is missing and when its JSON is unreadable.
     */
    override suspend fun revision(id: String, revision: Int): ScenarioRecord? = dao().revision(id, revision)?.let { stored(it).record }

    override suspend fun approve(id: String, sources: ContractProviders, catalog: CategoryCatalog): ApproveResult {
        // A scenario deleted since the screen loaded it is reported as blocked rather than thrown.
        val record = current(id) ?: return ApproveResult.Blocked(listOf("The scenario is gone."))
        val issues = ScenarioValidator.validate(record, catalog) + ScenarioSourceCheck.check(record, sources).issues
        // Only BLOCKS_APPROVAL issues stop approval; issues at other levels are ignored here.
        val blockers = issues.filter { it.level == CheckLevel.BLOCKS_APPROVAL }
        if (blockers.isNotEmpty()) return ApproveResult.Blocked(blockers.map { it.message })
        val approved = record.copy(
            status = ReviewStatus.APPROVED,
            provenance = record.provenance.copy(verification = VerificationStatus.OWNER_VERIFIED),
        )
        // Approval is stored as the next revision with no note, so the earlier state stays in the
        // history.
        save(approved, null)
        return ApproveResult.Approved(approved)
    }

    override suspend fun save(record: ScenarioRecord, note: String?): Int {
        val head = dao().head(record.id)
        // A scenario with no head starts at revision 1; one whose head is at 3 gets 4.
        val revision = (head?.currentRevision ?: 0) + 1
        write(listOf(entry(record, revision, head, note)))
        return revision
    }

    override suspend fun create(): String {
        val taken = dao().current().map { it.scenarioId }.toSet()
        // Takes the first free number: with scn-0001 and scn-0002 taken, the draft becomes
        // scn-0003. Only ids with a current revision row count as taken.
        val id = generateSequence(1) { it + 1 }.map { "scn-%04d".format(it) }.first { it !in taken }
        val draft = ScenarioRecord(
            id = id, title = "", classification = ScenarioClass.MEDICAL, difficulty = Difficulty.STANDARD,
            dispatch = DispatchInfo(""), hiddenDiagnosis = HiddenDiagnosis("", ""), patient = PatientDetails(chiefComplaint = ""),
            provenance = Provenance(ContentOrigin.OWNER), version = ContentVersion(1, LocalDate.now().toString()),
        )
        save(draft, "Created")
        return id
    }

    override suspend fun setStatus(id: String, status: ReviewStatus) {
        val record = current(id) ?: return
        save(record.copy(status = status), null)
    }

    override suspend fun duplicate(id: String): String? {
        val record = current(id) ?: return null
        val taken = dao().current().map { it.scenarioId }.toSet()
        // Suffixes start at 2: copying scn-0003 gives scn-0003-2, or scn-0003-3 when that is
        // taken.
        val copyId = generateSequence(2) { it + 1 }.map { "${record.id}-$it" }.first { it !in taken }
        // The copy has a new id, so save finds no head and stores it as revision 1 of its own
        // history.
        save(record.copy(id = copyId, title = "${record.title} (copy)", status = ReviewStatus.DRAFT), "Duplicated from ${record.id}")
        return copyId
    }

    override suspend fun delete(id: String) {
        // Revisions go first; between the two calls the head has no matching revision row, so
        // current and observeCurrent already leave the scenario out.
        dao().deleteRevisions(id)
        dao().deleteHead(id)
    }

    override suspend fun import(texts: List<String>): List<ImportOutcome> {
        val decoded = texts.map(::decode)
        // Indexes are positions in texts: if the second of three texts fails to decode, the result
        // is just Rejected(1, detail) and nothing is written.
        val rejected = decoded.withIndex().filter { it.value is DecodeResult.Rejected }
        if (rejected.isNotEmpty()) {
            return rejected.map { ImportOutcome.Rejected(it.index, (it.value as DecodeResult.Rejected).detail) }
        }
        val records = decoded.map { (it as DecodeResult.Ok).value }
        // Each id shared by several files yields one Rejected outcome pointing at the first file
        // that carries it.
        val duplicates = records.groupBy { it.id }.filterValues { it.size > 1 }.keys
        if (duplicates.isNotEmpty()) {
            return duplicates.map { id -> ImportOutcome.Rejected(records.indexOfFirst { it.id == id }, "$id is in more than one file") }
        }
        val outcomes = mutableListOf<ImportOutcome>()
        val writes = mutableListOf<Pair<ScenarioHead, ScenarioRevisionRow>>()
        for (record in records) {
            val head = dao().head(record.id)
            if (head == null) {
                outcomes += ImportOutcome.Added(record.id)
                writes += entry(record, 1, null, "Imported")
            } else if (current(record.id)?.copy(version = record.version) == record) {
                // The stored version counts revisions here, so it is left out of the comparison.
                outcomes += ImportOutcome.Unchanged(record.id)
            } else {
                // Anything else, including a stored current revision that no longer decodes,
                // becomes the revision after the head's.
                outcomes += ImportOutcome.Revised(record.id, head.currentRevision + 1)
                writes += entry(record, head.currentRevision + 1, head, "Imported")
            }
        }
        // The pairs go to the DAO in one call after every file is decided; Unchanged files add no
        // rows.
        write(writes)
        return outcomes
    }

    override suspend fun seed(texts: List<String>) {
        // Texts that fail to decode are skipped without a report, unlike in import.
        val records = texts.mapNotNull { (decode(it) as? DecodeResult.Ok)?.value }
        // Ids that already have a head are left alone, so a scenario edited since is never
        // replaced by the shipped copy.
        write(records.filter { dao().head(it.id) == null }.map { entry(it, 1, null, "Built in") })
    }

    /**
     * Null when there is no head, no row for its current revision, or that row no longer decodes.
     */
    private suspend fun current(id: String): ScenarioRecord? = dao().head(id)?.let { revision(id, it.currentRevision) }

    private suspend fun write(writes: List<Pair<ScenarioHead, ScenarioRevisionRow>>) {
        // An empty list, as when every imported file is Unchanged, makes no DAO call at all.
        if (writes.isNotEmpty()) dao().saveAll(writes)
    }

    /** The head and revision row that store [record] as [revision]; the record's version follows. */
    private fun entry(record: ScenarioRecord, revision: Int, head: ScenarioHead?, note: String?): Pair<ScenarioHead, ScenarioRevisionRow> {
        // One timestamp serves as the head's updatedAt, the row's savedAt and, for a new head,
        // createdAt; an existing head keeps its createdAt.
        val at = now()
        // The stored JSON carries the revision number as its version, which is why import leaves
        // version out of its comparison.
        val versioned = record.copy(version = ContentVersion(revision, LocalDate.now().toString()))
        return ScenarioHead(record.id, revision, head?.createdAt ?: at, at) to
            ScenarioRevisionRow(record.id, revision, ContractJson.encode(ScenarioRecord.serializer(), versioned), at, note)
    }

    /**
     * dao() is called inside the flow builder, so the suspending database supplier runs only when
     * the flow is collected, once per collection.
     */
    private fun flowOf(block: (app.gula.feature.scenarios.data.ScenarioDao) -> Flow<List<ScenarioRevisionRow>>): Flow<List<ScenarioRevisionRow>> =
        kotlinx.coroutines.flow.flow { emitAll(block(dao())) }

    private fun decode(text: String): DecodeResult<ScenarioRecord> = ContractJson.decode(text, "gula.scenario", ScenarioRecord.serializer())

    /**
     * A rejected row becomes a StoredScenario with no record and the rejection detail, so one bad
     * row doesn't fail a whole list.
     */
    private fun stored(row: ScenarioRevisionRow): StoredScenario = when (val result = decode(row.json)) {
        is DecodeResult.Ok -> StoredScenario(row.scenarioId, row.revision, result.value, null)
        is DecodeResult.Rejected -> StoredScenario(row.scenarioId, row.revision, null, result.detail)
    }

}
