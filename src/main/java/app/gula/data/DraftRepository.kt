/*
 * Stores and reads drafts and a personal phrase dictionary through Room DAOs, using a database
 * provider that each method calls again rather than holding a database reference. Flows wrap that
 * suspend provider in flow { }, so the database is first reached when the flow is collected. Text
 * edits pass from saveText through saveTextField into snapshot, which decides whether the new text
 * becomes a revision and prunes old autosaves. Writes that touch several tables, or read a value
 * and then write, run inside withTransaction. All timestamps come from the injected now clock.
 */
package app.gula.data

import androidx.room.withTransaction
import app.gula.data.db.Decision
import app.gula.data.db.Draft
import app.gula.data.db.DictionaryEntryRow
import app.gula.data.db.DictionaryRejection
import app.gula.data.db.DraftField
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.data.db.GulaDatabase
import app.gula.data.db.Revision
import app.gula.data.db.RevisionReason
import app.gula.data.db.StructuredEntry
import app.gula.data.db.StyleExample
import app.gula.engine.model.FactCategory
import app.gula.engine.dictionary.DictionaryEntry
import app.gula.engine.dictionary.PersonalDictionary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.util.UUID

/**
 * Collapses each run of whitespace, including tabs and newlines, into one space, so "a\n\t b"
 * becomes "a b"; leading and trailing runs become a single space rather than being removed.
 */
private fun String.normalizeSpaces(): String = replace(Regex("\\s+"), " ")

/** How many AUTOSAVE and SESSION_END revisions of one field are kept when pruning. */
private const val KEEP_AUTOSAVES = 20

/**
 * The now clock stamps every created, updated and revision time in milliseconds, and it can be
 * replaced through the constructor.
 */
