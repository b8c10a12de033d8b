/*
 * Stores simplified-text packs with their texts and facts, reading progress, annotations and
 * review rows in Room tables, with hand-written SQL behind each DAO method. Writes go either
 * through upsert adapters built from column lists or through execute, which also answers
 * last_insert_rowid. Reads go through query, which binds the arguments and maps each result row by
 * column name. importAll, and replacePack through it, runs the pack, text and facts upserts in one
 * immediate transaction on the writer connection. Values bound through bindAll must be strings,
 * booleans, numbers or null.
 */
package app.gula.feature.simplified.data

import androidx.room.Dao
import androidx.room.immediateTransaction
import androidx.room.useWriterConnection
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

@Dao
interface SimplifiedDao {
    /**
     * Inserts the pack or, when a row with its packId already exists, updates that row in place.
     */
    @androidx.room.Upsert
    suspend fun upsertPack(row: PackRow)

    @androidx.room.Upsert
    suspend fun upsertText(row: List<TextRow>)

    @androidx.room.Upsert
    suspend fun upsertFacts(row: List<FactsRow>)

    // Stores the pack, then its texts and facts; empty lists are skipped.
    suspend fun importAll(pack: PackRow, texts: List<TextRow>, facts: List<FactsRow>) {
        // The pack goes in before its texts and facts; in SimplifiedDao_Impl the whole sequence
        // runs in one immediate transaction, so a failing upsert leaves none of it stored.
        upsertPack(pack)
        if (texts.isNotEmpty()) upsertText(texts)
        if (facts.isNotEmpty()) upsertFacts(facts)
    }

    @androidx.room.Query("SELECT * FROM reviews WHERE textId IN (:textIds) ORDER BY at, id")
    suspend fun reviewsFor(textIds: List<String>): List<ReviewRow>

    @androidx.room.Query("SELECT * FROM texts")
    suspend fun texts(): List<TextRow>

    /**
     * Null when no text has this id.
     */
    @androidx.room.Query("SELECT * FROM texts WHERE id = :id")
    suspend fun text(id: String): TextRow?

    @androidx.room.Query("SELECT * FROM texts WHERE id IN (:ids)")
    suspend fun textsByIds(ids: List<String>): List<TextRow>

    /** The texts stored for section [sectionKey] of [documentKey], in their reading order. */
    @androidx.room.Query("SELECT * FROM texts WHERE documentKey = :documentKey AND sectionKey = :sectionKey ORDER BY ordinal, id")
    suspend fun rows(documentKey: String, sectionKey: String): List<TextRow>

    /** The texts covering [sectionId]: sectionIds is stored as "|a|b|". */
    @androidx.room.Query("SELECT * FROM texts WHERE documentKey = :documentKey AND sectionIds LIKE '%|' || :sectionId || '|%' ORDER BY ordinal, id")
    suspend fun textsOf(documentKey: String, sectionId: String): List<TextRow>

    /**
     * Answers at most one facts row; null when the section has none.
     */
    @androidx.room.Query("SELECT * FROM facts WHERE documentKey = :documentKey AND sectionKey = :sectionKey LIMIT 1")
    suspend fun factsOf(documentKey: String, sectionKey: String): FactsRow?

    @androidx.room.Query("SELECT * FROM facts WHERE id IN (:ids)")
    suspend fun factsByIds(ids: List<String>): List<FactsRow>

    // Writes the pack, its accepted texts and facts in one transaction.
    suspend fun replacePack(pack: PackRow, texts: List<TextRow>, facts: List<FactsRow>) = importAll(pack, texts, facts)

    /**
     * Progress is keyed by documentKey and sectionKey together, so this answers one row or null.
     */
    @androidx.room.Query("SELECT * FROM progress WHERE documentKey = :documentKey AND sectionKey = :sectionKey")
    suspend fun progress(documentKey: String, sectionKey: String): ProgressRow?

    @androidx.room.Upsert
    suspend fun upsert(row: ProgressRow)

    /** Stores a bookmark or note; answers its new id. */
    @androidx.room.Insert
    suspend fun note(row: AnnotationRow): Long

    /**
     * Ordered by the id SQLite assigns on insert, the same value note answers.
     */
    @androidx.room.Query("SELECT * FROM annotations WHERE documentKey = :documentKey AND sectionKey = :sectionKey ORDER BY id")
    suspend fun annotations(documentKey: String, sectionKey: String): List<AnnotationRow>

    /**
     * Only text and updatedAt change; an unknown id updates nothing, and deleteAnnotation likewise
     * deletes nothing.
     */
    @androidx.room.Query("UPDATE annotations SET text = :text, updatedAt = :at WHERE id = :id")
    suspend fun updateNote(id: Long, text: String, at: Long)

