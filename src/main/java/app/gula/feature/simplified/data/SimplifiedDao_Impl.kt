package app.gula.feature.simplified.data

import androidx.room.Dao
import androidx.room.immediateTransaction
import androidx.room.useWriterConnection
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

@Dao
interface SimplifiedDao {
    @androidx.room.Upsert
    suspend fun upsertPack(row: PackRow)

    /**
     * Upsert inserts new rows and replaces rows whose primary key already exists.
     */
    @androidx.room.Upsert
    suspend fun upsertText(row: List<TextRow>)

    @androidx.room.Upsert
    suspend fun upsertFacts(row: List<FactsRow>)

    // Stores the pack, then its texts and facts; empty lists are skipped.
    suspend fun importAll(pack: PackRow, texts: List<TextRow>, facts: List<FactsRow>) {
        upsertPack(pack)
        if (texts.isNotEmpty()) upsertText(texts)
        if (facts.isNotEmpty()) upsertFacts(facts)
    }

    /**
     * Ordering by at, then id, keeps reviews with equal timestamps in insertion order.
     */
    @androidx.room.Query("SELECT * FROM reviews WHERE textId IN (:textIds) ORDER BY at, id")
    suspend fun reviewsFor(textIds: List<String>): List<ReviewRow>
}

/** Room implementation of [SimplifiedDao]: upserts by primary key, reads rows by column name. */
class SimplifiedDao_Impl(@JvmField val __db: androidx.room.RoomDatabase) : SimplifiedDao {
    private fun <T> upsertAdapter(table: String, columns: List<String>, keys: List<String>, values: (T) -> List<Any?>) =
        androidx.room.EntityUpsertAdapter(
            object : androidx.room.EntityInsertAdapter<T>() {
                override fun createQuery() =
                    "INSERT INTO `$table` (${columns.joinToString(",") { "`$it`" }}) VALUES (${columns.joinToString(",") { "?" }})"
                override fun bind(statement: SQLiteStatement, entity: T) = bindAll(statement, values(entity))
            },
            object : androidx.room.EntityDeleteOrUpdateAdapter<T>() {
                override fun createQuery() =
                    "UPDATE `$table` SET ${columns.joinToString(",") { "`$it` = ?" }} WHERE ${keys.joinToString(" AND ") { "`$it` = ?" }}"
                override fun bind(statement: SQLiteStatement, entity: T) {
                    val v = values(entity)
                    bindAll(statement, v + keys.map { v[columns.indexOf(it)] })
                }
            },
        )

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

    override suspend fun upsertPack(row: PackRow) = performSuspending(__db, false, true) { packs.upsert(it, row) }

    override suspend fun upsertText(row: List<TextRow>) = performSuspending(__db, false, true) { texts.upsert(it, row) }

    override suspend fun upsertFacts(row: List<FactsRow>) = performSuspending(__db, false, true) { facts.upsert(it, row) }

    override suspend fun importAll(pack: PackRow, texts: List<TextRow>, facts: List<FactsRow>) =
        __db.useWriterConnection { it.immediateTransaction { super.importAll(pack, texts, facts) } }

    override suspend fun reviewsFor(textIds: List<String>): List<ReviewRow> = performSuspending(__db, true, false) { c ->
        val marks = textIds.joinToString(",") { "?" }
        c.prepare("SELECT * FROM reviews WHERE textId IN ($marks) ORDER BY at, id").use { s ->
            textIds.forEachIndexed { i, id -> s.bindText(i + 1, id) }
            buildList {
                while (s.step()) add(reviewRow(s))
            }
        }
    }

    private fun reviewRow(s: SQLiteStatement): ReviewRow {
        fun col(name: String) = getColumnIndexOrThrow(s, name)
        fun textOrNull(name: String) = col(name).let { if (s.isNull(it)) null else s.getText(it) }
        return ReviewRow(
            s.getLong(col("id")), s.getText(col("textId")), s.getLong(col("revision")).toInt(), s.getText(col("contentHash")),
            s.getText(col("action")), textOrNull("findingKey"), textOrNull("anchorJson"), s.getText(col("note")), s.getLong(col("at")),
        )
    }
}