class DraftRepository(
    internal val database: suspend () -> GulaDatabase,
    internal val now: () -> Long = { System.currentTimeMillis() },
) {
    /** Every draft, most recently updated first. */
    fun observe(): Flow<List<Draft>> =
        flow { emitAll(database().draftDao().observeAll()) }

    // flow { } defers the suspend database() call until the flow is collected.
    // Emits (latest generated PCR, current PCR) for each completed draft.
    fun observeGeneratedAndFinal(): Flow<List<Pair<String, String>>> =
        flow { observe().collect(DraftPairCollector(this, this@DraftRepository)) }

    suspend fun getDraft(id: String): Draft? =
        database().draftDao().get(id)

    /** One draft, again on every change of the drafts table; null once it is gone. */
    fun observeDraft(id: String): Flow<Draft?> =
        flow { observeDraft(this@DraftRepository, id, 0) }.map { it as Draft? }

    /** A draft's revisions, newest first. */
    @Suppress("UNCHECKED_CAST")
    fun observeRevisions(id: String): Flow<List<Revision>> =
        flow { observeDraft(this@DraftRepository, id, 2) }.map { it as List<Revision> }

    // The highest sequence is read and the new row is inserted in one transaction, so another
    // draft of the same kind cannot be given the same number in between. The draft starts with
    // empty notes and PCR text, and createdAt equals updatedAt.
    suspend fun createDraft(kind: DraftKind): String {
        val db = database()
        return db.withTransaction {
            val seq = db.draftDao().maxSequence(kind) + 1
            val now = now()
            val draft = Draft(UUID.randomUUID().toString(), seq, label(kind, seq), kind, DraftStatus.DRAFT, "", "", now, now)
            db.draftDao().insert(draft)
            draft.id
        }
    }

    /** Labels a draft by kind and sequence: "Call 005", "Practice 012". */
    private fun label(kind: DraftKind, seq: Int): String = when (kind) {
        // %03d pads the number to at least three digits, so 7 gives "Call 007"; numbers past 999
        // are not cut, so 1000 gives "Call 1000".
        DraftKind.CALL -> "Call %03d".format(seq)
        DraftKind.PRACTICE -> "Practice %03d".format(seq)
    }

    /** Copies a draft with its decisions and structured entries; null when it is gone. */
    suspend fun duplicate(id: String): Draft? {
        val db = database()
        return db.withTransaction {
            // A missing source ends the transaction with null, and nothing is written.
            val source = db.draftDao().get(id) ?: return@withTransaction null
            val kind = source.kind
            // The sequence is one more than the highest of this kind, so CALL drafts 1, 2 and 5 give
            // seq 6 and the label "Call 006".
            val seq = db.draftDao().maxSequence(kind) + 1
            val now = now()
            // The copy keeps the notes and PCR text, but its status is reset to DRAFT and both
            // timestamps are set to now.
            val new = Draft(
                id = UUID.randomUUID().toString(),
                sequence = seq,
                label = when (kind) {
                    DraftKind.CALL -> "Call %03d".format(seq)
                    DraftKind.PRACTICE -> "Practice %03d".format(seq)
                },
                kind = kind,
                status = DraftStatus.DRAFT,
                notesText = source.notesText,
                pcrText = source.pcrText,
                createdAt = now,
                updatedAt = now,
            )
            // The draft row is inserted first because the copied decisions and entries below refer
            // to new.id.
            db.draftDao().insert(new)
            // Copy decisions so the clone opens with the same answers.
            db.decisionDao().getByDraft(id).forEach {
                db.decisionDao().insert(
                    Decision(id = 0L, draftId = new.id, itemKey = it.itemKey, choice = it.choice, updatedAt = now)
                )
            }
            // Revisions are not copied, so the clone starts with no history.
            db.structuredEntryDao().forSession(id).forEach {
                db.structuredEntryDao().upsert(
                    StructuredEntry(id = 0L, draftId = new.id, fieldKey = it.fieldKey, value = it.value, updatedAt = now)
                )
            }
            new
        }
    }

    // Returns true only when restoreRevision gives a non-null result. That call receives the
    // repository itself and runs inside the transaction.
    suspend fun restore(revisionId: Long): Boolean {
        val db = database()
        return db.withTransaction {
            restoreRevision(db, revisionId, this) != null
        }
    }

    suspend fun rename(draftId: String, title: String): Boolean {
        // Spaces are collapsed first, so "  Night   call " becomes "Night call". trimEnd after
        // take(40) removes a space left at the cut.
        val cleaned = title.trim().normalizeSpaces()
        // Titles are capped at 40 characters; a blank title is rejected.
        val name = if (cleaned.isEmpty()) null else cleaned.take(40).trimEnd()
        if (name == null) return false
        // Returns false when the DAO changes no row, for example when the draft id no longer
        // exists.
        return database().draftDao().rename(name, now(), draftId) > 0
    }

    // The text update and its autosave snapshot commit together or not at all.
    suspend fun saveText(draftId: String, field: DraftField, text: String) {
        val db = database()
        db.withTransaction {
            saveTextField(db, draftId, field, text)
        }
    }

    /**
     * Writes one text field. The write is unconditional; when a row was updated, the new text is
     * snapshotted as an autosave revision.
     */
    suspend fun saveTextField(
        database: GulaDatabase,
        draftId: String,
        field: DraftField,
        text: String,
    ) {
        // This timestamp goes to the draft row only; snapshot reads the clock again for the
        // revision.
        val now = now()
        val updated =
            when (field) {
                DraftField.NOTES -> database.draftDao().updateNotesText(draftId, text, now)
                DraftField.PCR -> database.draftDao().updatePcrText(draftId, text, now)
            }
        // No row was updated: the draft is gone, so there is nothing to snapshot.
        if (updated <= 0) return
        snapshot(database, draftId, field, text, RevisionReason.AUTOSAVE)
    }

    // Returns true only when a revision row was inserted. Each early return below leaves the
    // revision table unchanged.
    suspend fun snapshot(
        db: GulaDatabase,
        draftId: String,
        field: DraftField,
        text: String,
        reason: RevisionReason,
    ): Boolean {
        val revisions = db.revisionDao()
        val latest = revisions.latest(draftId, field)
        // With no earlier revision, empty text is not worth recording.
        if (latest == null && text.isEmpty()) return false
        // BEFORE_GENERATE is kept even when it matches the latest revision, as long as the text is
        // not blank. Every other reason is skipped when the text equals the latest revision's
        // content.
        if (reason == RevisionReason.BEFORE_GENERATE) {
            if (text.isBlank()) return false
        } else if (latest != null && latest.content == text) {
            return false
        }

        // With a latest revision at 1_000_000 ms, an autosave at 1_599_999 is dropped and one at
        // 1_600_000 is kept. The throttle applies only to AUTOSAVE.
        val createdAt = now()
        // Autosaves are throttled to one revision per ten minutes.
        if (reason == RevisionReason.AUTOSAVE && latest != null && createdAt - latest.createdAt < 10 * 60_000L) {
            return false
        }

        revisions.insert(Revision(draftId, field, text, reason, createdAt))
        // Only these two reasons trigger pruning. GENERATED and BEFORE_GENERATE revisions are
        // never trimmed here.
        if (reason == RevisionReason.AUTOSAVE || reason == RevisionReason.SESSION_END) {
            revisions.trimAutosaves(draftId, field, KEEP_AUTOSAVES)
        }
        return true
    }

    suspend fun setStatus(draftId: String, status: DraftStatus) {
        database().draftDao().setStatus(draftId, status, now())
    }

    suspend fun setDecision(draftId: String, key: String, value: String) {
        database().decisionDao().insert(Decision(0L, draftId, key, value, now()))
    }

    // Rows become a key-to-choice map; if two rows share an itemKey, associate keeps the last one.
    fun observeDecisions(draftId: String): Flow<Map<String, String>> =
        flow { emitAll(database().decisionDao().observe(draftId)) }
            .map { rows -> rows.associate { it.itemKey to it.choice } }

    suspend fun clearDecision(draftId: String, key: String) {
        database().decisionDao().clear(draftId, key)
    }

    // A blank value removes the entry instead of storing it. Either way the draft's updated time
    // is bumped.
    suspend fun setEntry(draftId: String, fieldKey: String, value: String) {
        val entries = database().structuredEntryDao()
        if (value.isBlank()) {
            entries.deleteEntry(draftId, fieldKey)
        } else {
            entries.upsert(StructuredEntry(0L, draftId, fieldKey, value, now()))
        }
        database().draftDao().touch(draftId, now())
    }

    suspend fun entries(draftId: String): Map<String, String> =
        database().structuredEntryDao().forSession(draftId).associate { it.fieldKey to it.value }

    // Removes the entries matched by the DAO's prefix query, then bumps the draft's updated time.
    suspend fun deleteEntries(draftId: String, prefix: String) {
        database().structuredEntryDao().deleteFor(draftId, prefix)
        database().draftDao().touch(draftId, now())
    }

    // Writes directly and skips snapshot, so there is no equality check, throttle or pruning; only
    // blank text is ignored.
    suspend fun snapshotGenerated(draftId: String, text: String) {
        if (text.isBlank()) return
        database().revisionDao().insert(
            Revision(draftId, DraftField.PCR, text, RevisionReason.GENERATED, now()),
        )
    }

    // Returns false when the draft is missing or when snapshot declines the current PCR text.
    suspend fun snapshotBeforeGenerate(draftId: String): Boolean {
        val db = database()
        return db.withTransaction {
            val draft = db.draftDao().get(draftId) ?: return@withTransaction false
            snapshot(db, draftId, DraftField.PCR, draft.pcrText, RevisionReason.BEFORE_GENERATE)
        }
    }

    // Both fields are snapshotted in one transaction.
    suspend fun snapshotBothFields(draftId: String, reason: RevisionReason): Boolean {
        val db = database()
        return db.withTransaction {
            snapshotBothFields(db, draftId, reason)
        }
    }

    // SESSION_END revisions are not throttled, but they are pruned like autosaves.
    suspend fun endSession(draftId: String) {
        snapshotBothFields(draftId, RevisionReason.SESSION_END)
    }

    suspend fun delete(draftId: String) {
        val db = database()
        db.withTransaction { db.draftDao().delete(draftId) }
    }

    // VACUUM runs after the transaction has committed, because SQLite cannot vacuum inside a
    // transaction.
    suspend fun deleteAll() {
        val db = database()
        db.withTransaction { db.draftDao().deleteAll() }
        // Reclaim the space freed by the wipe.
        db.openHelper.writableDatabase.execSQL("VACUUM")
    }
}