    @androidx.room.Query("DELETE FROM annotations WHERE id = :id")
    suspend fun deleteAnnotation(id: Long)

    @androidx.room.Query("SELECT * FROM reviews ORDER BY at, id")
    suspend fun allReviews(): List<ReviewRow>

    /**
     * Answers the generated id; the id held in row is not written.
     */
    @androidx.room.Insert
    suspend fun insert(row: ReviewRow): Long
}


/** Room implementation of [SimplifiedDao]: upserts by primary key, reads rows by column name. */
class SimplifiedDao_Impl(@JvmField val __db: androidx.room.RoomDatabase) : SimplifiedDao {
    /**
     * Room's upsert adapter runs the insert first and runs the update instead when the insert hits
     * a unique-key conflict. columns must name the values in the order the values lambda answers
     * them, and every name in keys must appear in columns.
     */
    private fun <T> upsertAdapter(table: String, columns: List<String>, keys: List<String>, values: (T) -> List<Any?>) =
        androidx.room.EntityUpsertAdapter(
            object : androidx.room.EntityInsertAdapter<T>() {
                // For facts this gives INSERT INTO `facts`
                // (`id`,`packId`,`documentKey`,`sectionKey`,`json`) VALUES (?,?,?,?,?).
                override fun createQuery() =
                    "INSERT INTO `$table` (${columns.joinToString(",") { "`$it`" }}) VALUES (${columns.joinToString(",") { "?" }})"
                override fun bind(statement: SQLiteStatement, entity: T) = bindAll(statement, values(entity))
            },
            object : androidx.room.EntityDeleteOrUpdateAdapter<T>() {
                // Sets every column, key columns included, and then matches on the keys: for
                // progress that is six SET placeholders followed by WHERE `documentKey` = ? AND
                // `sectionKey` = ?.
                override fun createQuery() =
                    "UPDATE `$table` SET ${columns.joinToString(",") { "`$it` = ?" }} WHERE ${keys.joinToString(" AND ") { "`$it` = ?" }}"
                override fun bind(statement: SQLiteStatement, entity: T) {
                    val v = values(entity)
                    // The key values are appended after the column values, in keys order, and each
                    // is taken from its position in columns; for progress the keys map to v[0] and
                    // v[1], giving eight bound values.
                    bindAll(statement, v + keys.map { v[columns.indexOf(it)] })
                }
            },
        )

    /**
     * SQLite parameters are 1-based, hence i + 1. A Boolean binds as 1 or 0 and any Number is
     * narrowed with toLong. A value of any other type is skipped, which leaves its parameter
     * unbound.
     */
    private fun bindAll(statement: SQLiteStatement, values: List<Any?>) = values.forEachIndexed { i, v ->
        when (v) {
            null -> statement.bindNull(i + 1)
            is String -> statement.bindText(i + 1, v)
            is Boolean -> statement.bindLong(i + 1, if (v) 1L else 0L)
            is Number -> statement.bindLong(i + 1, v.toLong())
        }
    }

    private val packs = upsertAdapter<PackRow>("packs", listOf("packId", "documentKey", "title", "contentRevision", "importedAt", "manifestJson"), listOf("packId")) {
        listOf(it.packId, it.documentKey, it.title, it.contentRevision, it.importedAt, it.manifestJson)
    }
    /**
     * An upsert matches on id alone, so a text re-imported with the same id overwrites every
     * column.
     */
    private val texts = upsertAdapter<TextRow>(
        "texts",
        listOf("id", "packId", "documentKey", "chapterId", "sectionKey", "sectionIds", "mode", "schema", "json", "revision", "bookContentRevision", "ordinal", "contentHash", "title"),
        listOf("id"),
    ) {
        listOf(it.id, it.packId, it.documentKey, it.chapterId, it.sectionKey, it.sectionIds, it.mode, it.schema, it.json, it.revision, it.bookContentRevision, it.ordinal, it.contentHash, it.title)
    }
    private val facts = upsertAdapter<FactsRow>("facts", listOf("id", "packId", "documentKey", "sectionKey", "json"), listOf("id")) {
        listOf(it.id, it.packId, it.documentKey, it.sectionKey, it.json)
    }

    /**
     * Writes pass isReadOnly false and inTransaction true to performSuspending, while the reads
     * below pass true and false.
     */
    override suspend fun upsertPack(row: PackRow) = performSuspending(__db, false, true) { packs.upsert(it, row) }

    override suspend fun upsertText(row: List<TextRow>) = performSuspending(__db, false, true) { texts.upsert(it, row) }

    override suspend fun upsertFacts(row: List<FactsRow>) = performSuspending(__db, false, true) { facts.upsert(it, row) }

