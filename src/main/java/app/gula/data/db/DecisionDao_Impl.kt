/*
 * Runs the decisions table's queries for DecisionDao. Writes go through performSuspending as not
 * read-only and inside a transaction. One-shot reads are read-only and outside one. Observed
 * queries go through createFlow, which re-runs the query each time the decisions table changes.
 * The per-draft query lives in decisionsForDraft and is shared by observe and getByDraft, so both
 * map rows the same way.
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

public class DecisionDao_Impl(
  @JvmField public val __db: RoomDatabase,
) : DecisionDao {
  /**
   * Built once in init and reused for every insert. It pairs the INSERT OR REPLACE statement with
   * its column binding.
   */
  private val __insertAdapterOfDecision: EntityInsertAdapter<Decision>

  init {
    this.__insertAdapterOfDecision = object : EntityInsertAdapter<Decision>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `decisions` (`id`,`draftId`,`itemKey`,`choice`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?)"

      // Binds values in the column order of the query: id, draftId, itemKey, choice, updatedAt.
      protected override fun bind(statement: SQLiteStatement, _tmpEntity: Decision) {
                // An id of 0 becomes NULL and gets a fresh key. A replace then happens only when a
                // non-zero id is given or another unique key on the table matches.
                statement.bindLong(1, _tmpEntity.id)
                statement.bindText(2, _tmpEntity.draftId)
                statement.bindText(3, _tmpEntity.itemKey)
                statement.bindText(4, _tmpEntity.choice)
                statement.bindLong(5, _tmpEntity.updatedAt)
      }
    }
  }

  /**
   * Runs writable inside a transaction. If a replace happens while id is 0, the old row is removed
   * and the new one gets a fresh id, so an id read earlier may no longer exist.
   */
  public override suspend fun insert(decision: Decision): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDecision.insert(_connection, decision)
  }

  /**
   * Emits the draft's decisions now and again after every write to decisions, including writes for
   * other drafts.
   */
  public override fun observe(draftId: String): Flow<List<Decision>> =
      createFlow(__db, false, arrayOf("decisions"), decisionsForDraft(draftId))

  public override fun observeAnswers(): Flow<List<Decision>> = createFlow(__db, false, arrayOf("decisions")) { _connection ->
    // Only keys starting with "q:" are read. SQLite LIKE ignores ASCII case by default, so
    // "Q:" keys match too.
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM decisions WHERE itemKey LIKE 'q:%'")
    try {
      // Column positions are looked up by name once, before stepping, so a missing column throws
      // at once.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfDraftId: Int = getColumnIndexOrThrow(_stmt, "draftId")
      val _columnIndexOfItemKey: Int = getColumnIndexOrThrow(_stmt, "itemKey")
      val _columnIndexOfChoice: Int = getColumnIndexOrThrow(_stmt, "choice")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _result: MutableList<Decision> = mutableListOf()
      while (_stmt.step()) {
        val _item: Decision
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpDraftId: String
        _tmpDraftId = _stmt.getText(_columnIndexOfDraftId)
        val _tmpItemKey: String
        _tmpItemKey = _stmt.getText(_columnIndexOfItemKey)
        val _tmpChoice: String
        _tmpChoice = _stmt.getText(_columnIndexOfChoice)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        _item = Decision(_tmpId,_tmpDraftId,_tmpItemKey,_tmpChoice,_tmpUpdatedAt)
        _result.add(_item)
      }
      // As in decisionsForDraft, there is no ORDER BY, so answers come in SQLite's order.
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * One-shot read, read-only and outside a transaction. It runs the same query as observe, so both
   * see the same rows.
   */
  public override suspend fun getByDraft(draftId: String): List<Decision> =
      performSuspending(__db, true, false, decisionsForDraft(draftId))

  /**
   * Removes the decision for the exact draftId and itemKey pair. If nothing matches, nothing is
   * deleted and no error is raised.
   */
  public override suspend fun clear(draftId: String, itemKey: String): Unit =
      performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM decisions WHERE draftId = ? AND itemKey = ?")
      try {
        _stmt.bindText(1, draftId)
        _stmt.bindText(2, itemKey)
        // A single step runs the DELETE, which returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
}

/** The decisions of a draft. */
internal fun decisionsForDraft(draftId: String): (SQLiteConnection) -> List<Decision> = { _connection ->
                val _sql: String = "SELECT * FROM decisions WHERE draftId = ?"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                  // The one parameter is bound at index 1, which is SQLite's first.
                  var _argIndex: Int = 1
                  _stmt.bindText(_argIndex, draftId)
                  val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                  val _columnIndexOfDraftId: Int = getColumnIndexOrThrow(_stmt, "draftId")
                  val _columnIndexOfItemKey: Int = getColumnIndexOrThrow(_stmt, "itemKey")
                  val _columnIndexOfChoice: Int = getColumnIndexOrThrow(_stmt, "choice")
                  val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                  // The query has no ORDER BY, so the list comes in whatever order SQLite returns
                  // and callers must not rely on it.
                  val _result: MutableList<Decision> = mutableListOf()
                  // Each step reads one row into a Decision. The loop ends when step returns
                  // false, so a draft with no decisions gives an empty list.
                  while (_stmt.step()) {
                    val _item: Decision
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDraftId: String
                    _tmpDraftId = _stmt.getText(_columnIndexOfDraftId)
                    val _tmpItemKey: String
                    _tmpItemKey = _stmt.getText(_columnIndexOfItemKey)
                    val _tmpChoice: String
                    _tmpChoice = _stmt.getText(_columnIndexOfChoice)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    _item = Decision(_tmpId,_tmpDraftId,_tmpItemKey,_tmpChoice,_tmpUpdatedAt)
                    _result.add(_item)
                  }
                  _result
                } finally {
                  _stmt.close()
                }
              }
