/*
 * Runs the SQL behind StructuredEntryDao against the structured_entries table through Room's
 * connection API. Writes go through performSuspending as transactional write calls. forSession
 * runs read-only and hands over the reader that structuredEntriesForDraft builds. upsert reuses
 * one insert adapter built in init. Each delete prepares its own statement and closes it in a
 * finally block, so a failing step still releases it.
 */
package app.gula.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

public class StructuredEntryDao_Impl(
  @JvmField public val __db: RoomDatabase,
) : StructuredEntryDao {
  /**
   * Built once in init and used only by upsert; it pairs the insert SQL with the binding of entity
   * fields to its placeholders.
   */
  private val __insertAdapterOfStructuredEntry: EntityInsertAdapter<StructuredEntry>

  init {
    this.__insertAdapterOfStructuredEntry = object : EntityInsertAdapter<StructuredEntry>() {
      // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid: id 0 makes a new
      // row, while id 7 writes row 7. With OR REPLACE, a row that clashes on the primary key or a
      // unique index is deleted first instead of the insert failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `structured_entries` (`id`,`draftId`,`fieldKey`,`value`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?)"

      // Binds in the column order of the SQL: 1 id, 2 draftId, 3 fieldKey, 4 value, 5 updatedAt.
      // Reordering either side puts values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, _tmpEntity: StructuredEntry) {
                statement.bindLong(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.draftId)
                statement.bindText(3, _tmpEntity.fieldKey)
                statement.bindText(4, _tmpEntity.value)
                statement.bindLong(5, _tmpEntity.updatedAt)
      }
    }
  }

  /**
   * The flags mark this as a write run inside a transaction.
   */
  public override suspend fun upsert(entry: StructuredEntry): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStructuredEntry.insert(_connection, entry)
  }

  /**
   * Read-only and outside a transaction; the query and row mapping come from
   * structuredEntriesForDraft.
   */
  public override suspend fun forSession(draftId: String): List<StructuredEntry> =
      performSuspending(__db, true, false, structuredEntriesForDraft(draftId))

  /**
   * Deletes the rows that match both draft and key. A pair with no row deletes nothing and raises
   * no error.
   */
  public override suspend fun deleteEntry(draftId: String, fieldKey: String): Unit =
      performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM structured_entries WHERE draftId = ? AND fieldKey = ?")
      try {
        _stmt.bindText(1, draftId)
        _stmt.bindText(2, fieldKey)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

  // substr compares the prefix literally, where LIKE would treat '_' and '%' in it as wildcards.
  public override suspend fun deleteFor(draftId: String, prefix: String): Unit =
      performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM structured_entries WHERE draftId = ? AND substr(fieldKey, 1, length(?)) = ?")
      try {
        _stmt.bindText(1, draftId)
        // The prefix is bound twice, once for length(?) and once for the comparison. With prefix
        // "vitals.", the length is 7, so "vitals.bp" matches and "vital.bp" does not.
        _stmt.bindText(2, prefix)
        _stmt.bindText(3, prefix)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
}

/** The structured entries of a draft. */
internal fun structuredEntriesForDraft(draftId: String): (SQLiteConnection) -> List<StructuredEntry> = { raw ->
        val stmt = raw.prepare("SELECT * FROM structured_entries WHERE draftId = ?")
        try {
          stmt.bindText(1, draftId)
          // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if the result lacks one.
          val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
          val _columnIndexOfDraftId = getColumnIndexOrThrow(stmt, "draftId")
          val _columnIndexOfFieldKey = getColumnIndexOrThrow(stmt, "fieldKey")
          val _columnIndexOfValue = getColumnIndexOrThrow(stmt, "value")
          val _columnIndexOfUpdatedAt = getColumnIndexOrThrow(stmt, "updatedAt")
          // The query has no ORDER BY, so entries come in whatever order SQLite returns.
          val _result: MutableList<StructuredEntry> = mutableListOf()
          // step() advances to the next row and returns false after the last one, so a draft with
          // no entries yields an empty list.
          while (stmt.step()) {
            val _item: StructuredEntry
            val _tmpId: Long
            _tmpId = stmt.getLong(_columnIndexOfId)
            val _tmpDraftId: String
            _tmpDraftId = stmt.getText(_columnIndexOfDraftId)
            val _tmpFieldKey: String
            _tmpFieldKey = stmt.getText(_columnIndexOfFieldKey)
            val _tmpValue: String
            _tmpValue = stmt.getText(_columnIndexOfValue)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = stmt.getLong(_columnIndexOfUpdatedAt)
            _item = StructuredEntry(_tmpId,_tmpDraftId,_tmpFieldKey,_tmpValue,_tmpUpdatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          // Runs even when a lookup or read throws, so the statement is always released.
          stmt.close()
        }
      }