    /**
     * Runs the interface's default importAll inside an immediate transaction, so its upserts
     * commit together or roll back together. replacePack reaches this override as well.
     */
    override suspend fun importAll(pack: PackRow, texts: List<TextRow>, facts: List<FactsRow>) =
        __db.useWriterConnection { it.immediateTransaction { super.importAll(pack, texts, facts) } }

    /**
     * Adds one ? per id and binds each id as text in order; rows come back oldest first, with ties
     * broken by id.
     */
    override suspend fun reviewsFor(textIds: List<String>): List<ReviewRow> = performSuspending(__db, true, false) { c ->
        val marks = textIds.joinToString(",") { "?" }
        c.prepare("SELECT * FROM reviews WHERE textId IN ($marks) ORDER BY at, id").use { s ->
            textIds.forEachIndexed { i, id -> s.bindText(i + 1, id) }
            buildList {
                while (s.step()) add(reviewRow(s))
            }
        }
    }

    /**
     * Answers a suspend lambda rather than the rows, and every caller invokes it at once with ().
     * Each step() that finds a row adds read(row), so no match gives an empty list.
     */
    private fun <T> query(sql: String, args: List<Any?>, read: (SQLiteStatement) -> T): suspend () -> List<T> = {
        performSuspending(__db, true, false) { c ->
            c.prepare(sql).use { st ->
                bindAll(st, args)
                buildList { while (st.step()) add(read(st)) }
            }
        }
    }

    /**
     * Reads last_insert_rowid() on the same connection and in the same transaction as the write,
     * because that value belongs to the connection. Only the inserts use the answer; UPDATE and
     * DELETE callers discard it.
     */
    private fun execute(sql: String, args: List<Any?>): suspend () -> Long = {
        performSuspending(__db, false, true) { c ->
            c.prepare(sql).use { st -> bindAll(st, args); st.step() }
            c.prepare("SELECT last_insert_rowid()").use { st -> st.step(); st.getLong(0) }
        }
    }

    /**
     * Looks each column up by name, so the table's column order doesn't matter, but a missing
     * column throws. Integer columns arrive as Long and are narrowed with toInt.
     */
    private fun textRow(s: SQLiteStatement): TextRow {
        fun col(name: String) = getColumnIndexOrThrow(s, name)
        return TextRow(
            s.getText(col("id")), s.getText(col("packId")), s.getText(col("documentKey")), s.getText(col("chapterId")),
            s.getText(col("sectionKey")), s.getText(col("sectionIds")), s.getText(col("mode")), s.getText(col("schema")),
            s.getText(col("json")), s.getLong(col("revision")).toInt(), s.getLong(col("bookContentRevision")).toInt(),
            s.getLong(col("ordinal")).toInt(), s.getText(col("contentHash")), s.getText(col("title")),
        )
    }

    /**
     * Uses the same by-name lookup as textRow and reads every facts column as text.
     */
    private fun factsRow(s: SQLiteStatement) = FactsRow(
        s.getText(getColumnIndexOrThrow(s, "id")), s.getText(getColumnIndexOrThrow(s, "packId")),
        s.getText(getColumnIndexOrThrow(s, "documentKey")), s.getText(getColumnIndexOrThrow(s, "sectionKey")),
        s.getText(getColumnIndexOrThrow(s, "json")),
    )

    /**
     * For n = 3 this gives "?,?,?"; the count must equal the size of the argument list handed to
     * query.
     */
    private fun marks(n: Int) = List(n) { "?" }.joinToString(",")

    override suspend fun texts() = query("SELECT * FROM texts", emptyList(), ::textRow)()

    override suspend fun text(id: String) = query("SELECT * FROM texts WHERE id = ?", listOf(id), ::textRow)().firstOrNull()

    override suspend fun textsByIds(ids: List<String>) = query("SELECT * FROM texts WHERE id IN (${marks(ids.size)})", ids, ::textRow)()

    override suspend fun rows(documentKey: String, sectionKey: String) =
        query("SELECT * FROM texts WHERE documentKey = ? AND sectionKey = ? ORDER BY ordinal, id", listOf(documentKey, sectionKey), ::textRow)()

    /**
     * The bars around sectionId stop partial matches. With sectionIds "|a|ab|", sectionId "a"
     * gives the pattern '%|a|%' and the row matches, while "b" gives '%|b|%' and the row does not
     * match.
     */
    override suspend fun textsOf(documentKey: String, sectionId: String) =
        query("SELECT * FROM texts WHERE documentKey = ? AND sectionIds LIKE '%|' || ? || '|%' ORDER BY ordinal, id", listOf(documentKey, sectionId), ::textRow)()

