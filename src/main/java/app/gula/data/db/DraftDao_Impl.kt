package app.gula.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

/**
 * Room DAO for the `drafts` table. Enum columns hold the constant's name, so renaming a DraftKind
 * or DraftStatus constant makes rows already stored unreadable.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class DraftDao_Impl(
  __db: RoomDatabase,
) {
  @JvmField
  public val __db: RoomDatabase

  @JvmField
  public val __insertAdapterOfDraft: EntityInsertAdapter<Draft>

  init {
    this.__db = __db
    this.__insertAdapterOfDraft = object : EntityInsertAdapter<Draft>() {
      // OR REPLACE deletes a row that conflicts on a unique key and inserts this one, so a second
      // save with the same key overwrites the first instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `drafts` (`id`,`sequence`,`label`,`kind`,`status`,`notesText`,`pcrText`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Draft) {
        statement.bindText(1, entity.id)
        // The Int sequence is widened to a Long for binding and narrowed back with toInt() when
        // read.
        statement.bindLong(2, entity.sequence.toLong())
        statement.bindText(3, entity.label)
        // The name is stored, not the ordinal, so reordering the constants is harmless but
        // renaming one is not.
        statement.bindText(4, entity.kind.name)
        statement.bindText(5, entity.status.name)
        statement.bindText(6, entity.notesText)
        statement.bindText(7, entity.pcrText)
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.updatedAt)
      }
    }
  }

  public suspend fun get(id: String): Draft? {
    val _sql: String = "SELECT * FROM drafts WHERE id = ?"
    // The arguments mark the work as read-only and not run inside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Every column is resolved by name before stepping, so a table missing any of them throws
        // here even when no row matches.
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
        // Closed in finally so the statement is released even when a column lookup or enum
        // conversion throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * An unknown stored value throws IllegalStateException rather than mapping to a default.
     */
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
