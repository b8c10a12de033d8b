package app.gula.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class RevisionDao_Impl(
  __db: RoomDatabase,
) : RevisionDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRevision: EntityInsertAdapter<Revision>
  init {
    this.__db = __db
    this.__insertAdapterOfRevision = object : EntityInsertAdapter<Revision>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `revisions` (`id`,`draftId`,`field`,`content`,`reason`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Revision) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.draftId)
        statement.bindText(3, __DraftField_enumToString(entity.field))
        statement.bindText(4, entity.content)
        statement.bindText(5, __RevisionReason_enumToString(entity.reason))
        statement.bindLong(6, entity.createdAt)
      }
    }
  }

  public override suspend fun insert(revision: Revision): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfRevision.insertAndReturnId(_connection, revision)
    _result
  }

  public override suspend fun latest(draftId: String, field: DraftField): Revision? {
    val _sql: String = "SELECT * FROM revisions WHERE draftId = ? AND field = ? ORDER BY createdAt DESC, id DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, draftId)
        _argIndex = 2
        _stmt.bindText(_argIndex, __DraftField_enumToString(field))
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDraftId: Int = getColumnIndexOrThrow(_stmt, "draftId")
        val _columnIndexOfField: Int = getColumnIndexOrThrow(_stmt, "field")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: Revision?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDraftId: String
          _tmpDraftId = _stmt.getText(_columnIndexOfDraftId)
          val _tmpField: DraftField
          _tmpField = __DraftField_stringToEnum(_stmt.getText(_columnIndexOfField))
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpReason: RevisionReason
          _tmpReason = __RevisionReason_stringToEnum(_stmt.getText(_columnIndexOfReason))
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = Revision(_tmpId,_tmpDraftId,_tmpField,_tmpContent,_tmpReason,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getById(id: Long): Revision? {
    val _sql: String = "SELECT * FROM revisions WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDraftId: Int = getColumnIndexOrThrow(_stmt, "draftId")
        val _columnIndexOfField: Int = getColumnIndexOrThrow(_stmt, "field")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        if (_stmt.step()) {
          Revision(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfDraftId),
              __DraftField_stringToEnum(_stmt.getText(_columnIndexOfField)), _stmt.getText(_columnIndexOfContent),
              __RevisionReason_stringToEnum(_stmt.getText(_columnIndexOfReason)), _stmt.getLong(_columnIndexOfCreatedAt))
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun byReason(reason: RevisionReason): List<Revision> = performSuspending(__db, true, false) { _connection2 ->
                val _stmt2: SQLiteStatement = _connection2.prepare("SELECT * FROM revisions WHERE reason = ?")
                try {
                    _stmt2.bindText(1, RevisionDao_Impl.__RevisionReason_enumToString(reason))
                    // Column indexes are looked up by name once, before the loop. A renamed or
                    // missing column throws here, not per row. No matching rows gives an empty
                    // list.
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt2, "id")
                    val _columnIndexOfDraftId = getColumnIndexOrThrow(_stmt2, "draftId")
                    val _columnIndexOfField = getColumnIndexOrThrow(_stmt2, "field")
                    val _columnIndexOfContent = getColumnIndexOrThrow(_stmt2, "content")
                    val _columnIndexOfReason = getColumnIndexOrThrow(_stmt2, "reason")
                    val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt2, "createdAt")
                    val revisions = ArrayList<Revision>()
                    while (_stmt2.step()) {
                        val tmpId = _stmt2.getLong(_columnIndexOfId)
                        val tmpDraftId = _stmt2.getText(_columnIndexOfDraftId)
                        val tmpField: DraftField = RevisionDao_Impl.__DraftField_stringToEnum(_stmt2.getText(_columnIndexOfField))
                        val tmpContent = _stmt2.getText(_columnIndexOfContent)
                        val tmpReason: RevisionReason = RevisionDao_Impl.__RevisionReason_stringToEnum(_stmt2.getText(_columnIndexOfReason))
                        val tmpCreatedAt = _stmt2.getLong(_columnIndexOfCreatedAt)
                        revisions.add(Revision(tmpId, tmpDraftId, tmpField, tmpContent, tmpReason, tmpCreatedAt))
                    }
                    revisions
                } finally {
                    _stmt2.close()
                }
  }

  public override suspend fun trimAutosaves(
    draftId: String,
    field: DraftField,
    keep: Int,
  ): Unit {
    val _sql: String = """
        |
        |        DELETE FROM revisions
        |        WHERE draftId = ? AND field = ? AND reason IN ('AUTOSAVE', 'SESSION_END')
        |          AND id NOT IN (
        |            SELECT id FROM revisions
        |            WHERE draftId = ? AND field = ? AND reason IN ('AUTOSAVE', 'SESSION_END')
        |            ORDER BY createdAt DESC, id DESC
        |            LIMIT ?
        |          )
        |        
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, draftId)
        _argIndex = 2
        _stmt.bindText(_argIndex, __DraftField_enumToString(field))
        _argIndex = 3
        _stmt.bindText(_argIndex, draftId)
        _argIndex = 4
        _stmt.bindText(_argIndex, __DraftField_enumToString(field))
        _argIndex = 5
        _stmt.bindLong(_argIndex, keep.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    private fun __DraftField_enumToString(_value: DraftField): String = when (_value) {
      DraftField.NOTES -> "NOTES"
      DraftField.PCR -> "PCR"
    }

    internal fun __DraftField_stringToEnum(_value: String): DraftField = when (_value) {
      "NOTES" -> DraftField.NOTES
      "PCR" -> DraftField.PCR
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    private fun __RevisionReason_enumToString(_value: RevisionReason): String = when (_value) {
      RevisionReason.AUTOSAVE -> "AUTOSAVE"
      RevisionReason.SESSION_END -> "SESSION_END"
      RevisionReason.MANUAL -> "MANUAL"
      RevisionReason.BEFORE_RESTORE -> "BEFORE_RESTORE"
      RevisionReason.BEFORE_GENERATE -> "BEFORE_GENERATE"
      RevisionReason.GENERATED -> "GENERATED"
    }

    internal fun __RevisionReason_stringToEnum(_value: String): RevisionReason = when (_value) {
      "AUTOSAVE" -> RevisionReason.AUTOSAVE
      "SESSION_END" -> RevisionReason.SESSION_END
      "MANUAL" -> RevisionReason.MANUAL
      "BEFORE_RESTORE" -> RevisionReason.BEFORE_RESTORE
      "BEFORE_GENERATE" -> RevisionReason.BEFORE_GENERATE
      "GENERATED" -> RevisionReason.GENERATED
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }
}
