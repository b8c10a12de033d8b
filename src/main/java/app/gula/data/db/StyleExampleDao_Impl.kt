/*
 * Runs the SQL behind StyleExampleDao against the style_examples table. observeAll returns a Flow
 * that Room reruns whenever style_examples is invalidated, so inserts and deletes made here reach
 * observers as fresh lists. Writes go through performSuspending as transactional write calls.
 * Every prepared statement is closed in a finally block.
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

public class StyleExampleDao_Impl(
  @JvmField public val __db: RoomDatabase,
) : StyleExampleDao {
  /**
   * Created in init and used only by insert.
   */
  private val __insertAdapterOfStyleExample: EntityInsertAdapter<StyleExample>

  init {
    this.__insertAdapterOfStyleExample = object : EntityInsertAdapter<StyleExample>() {
      // OR ABORT makes a constraint clash throw and undo this statement, where the
      // structured-entry insert replaces instead. nullif(?, 0) lets an id of 0 take a new rowid.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `style_examples` (`id`,`text`,`source`,`importedAt`) VALUES (nullif(?, 0),?,?,?)"

      // Placeholders are bound in the column order of the SQL above: id, text, source, importedAt.
      protected override fun bind(statement: SQLiteStatement, _tmpEntity: StyleExample) {
                statement.bindLong(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.text)
                statement.bindText(3, _tmpEntity.source)
                statement.bindLong(4, _tmpEntity.importedAt)
      }
    }
  }

  /**
   * The table list tells Room which invalidations rerun the query, and each run emits a new list.
   */
  public override fun observeAll(): Flow<List<StyleExample>> = createFlow(__db, false, arrayOf("style_examples")) { _connection ->
        // id breaks ties between examples imported at the same instant, so their order stays
        // stable.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM style_examples ORDER BY importedAt, id")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
          val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
          val _columnIndexOfImportedAt: Int = getColumnIndexOrThrow(_stmt, "importedAt")
          val _result: MutableList<StyleExample> = mutableListOf()
          // Reads rows until step() returns false; an empty table emits an empty list.
          while (_stmt.step()) {
            val _item: StyleExample
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpText: String
            _tmpText = _stmt.getText(_columnIndexOfText)
            val _tmpSource: String
            _tmpSource = _stmt.getText(_columnIndexOfSource)
            val _tmpImportedAt: Long
            _tmpImportedAt = _stmt.getLong(_columnIndexOfImportedAt)
            _item = StyleExample(_tmpId,_tmpText,_tmpSource,_tmpImportedAt)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
  }

  public override suspend fun insert(example: StyleExample): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStyleExample.insert(_connection, example)
  }

  /**
   * Deleting an id that has no row changes nothing and raises no error.
   */
  public override suspend fun delete(id: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM style_examples WHERE id = ?")
      try {
        _stmt.bindLong(1, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

  /**
   * With no WHERE clause every example is removed, so observeAll next emits an empty list.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM style_examples")
        try {
          _stmt.step()
        } finally {
          _stmt.close()
        }
        // The trailing Unit makes the block's value Unit.
        Unit
  }
}