    /**
     * LIMIT 1 together with firstOrNull gives a single row or null.
     */
    override suspend fun factsOf(documentKey: String, sectionKey: String) =
        query("SELECT * FROM facts WHERE documentKey = ? AND sectionKey = ? LIMIT 1", listOf(documentKey, sectionKey), ::factsRow)().firstOrNull()

    override suspend fun factsByIds(ids: List<String>) = query("SELECT * FROM facts WHERE id IN (${marks(ids.size)})", ids, ::factsRow)()

    /**
     * finished is stored as an integer, and any nonzero value reads as true, matching bindAll's 1
     * for true.
     */
    override suspend fun progress(documentKey: String, sectionKey: String) =
        query("SELECT * FROM progress WHERE documentKey = ? AND sectionKey = ?", listOf(documentKey, sectionKey)) { s ->
            ProgressRow(
                s.getText(getColumnIndexOrThrow(s, "documentKey")), s.getText(getColumnIndexOrThrow(s, "sectionKey")),
                s.getText(getColumnIndexOrThrow(s, "lastMode")), s.getLong(getColumnIndexOrThrow(s, "blockIndex")).toInt(),
                s.getLong(getColumnIndexOrThrow(s, "finished")) != 0L, s.getLong(getColumnIndexOrThrow(s, "updatedAt")),
            )
        }().firstOrNull()

    /**
     * The key is documentKey plus sectionKey, so each section of a document holds one progress row
     * and a second upsert updates that row.
     */
    private val progressAdapter = upsertAdapter<ProgressRow>(
        "progress", listOf("documentKey", "sectionKey", "lastMode", "blockIndex", "finished", "updatedAt"), listOf("documentKey", "sectionKey"),
    ) { listOf(it.documentKey, it.sectionKey, it.lastMode, it.blockIndex, it.finished, it.updatedAt) }

    override suspend fun upsert(row: ProgressRow) = performSuspending(__db, false, true) { progressAdapter.upsert(it, row) }

    /**
     * Leaves out the id column so SQLite assigns it, and answers that new id.
     */
    override suspend fun note(row: AnnotationRow) = execute(
        "INSERT INTO annotations (documentKey, sectionKey, kind, anchorJson, text, createdAt, updatedAt) VALUES (?,?,?,?,?,?,?)",
        listOf(row.documentKey, row.sectionKey, row.kind, row.anchorJson, row.text, row.createdAt, row.updatedAt),
    )()

    override suspend fun updateNote(id: Long, text: String, at: Long) {
        execute("UPDATE annotations SET text = ?, updatedAt = ? WHERE id = ?", listOf(text, at, id))()
    }

    override suspend fun deleteAnnotation(id: Long) {
        execute("DELETE FROM annotations WHERE id = ?", listOf(id))()
    }

    override suspend fun annotations(documentKey: String, sectionKey: String) =
        query("SELECT * FROM annotations WHERE documentKey = ? AND sectionKey = ? ORDER BY id", listOf(documentKey, sectionKey)) { s ->
            fun col(name: String) = getColumnIndexOrThrow(s, name)
            // anchorJson may be NULL and is then read as null; the other columns are read without
            // a null check.
            AnnotationRow(
                s.getLong(col("id")), s.getText(col("documentKey")), s.getText(col("sectionKey")), s.getText(col("kind")),
                col("anchorJson").let { if (s.isNull(it)) null else s.getText(it) }, s.getText(col("text")),
                s.getLong(col("createdAt")), s.getLong(col("updatedAt")),
            )
        }()

    /**
     * Oldest first; rows that share a timestamp keep id order.
     */
    override suspend fun allReviews() = query("SELECT * FROM reviews ORDER BY at, id", emptyList(), ::reviewRow)()

    /**
     * Like note, this leaves the id to SQLite and answers the generated value.
     */
    override suspend fun insert(row: ReviewRow) = execute(
        "INSERT INTO reviews (textId, revision, contentHash, action, findingKey, anchorJson, note, at) VALUES (?,?,?,?,?,?,?,?)",
        listOf(row.textId, row.revision, row.contentHash, row.action, row.findingKey, row.anchorJson, row.note, row.at),
    )()

    private fun reviewRow(s: SQLiteStatement): ReviewRow {
        fun col(name: String) = getColumnIndexOrThrow(s, name)
        // Only findingKey and anchorJson are read as nullable; every other text column goes
        // straight to getText.
        fun textOrNull(name: String) = col(name).let { if (s.isNull(it)) null else s.getText(it) }
        return ReviewRow(
            s.getLong(col("id")), s.getText(col("textId")), s.getLong(col("revision")).toInt(), s.getText(col("contentHash")),
            s.getText(col("action")), textOrNull("findingKey"), textOrNull("anchorJson"), s.getText(col("note")), s.getLong(col("at")),
        )
    }
}
