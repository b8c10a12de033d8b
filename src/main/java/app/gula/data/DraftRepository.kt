package app.gula.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.room.withTransaction
import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.AssessmentMode
import app.gula.data.db.AttemptStatus
import app.gula.data.db.Decision
import app.gula.data.db.DictionaryEntryRow
import app.gula.data.db.DictionaryRejection
import app.gula.data.db.DraftField
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.data.db.GulaDatabase
import app.gula.data.db.MessageSource
import app.gula.data.db.Revision
import app.gula.data.db.RevisionReason
import app.gula.data.db.StructuredEntry
import app.gula.data.db.StyleExample
import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.model.FactCategory
import app.gula.engine.review.DetailLevel
import app.gula.phraseKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.io.IOException

/**
 * Any run of whitespace, including tabs and newlines, becomes one space: "a\t\n b" -> "a b". The
 * ends are not trimmed.
 */
private fun String.normalizeSpaces(): String = replace(Regex("\\s+"), " ")

class DraftRepository(
    private val database: suspend () -> GulaDatabase,
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    // flow { } defers the suspend database() call until the flow is collected.
    fun observeGeneratedAndFinal(): Flow<List<Draft>> =
        flow { emitAll(database().draftDao().observeGeneratedAndFinal()) }

    suspend fun getDraft(id: String): Draft? =
        database().draftDao().get(id)

    suspend fun createDraft(kind: DraftKind): String {
        val db = database()
        return db.withTransaction {
            db.draftDao().create(kind, now())
        }
    }

    suspend fun duplicate(draftId: String): String? {
        val db = database()
        return db.withTransaction {
            db.draftDao().duplicate(draftId, now())
        }
    }

    suspend fun restore(revisionId: Long): Boolean {
        val db = database()
        return db.withTransaction {
            db.draftDao().restore(revisionId, now())
        }
    }

    suspend fun rename(draftId: String, title: String): Boolean {
        val cleaned = title.trim().normalizeSpaces()
        // Titles are capped at 40 characters; a blank title is rejected.
        val name = if (cleaned.isEmpty()) null else cleaned.take(40).trimEnd()
        if (name == null) return false
        // Returns false when no row matched draftId.
        return database().draftDao().rename(name, now(), draftId) > 0
    }

    suspend fun saveText(draftId: String, field: DraftField, text: String) {
        val db = database()
        db.withTransaction {
            db.draftDao().saveText(draftId, field, text, now())
        }
    }

    // Runs on the db it is given and opens no transaction, so callers wrap it in withTransaction.
    // Returns true only when a revision was inserted.
    suspend fun snapshot(
        db: GulaDatabase,
        draftId: String,
        field: DraftField,
        text: String,
        reason: RevisionReason,
    ): Boolean {
        val revisions = db.revisionDao()
        val latest = revisions.latest(draftId, field)
        // A field that has never had a revision records nothing while it is still empty.
        if (latest == null && text.isEmpty()) return false
        // BEFORE_GENERATE skips only blank text. It does not skip text equal to the latest
        // revision, so an identical copy can be stored before generation.
        if (reason == RevisionReason.BEFORE_GENERATE) {
            if (text.isBlank()) return false
        } else if (latest != null && latest.content == text) {
            return false
        }

        val createdAt = now()
        // Autosaves are throttled to one revision per ten minutes.
        if (reason == RevisionReason.AUTOSAVE && latest != null && createdAt - latest.createdAt < 10 * 60_000L) {
            return false
        }

        revisions.insert(Revision(draftId, field, text, reason, createdAt))
        // Pruning follows only the frequent reasons (AUTOSAVE, SESSION_END). Other reasons insert
        // without pruning.
        if (reason == RevisionReason.AUTOSAVE || reason == RevisionReason.SESSION_END) {
            revisions.prune(draftId, field)
        }
        return true
    }

    suspend fun setStatus(draftId: String, status: DraftStatus) {
        database().draftDao().setStatus(draftId, status, now())
    }

    suspend fun setDecision(sessionId: String, key: String, value: String) {
        database().decisionDao().insert(Decision(0L, sessionId, key, value, now()))
    }

    // If rows repeat a key, associate keeps the last row in DAO order.
    fun observeDecisions(sessionId: String): Flow<Map<String, String>> =
        flow { emitAll(database().decisionDao().observe(sessionId)) }
            .map { rows -> rows.associate { it.key to it.value } }

    suspend fun clearDecision(sessionId: String, key: String) {
        database().decisionDao().clear(sessionId, key)
    }

    suspend fun setEntry(sessionId: String, fieldKey: String, value: String) {
        val entries = database().structuredEntryDao()
        // A blank value removes the entry instead of storing whitespace.
        if (value.isBlank()) {
            entries.deleteEntry(sessionId, fieldKey)
        } else {
            entries.upsert(StructuredEntry(0L, sessionId, fieldKey, value, now()))
        }
        // The draft is touched whether the entry was stored or removed. This and the entry write
        // are separate statements.
        database().draftDao().touch(sessionId, now())
    }

    suspend fun entries(sessionId: String): Map<String, String> =
        database().structuredEntryDao().forSession(sessionId).associate { it.fieldKey to it.value }

    suspend fun deleteEntries(sessionId: String, key: String) {
        database().structuredEntryDao().deleteFor(sessionId, key)
        database().draftDao().touch(sessionId, now())
    }

    suspend fun snapshotGenerated(sessionId: String, text: String) {
        // Goes straight to insert rather than through snapshot, so there is no check against the
        // latest content, no throttle and no prune.
        if (text.isBlank()) return
        database().revisionDao().insert(
            Revision(sessionId, DraftField.PCR, text, RevisionReason.GENERATED, now()),
        )
    }

    suspend fun snapshotBeforeGenerate(draftId: String): Boolean {
        val db = database()
        return db.withTransaction {
            snapshot(db, draftId, DraftField.PCR, "", RevisionReason.BEFORE_GENERATE)
        }
    }

    suspend fun snapshotBothFields(draftId: String, reason: RevisionReason): Boolean {
        val db = database()
        return db.withTransaction {
            snapshot(db, draftId, DraftField.PCR, "", reason)
        }
    }

    suspend fun endSession(sessionId: String) {
        snapshotBothFields(sessionId, RevisionReason.SESSION_END)
    }

    suspend fun delete(draftId: String) {
        val db = database()
        db.withTransaction { db.draftDao().delete(draftId) }
    }

    suspend fun deleteAll() {
        val db = database()
        // The wipe commits first. SQLite refuses VACUUM inside an open transaction, so it must
        // stay outside withTransaction.
        db.withTransaction { db.draftDao().deleteAll() }
        // Reclaim the space freed by the wipe.
        db.openHelper.writableDatabase.execSQL("VACUUM")
    }

    // These strings are the names under which values persist. Changing one leaves earlier saved
    // values unread.
    companion object {
        val THEME              = stringPreferencesKey("theme_mode")
        val DETAIL_LEVEL       = stringPreferencesKey("detail_level")
        val STYLE              = stringSetPreferencesKey("style_preferences")
        val STYLE_REJECTED     = stringSetPreferencesKey("style_rejected")
        val SECURE_SCREEN      = booleanPreferencesKey("secure_screen")
    }
}