/**
 * Keeps dictionary phrases and rejected phrases; lookups for duplicates go through the key made by
 * phraseKey.
 */
class DictionaryRepository(
    private val database: suspend () -> GulaDatabase,
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    fun observeRows(): Flow<List<DictionaryEntryRow>> = flow { emitAll(database().dictionaryDao().observeAll()) }

    /** The enabled entries as the personal dictionary the notes are read with. */
    fun observeEntries(): Flow<PersonalDictionary> = observeRows().map { rows ->
        PersonalDictionary.of(rows.map { row -> DictionaryEntry(row.phrase, row.meaning, FactCategory.entries.firstOrNull { it.code == row.category }, row.enabled) })
    }

    // Duplicate rejected phrases collapse into one set element.
    fun observeRejected(): Flow<Set<String>> = flow { emitAll(database().dictionaryDao().observeRejections()) }.map { it.toSet() }

    /** Answers to "q:" questions, one map of item key to choice per draft. */
    fun observeAnswers(): Flow<List<Map<String, String>>> = flow { emitAll(database().decisionDao().observeAnswers()) }
        .map { rows -> rows.groupBy { it.draftId }.values.map { draft -> draft.associate { it.itemKey to it.choice } } }

    // Returns null on success or DUPLICATE_PHRASE when another row already has the same key. The
    // check and the insert run as separate calls outside a transaction. New rows start enabled,
    // with equal created and updated times.
    suspend fun add(
        phrase: String,
        abbreviation: String,
        category: FactCategory?,
        origin: String,
    ): DictionarySaveError? {
        val dao = database().dictionaryDao()
        val key = phrase.phraseKey()
        if (dao.findByKey(key) != null) return DictionarySaveError.DUPLICATE_PHRASE
        val timestamp = now()
        dao.insert(
            DictionaryEntryRow(
                0L,
                phrase.trim(),
                key,
                abbreviation.trim().normalizeSpaces(),
                category?.code,
                true,
                origin,
                timestamp,
                timestamp,
            ),
        )
        return null
    }

    // Returns NOT_FOUND when the id is missing. A key clash counts only when it belongs to another
    // row, so an entry can keep its own phrase. The enabled flag, origin and createdAt are carried
    // over; only the updated time is refreshed.
    suspend fun update(
        id: Long,
        phrase: String,
        abbreviation: String,
        category: FactCategory?,
    ): DictionarySaveError? {
        val dao = database().dictionaryDao()
        val current = dao.findById(id) ?: return DictionarySaveError.NOT_FOUND
        val key = phrase.phraseKey()
        val clash = dao.findByKey(key)
        if (clash != null && clash.id != id) return DictionarySaveError.DUPLICATE_PHRASE
        dao.update(
            DictionaryEntryRow(
                current.id,
                phrase.trim(),
                key,
                abbreviation.trim().normalizeSpaces(),
                category?.code,
                current.enabled,
                current.origin,
                current.createdAt,
                now(),
            ),
        )
        return null
    }

    suspend fun setEnabled(id: Long, enabled: Boolean) {
        database().dictionaryDao().setEnabled(id, enabled, now())
    }

    suspend fun delete(id: Long) {
        database().dictionaryDao().delete(id)
    }

    // Records the phrase as given, without trimming or computing a key.
    suspend fun reject(phrase: String) {
        database().dictionaryDao().insertRejection(DictionaryRejection(phrase, now()))
    }

    // Entries and rejections are cleared by two separate calls, not in one transaction.
    suspend fun reset() {
        val dao = database().dictionaryDao()
        dao.deleteAll()
        dao.deleteRejections()
    }
}
