/*
 * Implements DraftDao for the drafts table on Room's connection API. One insert adapter writes
 * whole Draft rows with INSERT OR REPLACE, and every query or write runs as a block on a
 * SQLiteConnection lent by performSuspending or createFlow. Reads map each column by name into a
 * Draft and turn the kind and status text back into enums through the companion converters, while
 * writes store the enums by name, so both directions depend on the same spellings. observeAll
 * re-runs its query whenever Room reports a change to drafts.
 */
package app.gula.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class DraftDao_Impl(
  __db: RoomDatabase,
) : DraftDao {
  /**
   * Database that every method in this class runs against, through performSuspending or
   * createFlow.
   */
  @JvmField
  public val __db: RoomDatabase

  /**
   * Built once in init and reused by insert for every call.
   */
  @JvmField
  public val __insertAdapterOfDraft: EntityInsertAdapter<Draft>

  init {
    this.__db = __db
    this.__insertAdapterOfDraft = object : EntityInsertAdapter<Draft>() {
      // OR REPLACE makes an insert that clashes with a unique constraint replace the old row
      // instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `drafts` (`id`,`sequence`,`label`,`kind`,`status`,`notesText`,`pcrText`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 9 follow the column list above. Kind and status are bound as their enum
      // name, which is the text the companion converters read back.
      protected override fun bind(statement: SQLiteStatement, entity: Draft) {
        statement.bindText(1, entity.id)
        // The Int sequence is widened for bindLong, and reads narrow it back with toInt.
        statement.bindLong(2, entity.sequence.toLong())
        statement.bindText(3, entity.label)
        statement.bindText(4, entity.kind.name)
        statement.bindText(5, entity.status.name)
        statement.bindText(6, entity.notesText)
        statement.bindText(7, entity.pcrText)
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.updatedAt)
      }
    }
  }

  /**
   * Returns the draft with this id, or null when no row matches.
   */
  public override suspend fun get(id: String): Draft? {
    val _sql: String = "SELECT * FROM drafts WHERE id = ?"
    // The flags ask for a read-only call outside a transaction, and the block runs on a connection
    // held only for its duration.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement whether mapping succeeds or throws, for example on
      // unknown enum text.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Columns are found by name, so the mapping does not depend on the column order of SELECT
        // *, and a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotesText: Int = getColumnIndexOrThrow(_stmt, "notesText")
        val _columnIndexOfPcrText: Int = getColumnIndexOrThrow(_stmt, "pcrText")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: Draft?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSequence: Int
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpKind: DraftKind
          // Throws through the companion converter if the stored text is not a known DraftKind
          // name.
          _tmpKind = __DraftKind_stringToEnum(_stmt.getText(_columnIndexOfKind))
          val _tmpStatus: DraftStatus
          _tmpStatus = __DraftStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
          val _tmpNotesText: String
          _tmpNotesText = _stmt.getText(_columnIndexOfNotesText)
          val _tmpPcrText: String
          _tmpPcrText = _stmt.getText(_columnIndexOfPcrText)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = Draft(_tmpId,_tmpSequence,_tmpLabel,_tmpKind,_tmpStatus,_tmpNotesText,_tmpPcrText,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every draft with the newest updatedAt first, and an empty table emits an empty list. The
   * query is re-run after each write Room sees on drafts.
   */
  public override fun observeAll(): Flow<List<Draft>> = createFlow(__db, false, arrayOf("drafts")) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM drafts ORDER BY updatedAt DESC")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
          val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
          val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfNotesText: Int = getColumnIndexOrThrow(_stmt, "notesText")
          val _columnIndexOfPcrText: Int = getColumnIndexOrThrow(_stmt, "pcrText")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
          val _result: MutableList<Draft> = mutableListOf()
          // Each step advances one row until the result is exhausted.
          while (_stmt.step()) {
            val _item: Draft
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpSequence: Int
            _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
            val _tmpLabel: String
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
            val _tmpKind: DraftKind
            _tmpKind = DraftDao_Impl.__DraftKind_stringToEnum(_stmt.getText(_columnIndexOfKind))
            val _tmpStatus: DraftStatus
            _tmpStatus = DraftDao_Impl.__DraftStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
            val _tmpNotesText: String
            _tmpNotesText = _stmt.getText(_columnIndexOfNotesText)
            val _tmpPcrText: String
            _tmpPcrText = _stmt.getText(_columnIndexOfPcrText)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            _item = Draft(_tmpId,_tmpSequence,_tmpLabel,_tmpKind,_tmpStatus,_tmpNotesText,_tmpPcrText,_tmpCreatedAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
  }

  /**
   * Returns the highest sequence for the kind. For example, CALL rows with sequences 1, 2 and 5
   * give 5, and with no CALL rows MAX yields NULL, which COALESCE turns into 0.
   */
  public override suspend fun maxSequence(kind: DraftKind): Int = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare("SELECT COALESCE(MAX(sequence), 0) FROM drafts WHERE kind = ?")
                try {
                    // The literal names must match the kind.name text that the insert adapter
                    // writes.
                    val _tmp: String = when (kind) {
                        DraftKind.CALL -> "CALL"
                        DraftKind.PRACTICE -> "PRACTICE"
                    }
                    _stmt.bindText(1, _tmp)
                    if (_stmt.step()) _stmt.getLong(0).toInt() else 0
                } finally {
                    _stmt.close()
                }
  }

  /**
   * Runs writable and inside a transaction, so an insert with a clashing id replaces the stored
   * row.
   */
  public override suspend fun insert(draft: Draft): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDraft.insert(_connection, draft)
  }

  /**
   * The label, text, updatedAt and id values are handed to DraftDaoUpdateLambda in an order that
   * differs from the parameter order, followed by a distinct trailing number for each method.
   */
  public override suspend fun rename(label: String, updatedAt: Long, id: String): Int =
      performSuspending(__db, false, true, DraftDaoUpdateLambda(label, updatedAt, id, 0))

  public override suspend fun updateNotesText(id: String, text: String, updatedAt: Long): Int =
      performSuspending(__db, false, true, DraftDaoUpdateLambda(text, updatedAt, id, 1))

  public override suspend fun updatePcrText(id: String, text: String, updatedAt: Long): Int =
      performSuspending(__db, false, true, DraftDaoUpdateLambda(text, updatedAt, id, 2))

  /**
   * Uses a different DraftDaoUpdateLambda constructor, one that also receives this DAO.
   */
  public override suspend fun setStatus(id: String, status: DraftStatus, updatedAt: Long): Int =
      performSuspending(__db, false, true, DraftDaoUpdateLambda(this, status, updatedAt, id))

  /**
   * Changes only updatedAt, which moves the draft to the front of observeAll's order. Returns 0
   * when no draft has this id.
   */
  public override suspend fun touch(id: String, updatedAt: Long): Int = performSuspending(__db, false, true) { connection ->
                val str: String = "UPDATE drafts SET updatedAt = ? WHERE id = ?"
                val statement: SQLiteStatement = connection.prepare(str)
                try {
                    statement.bindLong(1, updatedAt)
                    statement.bindText(2, id)
                    statement.step()
                    // Reads the connection's changed-row count straight after step, before any
                    // other write on this connection could alter it.
                    getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
  }

  /**
   * The block comes from deleteDraft, and an unknown id changes nothing.
   */
  public override suspend fun delete(id: String): Unit = performSuspending(__db, false, true, deleteDraft(id))

  /**
   * Runs in a transaction, and any active observeAll flow then emits an empty list.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
        // A single step() runs the DELETE and removes every row.
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM drafts")
        try {
          _stmt.step()
        } finally {
          _stmt.close()
        }
        Unit
  }

  /**
   * Converts stored text back to enums, and any other text, including a different letter case,
   * throws IllegalStateException from error().
   */
  public companion object {
    @JvmStatic
    public fun __DraftKind_stringToEnum(_value: String): DraftKind = when (_value) {
      "CALL" -> DraftKind.CALL
      "PRACTICE" -> DraftKind.PRACTICE
      else -> error("Can't convert value to enum, unknown value: " + _value)
    }

    @JvmStatic
    public fun __DraftStatus_stringToEnum(_value: String): DraftStatus = when (_value) {
      "DRAFT" -> DraftStatus.DRAFT
      "COMPLETED" -> DraftStatus.COMPLETED
      else -> error("Can't convert value to enum, unknown value: " + _value)
    }
  }
}

/** Deletes a draft. */
internal fun deleteDraft(id: String): (SQLiteConnection) -> Unit = { raw ->
        val stmt = raw.prepare("DELETE FROM drafts WHERE id = ?")
        try {
          // Closing the statement in finally releases it even when step throws.
          stmt.bindText(1, id)
          stmt.step()
        } finally {
          stmt.close()
        }
      }
