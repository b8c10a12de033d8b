/*
 * Implements AssessmentDao on a Room database for three tables: assessment_attempts,
 * assessment_messages and assessment_events. Writes run through performSuspending as writable
 * transactions, and one-shot reads run read-only without a transaction. The observe methods return
 * Flows from createFlow, which re-run their SELECT whenever their table is invalidated. Enum
 * fields are stored as constant names in text columns and turned back into constants by the
 * companion converters, so what the insert adapters and setStatus write comes back through the
 * observe and get methods.
 */
package app.gula.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/**
 * Takes the RoomDatabase that every query runs on. The three insert adapters are built once in
 * init and reused by every insert call.
 */
@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier", "RemoveRedundantQualifierName", "USELESS_CAST", "UNNECESSARY_SAFE_CALL", "KotlinRedundantDiagnosticSuppress")
public class AssessmentDao_Impl(
  __db: RoomDatabase,
) : AssessmentDao {
  /**
   * Shared by every method: each performSuspending and createFlow call gets its connection from
   * this database.
   */
  public val __db: RoomDatabase

  public val __insertAdapterOfAssessmentAttempt: EntityInsertAdapter<AssessmentAttempt>

  public val __insertAdapterOfAssessmentMessageRow: EntityInsertAdapter<AssessmentMessageRow>

  public val __insertAdapterOfAssessmentEventRow: EntityInsertAdapter<AssessmentEventRow>

  init {
    this.__db = __db
    this.__insertAdapterOfAssessmentAttempt = object : EntityInsertAdapter<AssessmentAttempt>() {
      // INSERT OR ABORT makes a second insert with an existing id fail with a constraint error
      // instead of replacing the row. The eight placeholders are bound in the same order in bind
      // below.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `assessment_attempts` (`id`,`sequence`,`mode`,`rubricId`,`status`,`startedAt`,`finishedAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AssessmentAttempt) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.sequence.toLong())
        // The when must list every AssessmentMode constant, and __AssessmentMode_stringToEnum must
        // accept the same names, or reads of the row will throw.
        val _tmp: String = when (entity.mode) {
          AssessmentMode.LEARNING -> "LEARNING"
          AssessmentMode.STRICT -> "STRICT"
        }
        statement.bindText(3, _tmp)
        statement.bindText(4, entity.rubricId)
        val _tmp_1: String = when (entity.status) {
          AttemptStatus.IN_PROGRESS -> "IN_PROGRESS"
          AttemptStatus.FINISHED -> "FINISHED"
        }
        statement.bindText(5, _tmp_1)
        statement.bindLong(6, entity.startedAt)
        // A null finishedAt is stored as SQL NULL, which the readers turn back into null through
        // isNull.
        val _tmpFinishedAt: Long? = entity.finishedAt
        if (_tmpFinishedAt == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpFinishedAt)
        }
        statement.bindLong(8, entity.updatedAt)
      }
    }
    this.__insertAdapterOfAssessmentMessageRow = object :
        EntityInsertAdapter<AssessmentMessageRow>() {
      // nullif(?, 0) turns the default id 0L into NULL, so SQLite assigns a fresh row id; a
      // nonzero id is inserted as given and aborts if it already exists. Example: a row built with
      // id = 0 gets a generated id, while one with id = 7 is stored as 7.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `assessment_messages` (`id`,`attemptId`,`seq`,`text`,`source`,`heardText`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AssessmentMessageRow) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.attemptId)
        statement.bindLong(3, entity.seq.toLong())
        statement.bindText(4, entity.text)
        // The source name written here must match what __MessageSource_stringToEnum accepts.
        val _tmp: String = when (entity.source) {
          MessageSource.TYPED -> "TYPED"
          MessageSource.VOICE -> "VOICE"
          MessageSource.VOICE_EDITED -> "VOICE_EDITED"
        }
        statement.bindText(5, _tmp)
        val _tmpHeardText: String? = entity.heardText
        if (_tmpHeardText == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpHeardText)
        }
        statement.bindLong(7, entity.createdAt)
      }
    }
    this.__insertAdapterOfAssessmentEventRow = object : EntityInsertAdapter<AssessmentEventRow>() {
      // Uses the same id rule as messages: an id of 0 becomes NULL and gets a generated value.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `assessment_events` (`id`,`attemptId`,`kind`,`afterSeq`,`step`,`componentId`,`messageSeq`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AssessmentEventRow) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.attemptId)
        val _tmp: String = when (entity.kind) {
          AssessmentEventKind.GRANT -> "GRANT"
          AssessmentEventKind.DENY -> "DENY"
          AssessmentEventKind.MISSING -> "MISSING"
          AssessmentEventKind.HINT -> "HINT"
          AssessmentEventKind.CHECKLIST -> "CHECKLIST"
        }
        statement.bindText(3, _tmp)
        statement.bindLong(4, entity.afterSeq.toLong())
        // step, componentId and messageSeq are each optional and stored as NULL when absent; every
        // other column is always bound with a value.
        val _tmpStep: Int? = entity.step
        if (_tmpStep == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpStep.toLong())
        }
        val _tmpComponentId: String? = entity.componentId
        if (_tmpComponentId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpComponentId)
        }
        val _tmpMessageSeq: Int? = entity.messageSeq
        if (_tmpMessageSeq == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpMessageSeq.toLong())
        }
        statement.bindLong(8, entity.createdAt)
      }
    }
  }

  /**
   * Passes updatedAt into the lambda's now slot, so one statement sets status, finishedAt and
   * updatedAt. Because id is the primary key, the result is 1 for an existing attempt and 0 for an
   * unknown id.
   */
  public override suspend fun setStatus(id: String, status: AttemptStatus, finishedAt: Long?, updatedAt: Long): Int =
      performSuspending(__db, false, true, AssessmentDaoLambda7(this, status, finishedAt, updatedAt, id))

  /**
   * Fails with a constraint error on a duplicate id, because the adapter uses INSERT OR ABORT.
   */
  public override suspend fun insert(attempt: AssessmentAttempt): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAssessmentAttempt.insert(_connection, attempt)
  }

  /**
   * Returns Unit, so a generated message id is not reported to the caller; it only shows up
   * through observeMessages.
   */
  public override suspend fun insertMessage(message: AssessmentMessageRow): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAssessmentMessageRow.insert(_connection, message)
  }

  public override suspend fun insertEvent(event: AssessmentEventRow): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAssessmentEventRow.insert(_connection, event)
  }

  /**
   * Emits the whole events table, grouped by attemptId and ordered by id within each attempt, and
   * emits again after any write that invalidates assessment_events.
   */
  public override fun observeEvents(): Flow<List<AssessmentEventRow>> = createFlow(__db, false, arrayOf("assessment_events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM assessment_events ORDER BY attemptId, id")
      try {
        // Column indices are looked up by name once per run of the query, so the loop does not
        // depend on column order; a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAttemptId: Int = getColumnIndexOrThrow(_stmt, "attemptId")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfAfterSeq: Int = getColumnIndexOrThrow(_stmt, "afterSeq")
        val _columnIndexOfStep: Int = getColumnIndexOrThrow(_stmt, "step")
        val _columnIndexOfComponentId: Int = getColumnIndexOrThrow(_stmt, "componentId")
        val _columnIndexOfMessageSeq: Int = getColumnIndexOrThrow(_stmt, "messageSeq")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<AssessmentEventRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: AssessmentEventRow
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAttemptId: String
          _tmpAttemptId = _stmt.getText(_columnIndexOfAttemptId)
          val _tmpKind: AssessmentEventKind
          // Throws IllegalArgumentException for a kind name the companion does not know, which
          // fails this run of the Flow's query.
          _tmpKind = AssessmentDao_Impl.__AssessmentEventKind_stringToEnum(_stmt.getText(_columnIndexOfKind))
          val _tmpAfterSeq: Int
          // Integer columns come back as Long and are narrowed to Int to match the row class.
          _tmpAfterSeq = _stmt.getLong(_columnIndexOfAfterSeq).toInt()
          // Each nullable column is checked with isNull before reading, so SQL NULL becomes Kotlin
          // null rather than 0.
          val _tmpStep: Int?
          if (_stmt.isNull(_columnIndexOfStep)) {
            _tmpStep = null
          } else {
            _tmpStep = _stmt.getLong(_columnIndexOfStep).toInt()
          }
          val _tmpComponentId: String?
          if (_stmt.isNull(_columnIndexOfComponentId)) {
            _tmpComponentId = null
          } else {
            _tmpComponentId = _stmt.getText(_columnIndexOfComponentId)
          }
          val _tmpMessageSeq: Int?
          if (_stmt.isNull(_columnIndexOfMessageSeq)) {
            _tmpMessageSeq = null
          } else {
            _tmpMessageSeq = _stmt.getLong(_columnIndexOfMessageSeq).toInt()
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = AssessmentEventRow(_tmpId,_tmpAttemptId,_tmpKind,_tmpAfterSeq,_tmpStep,_tmpComponentId,_tmpMessageSeq,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
  }

  /**
   * Lists the most recently updated attempts first. setStatus and touch both write updatedAt, so
   * either call moves an attempt to the front of the next emission.
   */
  public override fun observeAttempts(): Flow<List<AssessmentAttempt>> = createFlow(__db, false, arrayOf("assessment_attempts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM assessment_attempts ORDER BY updatedAt DESC")
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mode")
        val _columnIndexOfRubricId: Int = getColumnIndexOrThrow(_stmt, "rubricId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
        val _columnIndexOfFinishedAt: Int = getColumnIndexOrThrow(_stmt, "finishedAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<AssessmentAttempt> = mutableListOf()
        while (_stmt.step()) {
          val _item: AssessmentAttempt
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSequence: Int
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpMode: AssessmentMode
          _tmpMode = AssessmentDao_Impl.__AssessmentMode_stringToEnum(_stmt.getText(_columnIndexOfMode))
          val _tmpRubricId: String
          _tmpRubricId = _stmt.getText(_columnIndexOfRubricId)
          val _tmpStatus: AttemptStatus
          _tmpStatus = AssessmentDao_Impl.__AttemptStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
          val _tmpStartedAt: Long
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
          val _tmpFinishedAt: Long?
          if (_stmt.isNull(_columnIndexOfFinishedAt)) {
            _tmpFinishedAt = null
          } else {
            _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = AssessmentAttempt(_tmpId,_tmpSequence,_tmpMode,_tmpRubricId,_tmpStatus,_tmpStartedAt,_tmpFinishedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
  }

  /**
   * Groups messages by attempt and orders them by their per-attempt seq, not by the generated id.
   */
  public override fun observeMessages(): Flow<List<AssessmentMessageRow>> = createFlow(__db, false, arrayOf("assessment_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM assessment_messages ORDER BY attemptId, seq")
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAttemptId: Int = getColumnIndexOrThrow(_stmt, "attemptId")
        val _columnIndexOfSeq: Int = getColumnIndexOrThrow(_stmt, "seq")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfHeardText: Int = getColumnIndexOrThrow(_stmt, "heardText")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<AssessmentMessageRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: AssessmentMessageRow
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAttemptId: String
          _tmpAttemptId = _stmt.getText(_columnIndexOfAttemptId)
          val _tmpSeq: Int
          _tmpSeq = _stmt.getLong(_columnIndexOfSeq).toInt()
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpSource: MessageSource
          _tmpSource = AssessmentDao_Impl.__MessageSource_stringToEnum(_stmt.getText(_columnIndexOfSource))
          val _tmpHeardText: String?
          if (_stmt.isNull(_columnIndexOfHeardText)) {
            _tmpHeardText = null
          } else {
            _tmpHeardText = _stmt.getText(_columnIndexOfHeardText)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = AssessmentMessageRow(_tmpId,_tmpAttemptId,_tmpSeq,_tmpText,_tmpSource,_tmpHeardText,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
  }

  /**
   * COALESCE makes an empty table give 0 instead of NULL. Example: stored sequences 1, 2 and 5
   * give 5, and no attempts give 0.
   */
  public override suspend fun maxSequence(): Int = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT COALESCE(MAX(sequence), 0) FROM assessment_attempts")
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          // An aggregate SELECT always yields one row, so this branch is only a fallback.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
  }

  /**
   * Changes only updatedAt, which reorders the attempt in observeAttempts. Returns the number of
   * rows changed, which is 0 for an unknown id.
   */
  public override suspend fun touch(updatedAt: Long, id: String): Int = performSuspending(__db, false, true) { connection ->
      val sql2: String = "UPDATE assessment_attempts SET updatedAt = ? WHERE id = ?"
      val statement: SQLiteStatement = connection.prepare(sql2)
      try {
          statement.bindLong(1, updatedAt)
          statement.bindText(2, id)
          statement.step()
          // Counts the rows changed by the UPDATE just stepped on this connection, so it must run
          // before any other statement on that connection.
          getTotalChangedRows(connection)
      } finally {
          statement.close()
      }
  }

  /**
   * A primary-key lookup, so at most one row matches; returns null when none does.
   */
  public override suspend fun getAttempt(id: String): AssessmentAttempt? = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM assessment_attempts WHERE id = ?")
    try {
      _stmt.bindText(1, id)
      if (_stmt.step()) {
        // Column indices are resolved by name inside the constructor call, and finishedAt is read
        // as null when its column is NULL.
        AssessmentAttempt(
          _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
          _stmt.getLong(getColumnIndexOrThrow(_stmt, "sequence")).toInt(),
          __AssessmentMode_stringToEnum(_stmt.getText(getColumnIndexOrThrow(_stmt, "mode"))),
          _stmt.getText(getColumnIndexOrThrow(_stmt, "rubricId")),
          __AttemptStatus_stringToEnum(_stmt.getText(getColumnIndexOrThrow(_stmt, "status"))),
          _stmt.getLong(getColumnIndexOrThrow(_stmt, "startedAt")),
          getColumnIndexOrThrow(_stmt, "finishedAt").let { if (_stmt.isNull(it)) null else _stmt.getLong(it) },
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
   * Number of messages stored for one attempt; 0 when it has none.
   */
  public override suspend fun countMessages(attemptId: String): Int = count("SELECT COUNT(*) FROM assessment_messages WHERE attemptId = ?", attemptId)

  /**
   * Reuses count because that helper only reads the single value in the first column, and COALESCE
   * gives 0 for an attempt without messages. Example: seqs 1, 2 and 4 give 4 here, while
   * countMessages gives 3.
   */
  public override suspend fun lastMessageSeq(attemptId: String): Int =
      count("SELECT COALESCE(MAX(seq), 0) FROM assessment_messages WHERE attemptId = ?", attemptId)

  /**
   * Runs through change, which reports no row count, so deleting an id that does not exist
   * completes without error.
   */
  public override suspend fun delete(id: String): Unit = change("DELETE FROM assessment_attempts WHERE id = ?") { it.bindText(1, id) }

  /**
   * Deletes one event row by its generated id, as carried in AssessmentEventRow.id from
   * observeEvents.
   */
  public override suspend fun deleteCorrection(eventId: Long): Unit = change("DELETE FROM assessment_events WHERE id = ?") { it.bindLong(1, eventId) }

  /**
   * Shared read helper: it binds attemptId to the first placeholder in read-only mode and returns
   * the first column of the first row as an Int, or 0 if no row comes back.
   */
  private suspend fun count(sql: String, attemptId: String): Int = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      _stmt.bindText(1, attemptId)
      if (_stmt.step()) _stmt.getLong(0).toInt() else 0
    } finally {
      _stmt.close()
    }
  }

  /**
   * Shared write helper: it prepares sql, lets bind fill the placeholders, steps once inside a
   * write transaction and closes the statement even on failure. It reports no changed-row count.
   */
  private suspend fun change(sql: String, bind: (SQLiteStatement) -> Unit): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      bind(_stmt)
      _stmt.step()
    } finally {
      _stmt.close()
    }
    // Makes the block's result Unit whatever step returned, matching the declared type.
    Unit
  }

  // Map stored enum names back to their constants.
  public companion object {
    /**
     * Each converter accepts exactly the names the write side binds and throws
     * IllegalArgumentException for any other text. A new enum constant therefore needs a branch
     * here as well as in the matching write-side when.
     */
    @JvmStatic
    public fun __AssessmentEventKind_stringToEnum(_value: String): AssessmentEventKind = when (_value) {
      "GRANT" -> AssessmentEventKind.GRANT
      "DENY" -> AssessmentEventKind.DENY
      "MISSING" -> AssessmentEventKind.MISSING
      "HINT" -> AssessmentEventKind.HINT
      "CHECKLIST" -> AssessmentEventKind.CHECKLIST
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    @JvmStatic
    public fun __AssessmentMode_stringToEnum(_value: String): AssessmentMode = when (_value) {
      "LEARNING" -> AssessmentMode.LEARNING
      "STRICT" -> AssessmentMode.STRICT
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    @JvmStatic
    public fun __AttemptStatus_stringToEnum(_value: String): AttemptStatus = when (_value) {
      "IN_PROGRESS" -> AttemptStatus.IN_PROGRESS
      "FINISHED" -> AttemptStatus.FINISHED
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    @JvmStatic
    public fun __MessageSource_stringToEnum(_value: String): MessageSource = when (_value) {
      "TYPED" -> MessageSource.TYPED
      "VOICE" -> MessageSource.VOICE
      "VOICE_EDITED" -> MessageSource.VOICE_EDITED
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }
}