class AssessmentRepository(
    private val database: suspend () -> GulaDatabase,
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    suspend fun start(mode: AssessmentMode, sheet: AssessmentSheet): String {
        val db = database()
        return db.withTransaction {
            db.assessmentDao().start(mode, sheet, now())
        }
    }

    suspend fun addPrompt(sessionId: String, kind: AssessmentEventKind, section: Int?) {
        val db = database()
        db.withTransaction {
            db.assessmentDao().addPrompt(sessionId, kind, section, now())
        }
    }

    suspend fun addMessage(sessionId: String, title: String, source: MessageSource, text: String): Long {
        val db = database()
        return db.withTransaction {
            db.messageDao().add(sessionId, title, now(), source, text)
        }
    }

    suspend fun addCorrection(sessionId: String, kind: AssessmentEventKind, text: String, sectionNumber: Int) {
        // Any other kind throws IllegalArgumentException before the database is opened.
        require(kind == AssessmentEventKind.GRANT || kind == AssessmentEventKind.DENY)
        val db = database()
        db.withTransaction {
            db.assessmentDao().addCorrection(sessionId, kind, text, sectionNumber, now())
        }
    }

    suspend fun removeCorrection(eventId: Long) {
        database().assessmentDao().deleteCorrection(eventId)
    }

    suspend fun finish(sessionId: String) {
        // Read once so both timestamps passed to setStatus are identical.
        val now = now()
        database().assessmentDao().setStatus(sessionId, AttemptStatus.FINISHED, now, now)
    }

    suspend fun delete(sessionId: String) {
        database().assessmentDao().delete(sessionId)
    }
}

