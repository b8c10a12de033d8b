/*
 * Implements DictionaryDao over dictionary_entries and dictionary_rejections. Three statement
 * adapters are built once in init and held in public fields. insert, update and setEnabled hand
 * their work to DictionaryEntryRowAction and SetDictionaryEntryEnabled objects, while the other
 * methods prepare, step and close their SQL inline. Each observer uses createFlow keyed on one
 * table, so entry writes re-emit observeAll and rejection writes re-emit observeRejections. Rows
 * are read back through getColumnIndexOrThrow, with category as the only nullable column and
 * enabled stored as an integer.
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

/**
 * Every statement below runs through __db. Writes run with the read-only flag off and inside a
 * transaction; reads run the other way round.
 */
public class DictionaryDao_Impl(
  @JvmField public val __db: RoomDatabase,
) : DictionaryDao {
  /**
   * Public, so code outside the class that is given this DAO can insert entries through it.
   */
  @JvmField
  public val __insertAdapterOfDictionaryEntryRow: EntityInsertAdapter<DictionaryEntryRow>

  /**
   * Public like the entry adapter; insertRejection uses it.
   */
  @JvmField
  public val __insertAdapterOfDictionaryRejection: EntityInsertAdapter<DictionaryRejection>

  /**
   * The update-by-id adapter, public like the other two.
   */
  @JvmField
  public val __updateAdapterOfDictionaryEntryRow: EntityDeleteOrUpdateAdapter<DictionaryEntryRow>

  /**
   * init assigns all three adapters before any method can run, since they are vals with no
   * initializer.
   */
  init {
    this.__insertAdapterOfDictionaryEntryRow = object : EntityInsertAdapter<DictionaryEntryRow>() {
      // OR ABORT makes a constraint conflict throw and keeps the existing row. An id of 0 becomes
      // NULL, so SQLite assigns the row id.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `dictionary_entries` (`id`,`phrase`,`phraseKey`,`meaning`,`category`,`enabled`,`origin`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Binds nine values in the column order of the query. Only category may be NULL.
      protected override fun bind(statement: SQLiteStatement, _tmpEntity: DictionaryEntryRow) {
                statement.bindLong(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.phrase)
                statement.bindText(3, _tmpEntity.phraseKey)
                statement.bindText(4, _tmpEntity.meaning)
                val _tmpCategory: String? = _tmpEntity.category
                if (_tmpCategory == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpCategory)
                }
                // Booleans are stored as 1 for true and 0 for false. The progress fallback stores
                // finished the same way.
                val _tmp_6: Int = if (_tmpEntity.enabled) 1 else 0
                statement.bindLong(6, _tmp_6.toLong())
                statement.bindText(7, _tmpEntity.origin)
                statement.bindLong(8, _tmpEntity.createdAt)
                statement.bindLong(9, _tmpEntity.updatedAt)
      }
    }
    this.__insertAdapterOfDictionaryRejection = object : EntityInsertAdapter<DictionaryRejection>() {
      // If key conflicts with a unique constraint, the old row is replaced rather than the insert
      // failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `dictionary_rejections` (`key`,`rejectedAt`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, _tmpEntity: DictionaryRejection) {
                statement.bindText(1, _tmpEntity.key)
                statement.bindLong(2, _tmpEntity.rejectedAt)
      }
    }
    // Rewrites all nine columns of the row whose id matches. An id with no row changes nothing and
    // raises no error.
    this.__updateAdapterOfDictionaryEntryRow = object : EntityDeleteOrUpdateAdapter<DictionaryEntryRow>() {
      protected override fun createQuery(): String =
                // OR ABORT is what a plain SQLite UPDATE does anyway on a constraint conflict.
                "UPDATE OR ABORT `dictionary_entries` SET `id` = ?,`phrase` = ?,`phraseKey` = ?,`meaning` = ?,`category` = ?,`enabled` = ?,`origin` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

      // Binds the SET columns first, then the primary key of the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entry: DictionaryEntryRow) {
                val entryId = entry.id
                statement.bindLong(1, entryId)
                statement.bindText(2, entry.phrase)
                statement.bindText(3, entry.phraseKey)
                statement.bindText(4, entry.meaning)
                val category = entry.category
                // category is the one field here that is checked for null; a null is written as
                // SQL NULL.
                if (category == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, category)
                }
                // Booleans are stored as 1 or 0 because SQLite has no boolean type.
                statement.bindLong(6, if (entry.enabled) 1L else 0L)
                statement.bindText(7, entry.origin)
                statement.bindLong(8, entry.createdAt)
                statement.bindLong(9, entry.updatedAt)
                // The key is bound twice with the same value, so the SET leaves the id as it was
                // and only the matched row is rewritten.
                statement.bindLong(10, entryId)
      }
    }
  }

  /**
   * Read-only and outside a transaction. Column positions are resolved only after a row is found,
   * so when there is no row it returns null without checking the columns.
   */
  public override suspend fun findById(id: Long): DictionaryEntryRow? =
      performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM dictionary_entries WHERE id = ?")
    try {
      _stmt.bindLong(1, id)
      if (_stmt.step()) {
        // category's index is kept because it is used twice, for isNull and for getText.
        val category = getColumnIndexOrThrow(_stmt, "category")
        // Built positionally, in the same order as the other row readers here.
        DictionaryEntryRow(
          _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")),
          _stmt.getText(getColumnIndexOrThrow(_stmt, "phrase")),
          _stmt.getText(getColumnIndexOrThrow(_stmt, "phraseKey")),
          _stmt.getText(getColumnIndexOrThrow(_stmt, "meaning")),
          if (_stmt.isNull(category)) null else _stmt.getText(category),
          _stmt.getLong(getColumnIndexOrThrow(_stmt, "enabled")) != 0L,
          _stmt.getText(getColumnIndexOrThrow(_stmt, "origin")),
          _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt")),
          _stmt.getLong(getColumnIndexOrThrow(_stmt, "updatedAt")),
        )
      } else {
        null
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Re-queries the whole table after any write to dictionary_entries and emits the full sorted
   * list.
   */
  public override fun observeAll(): Flow<List<DictionaryEntryRow>> = createFlow(__db, false, arrayOf("dictionary_entries")) { _connection ->
    // Entries come sorted by phraseKey rather than by the displayed phrase.
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM dictionary_entries ORDER BY phraseKey")
    // The statement is closed in finally even if a lookup or read throws, so no statement is left
    // open on the connection.
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfPhrase: Int = getColumnIndexOrThrow(_stmt, "phrase")
      val _columnIndexOfPhraseKey: Int = getColumnIndexOrThrow(_stmt, "phraseKey")
      val _columnIndexOfMeaning: Int = getColumnIndexOrThrow(_stmt, "meaning")
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
      val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _result: MutableList<DictionaryEntryRow> = mutableListOf()
      // One DictionaryEntryRow per row; an empty table gives an empty list.
      while (_stmt.step()) {
        val _item: DictionaryEntryRow
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpPhrase: String
        _tmpPhrase = _stmt.getText(_columnIndexOfPhrase)
        val _tmpPhraseKey: String
        _tmpPhraseKey = _stmt.getText(_columnIndexOfPhraseKey)
        val _tmpMeaning: String
        _tmpMeaning = _stmt.getText(_columnIndexOfMeaning)
        val _tmpCategory: String?
        if (_stmt.isNull(_columnIndexOfCategory)) {
          _tmpCategory = null
        } else {
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
        }
        val _tmpEnabled: Boolean
        // The flag is stored as an integer, and any nonzero value counts as enabled.
        _tmpEnabled = _stmt.getLong(_columnIndexOfEnabled).toInt() != 0
        val _tmpOrigin: String
        _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        _item = DictionaryEntryRow(_tmpId,_tmpPhrase,_tmpPhraseKey,_tmpMeaning,_tmpCategory,_tmpEnabled,_tmpOrigin,_tmpCreatedAt,_tmpUpdatedAt)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Keys come in no set order, because the query has no ORDER BY.
   */
  public override fun observeRejections(): Flow<List<String>> = createFlow(__db, false, arrayOf("dictionary_rejections")) { _connection ->
    // Only the key column is selected, so it is read by position 0 instead of by name.
    val _stmt: SQLiteStatement = _connection.prepare("SELECT `key` FROM dictionary_rejections")
    try {
      val _result: MutableList<String> = mutableListOf()
      while (_stmt.step()) {
        val _item: String
        _item = _stmt.getText(0)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Delegates to dictionaryEntryByPhraseKey, read-only and outside a transaction. The key must
   * match the stored phraseKey exactly.
   */
  public override suspend fun findByKey(phraseKey: String): DictionaryEntryRow? =
      performSuspending(__db, true, false, dictionaryEntryByPhraseKey(phraseKey))

  /**
   * Runs writable in a transaction. The result is cast to Long, so the action built with 0 must
   * yield a Long, or the cast throws ClassCastException.
   */
  public override suspend fun insert(entry: DictionaryEntryRow): Long =
      performSuspending(__db, false, true, DictionaryEntryRowAction(this, entry, 0)) as Long

  public override suspend fun update(entry: DictionaryEntryRow) {
    // Uses the same action type as insert, built with 1. Its result is dropped.
    performSuspending(__db, false, true, DictionaryEntryRowAction(this, entry, 1))
  }

  public override suspend fun setEnabled(id: Long, enabled: Boolean, updatedAt: Long) {
    // The arguments are passed as updatedAt, id, enabled, an order different from this method's
    // parameters.
    performSuspending(__db, false, true, SetDictionaryEntryEnabled(updatedAt, id, enabled))
  }

  /**
   * Deletes by id. An unknown id deletes nothing and raises nothing.
   */
  public override suspend fun delete(id: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM dictionary_entries WHERE id = ?")
      try {
        _stmt.bindLong(1, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

  /**
   * Deletes every entry but leaves dictionary_rejections as it is.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM dictionary_entries")
        try {
          _stmt.step()
        } finally {
          _stmt.close()
        }
        // Without this, the block would return step's Boolean instead of the declared Unit.
        Unit
  }

  /**
   * Runs writable in a transaction through the rejection adapter.
   */
  public override suspend fun insertRejection(rejection: DictionaryRejection): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDictionaryRejection.insert(_connection, rejection)
  }

  /**
   * Clears all rejected keys; entries are untouched.
   */
  public override suspend fun deleteRejections(): Unit = performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM dictionary_rejections")
        try {
          _stmt.step()
        } finally {
          _stmt.close()
        }
        Unit
  }
}

/** The dictionary entry with this phrase key. */
internal fun dictionaryEntryByPhraseKey(key: String): (SQLiteConnection) -> DictionaryEntryRow? = { raw ->
        val stmt = raw.prepare("SELECT * FROM dictionary_entries WHERE phraseKey = ?")
        try {
          // Only the first row for the key is read. If several entries share a phrase key, the
          // others are ignored.
          stmt.bindText(1, key)
          // All nine column positions are resolved before stepping, so a missing column throws
          // even when no entry has the key.
          val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
          val _columnIndexOfPhrase = getColumnIndexOrThrow(stmt, "phrase")
          val _columnIndexOfPhraseKey = getColumnIndexOrThrow(stmt, "phraseKey")
          val _columnIndexOfMeaning = getColumnIndexOrThrow(stmt, "meaning")
          val _columnIndexOfCategory = getColumnIndexOrThrow(stmt, "category")
          val _columnIndexOfEnabled = getColumnIndexOrThrow(stmt, "enabled")
          val _columnIndexOfOrigin = getColumnIndexOrThrow(stmt, "origin")
          val _columnIndexOfCreatedAt = getColumnIndexOrThrow(stmt, "createdAt")
          val _columnIndexOfUpdatedAt = getColumnIndexOrThrow(stmt, "updatedAt")
          // Stays null when step finds no row.
          val _result: DictionaryEntryRow?
          if (stmt.step()) {
            val _tmpId: Long
            _tmpId = stmt.getLong(_columnIndexOfId)
            val _tmpPhrase: String
            _tmpPhrase = stmt.getText(_columnIndexOfPhrase)
            val _tmpPhraseKey: String
            _tmpPhraseKey = stmt.getText(_columnIndexOfPhraseKey)
            val _tmpMeaning: String
            _tmpMeaning = stmt.getText(_columnIndexOfMeaning)
            val _tmpCategory: String?
            if (stmt.isNull(_columnIndexOfCategory)) {
              _tmpCategory = null
            } else {
              _tmpCategory = stmt.getText(_columnIndexOfCategory)
            }
            val _tmpEnabled: Boolean
            val _tmp: Int
            _tmp = stmt.getLong(_columnIndexOfEnabled).toInt()
            // Booleans are stored as integers. 0 reads as false and any other value as true, so 1
            // and 2 both read as true.
            _tmpEnabled = _tmp != 0
            val _tmpOrigin: String
            _tmpOrigin = stmt.getText(_columnIndexOfOrigin)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = stmt.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = stmt.getLong(_columnIndexOfUpdatedAt)
            // The row is built in the same column order as observeAll uses.
            _result = DictionaryEntryRow(_tmpId,_tmpPhrase,_tmpPhraseKey,_tmpMeaning,_tmpCategory,_tmpEnabled,_tmpOrigin,_tmpCreatedAt,_tmpUpdatedAt)
          } else {
            _result = null
          }
          // The first matching row, or null, is the lambda's result.
          _result
        } finally {
          stmt.close()
        }
      }