class DictionaryRepository(
    private val database: suspend () -> GulaDatabase,
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    suspend fun add(
        phrase: String,
        abbreviation: String,
        category: FactCategory?,
        origin: String,
    ): DictionarySaveError? {
        val dao = database().dictionaryDao()
        val key = phrase.phraseKey()
        // Duplicates are detected on phraseKey, not the raw phrase.
        if (dao.findByKey(key) != null) return DictionarySaveError.DUPLICATE_PHRASE
        val timestamp = now()
        // New entries start enabled, and createdAt and updatedAt share one timestamp.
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
        // A match on this same id is allowed, so saving an entry with its phrase unchanged
        // succeeds.
        if (clash != null && clash.id != id) return DictionarySaveError.DUPLICATE_PHRASE
        // enabled, origin and createdAt are carried over from the stored row; only updatedAt is
        // refreshed.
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

    suspend fun reject(phrase: String) {
        database().dictionaryDao().insertRejection(DictionaryRejection(now(), phrase))
    }

    suspend fun reset() {
        val dao = database().dictionaryDao()
        dao.resetUsage()
        dao.resetEnabled()
    }
}

class PastPcrRepository(
    private val database: suspend () -> GulaDatabase,
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    suspend fun add(text: String, title: String) {
        // The text is trimmed but the title is stored as given.
        database().styleExampleDao().insert(StyleExample(0L, text.trim(), title, now()))
    }

    suspend fun delete(id: Long) {
        database().styleExampleDao().delete(id)
    }

    suspend fun deleteAll() {
        database().styleExampleDao().deleteAll()
    }
}

class SettingsRepository(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * A read IOException yields empty preferences, so collectors see defaults. Any other exception
     * is rethrown.
     */
    val settings: Flow<Preferences> = dataStore.data.catch { e ->
        if (e is IOException) emit(emptyPreferences()) else throw e
    }

    suspend fun setThemeMode(mode: ThemeMode) {
        dataStore.edit { it[DraftRepository.THEME] = mode.name }
    }

    suspend fun setSecureScreen(enabled: Boolean) {
        dataStore.edit { it[DraftRepository.SECURE_SCREEN] = enabled }
    }

    suspend fun setDetailLevel(level: DetailLevel) {
        dataStore.edit { it[DraftRepository.DETAIL_LEVEL] = level.name }
    }

    suspend fun setStylePreference(key: String, enabled: Boolean) {
        dataStore.edit { prefs ->
            val current = prefs[DraftRepository.STYLE].orEmpty()
            // Set semantics make adding a present key or removing an absent one a no-op. edit
            // applies the read and write as one atomic update.
            prefs[DraftRepository.STYLE] = if (enabled) current + key else current - key
        }
    }

    suspend fun rejectStyleSuggestion(suggestion: String) {
        dataStore.edit { prefs ->
            prefs[DraftRepository.STYLE_REJECTED] = prefs[DraftRepository.STYLE_REJECTED].orEmpty() + suggestion
        }
    }

    suspend fun resetStyle() {
        dataStore.edit {
            it.remove(DraftRepository.STYLE)
            it.remove(DraftRepository.STYLE_REJECTED)
        }
    }
}
