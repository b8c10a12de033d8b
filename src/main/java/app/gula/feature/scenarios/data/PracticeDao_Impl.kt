/*
 * Implements PracticeDao's insertRun against a Room database. The init block builds one insert
 * adapter, reused on every call, that binds each PracticeRunRow property to one of thirteen
 * positional placeholders of an INSERT into practice_runs. insertRun runs that adapter through
 * performSuspending as a write inside a transaction. The companion maps RunStatus to and from the
 * text stored in the status column.
 */
package app.gula.feature.scenarios.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.Flow
import androidx.sqlite.SQLiteStatement

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "LOCAL_VARIABLE_EVENTUALLY_INITIALISED", "LOCAL_VARIABLE_IMPOSSIBLE_TO_INITIALISE", "NAME_SHADOWING", "OVERRIDE_BY_INLINE", "PRIVATE_LOCAL_VARIABLE_WRITTEN_BUT_NEVER_READ", "UNCHECKED_CAST"])
public class PracticeDao_Impl(
  __db: RoomDatabase,
) : PracticeDao {
  private val __db: RoomDatabase
  private val __insertAdapterOfPracticeRunRow: EntityInsertAdapter<PracticeRunRow>
  init {
    this.__db = __db
    this.__insertAdapterOfPracticeRunRow = object : EntityInsertAdapter<PracticeRunRow>() {
      // There is no conflict clause, so a row that breaks a constraint makes the insert throw
      // instead of replacing anything. The placeholder order must match the bind indices below,
      // and a new column needs both.
      protected override fun createQuery(): String = "INSERT INTO `practice_runs` (`id`,`scenarioId`,`scenarioRevision`,`status`,`startedAt`,`finishedAt`,`elapsedMs`,`timerJson`,`bootCount`,`scriptJson`,`feedbackJson`,`updatedAt`,`sheetScoreJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PracticeRunRow) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.scenarioId)
        // The Int property is widened to the Long that bindLong takes.
        statement.bindLong(3, entity.scenarioRevision.toLong())
        // Stored as the constant's name, for example FINISHED, which matches the literals in
        // PracticeDaoImplLambda5's UPDATE statements.
        statement.bindText(4, __RunStatus_enumToString(entity.status))
        statement.bindLong(5, entity.startedAt)
        // Nullable properties bind SQL NULL explicitly, because bindLong and bindText take
        // non-null values.
        val _tmpFinishedAt: Long? = entity.finishedAt
        if (_tmpFinishedAt == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpFinishedAt)
        }
        statement.bindLong(7, entity.elapsedMs)
        statement.bindText(8, entity.timerJson)
        val _tmpBootCount: Int? = entity.bootCount
        if (_tmpBootCount == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpBootCount.toLong())
        }
        statement.bindText(10, entity.scriptJson)
        statement.bindText(11, entity.feedbackJson)
        statement.bindLong(12, entity.updatedAt)
        val _tmpSheetScoreJson: String? = entity.sheetScoreJson
        if (_tmpSheetScoreJson == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpSheetScoreJson)
        }
      }
    }
  }

  public override suspend fun insertRun(row: PracticeRunRow): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfPracticeRunRow.insert(_connection, row)
  }


  /** Moved from ScenarioLambdas (id 2). */
  public override fun observeAll(): Flow<List<PracticeRunRow>> = createFlow(__db, false, arrayOf("practice_runs")) { _connection ->
        // Runs come back newest first by startedAt.
        val _sql: String = "SELECT * FROM practice_runs ORDER BY startedAt DESC"
        _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfScenarioId: Int = getColumnIndexOrThrow(_stmt, "scenarioId")
          val _columnIndexOfScenarioRevision: Int = getColumnIndexOrThrow(_stmt, "scenarioRevision")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
          val _columnIndexOfFinishedAt: Int = getColumnIndexOrThrow(_stmt, "finishedAt")
          val _columnIndexOfElapsedMs: Int = getColumnIndexOrThrow(_stmt, "elapsedMs")
          val _columnIndexOfTimerJson: Int = getColumnIndexOrThrow(_stmt, "timerJson")
          val _columnIndexOfBootCount: Int = getColumnIndexOrThrow(_stmt, "bootCount")
          val _columnIndexOfScriptJson: Int = getColumnIndexOrThrow(_stmt, "scriptJson")
          val _columnIndexOfFeedbackJson: Int = getColumnIndexOrThrow(_stmt, "feedbackJson")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
          val _columnIndexOfSheetScoreJson: Int = getColumnIndexOrThrow(_stmt, "sheetScoreJson")
          val _result: MutableList<PracticeRunRow> = mutableListOf()
          while (_stmt.step()) {
            val _item: PracticeRunRow
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpScenarioId: String
            _tmpScenarioId = _stmt.getText(_columnIndexOfScenarioId)
            val _tmpScenarioRevision: Int
            _tmpScenarioRevision = _stmt.getLong(_columnIndexOfScenarioRevision).toInt()
            val _tmpStatus: RunStatus
            _tmpStatus = __RunStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
            val _tmpStartedAt: Long
            _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
            val _tmpFinishedAt: Long?
            if (_stmt.isNull(_columnIndexOfFinishedAt)) {
              _tmpFinishedAt = null
            } else {
              _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt)
            }
            val _tmpElapsedMs: Long
            _tmpElapsedMs = _stmt.getLong(_columnIndexOfElapsedMs)
            val _tmpTimerJson: String
            _tmpTimerJson = _stmt.getText(_columnIndexOfTimerJson)
            val _tmpBootCount: Int?
            if (_stmt.isNull(_columnIndexOfBootCount)) {
              _tmpBootCount = null
            } else {
              _tmpBootCount = _stmt.getLong(_columnIndexOfBootCount).toInt()
            }
            val _tmpScriptJson: String
            _tmpScriptJson = _stmt.getText(_columnIndexOfScriptJson)
            val _tmpFeedbackJson: String
            _tmpFeedbackJson = _stmt.getText(_columnIndexOfFeedbackJson)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            val _tmpSheetScoreJson: String?
            if (_stmt.isNull(_columnIndexOfSheetScoreJson)) {
              _tmpSheetScoreJson = null
            } else {
              _tmpSheetScoreJson = _stmt.getText(_columnIndexOfSheetScoreJson)
            }
            _item = PracticeRunRow(_tmpId,_tmpScenarioId,_tmpScenarioRevision,_tmpStatus,_tmpStartedAt,_tmpFinishedAt,_tmpElapsedMs,_tmpTimerJson,_tmpBootCount,_tmpScriptJson,_tmpFeedbackJson,_tmpUpdatedAt,_tmpSheetScoreJson)
            _result.add(_item)
          }
          _result
        }
  }

  public override suspend fun getById(id: String): PracticeRunRow? = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM practice_runs WHERE id = ?").use { _stmt ->
      _stmt.bindText(1, id)
      if (!_stmt.step()) return@use null
      fun text(name: String) = getColumnIndexOrThrow(_stmt, name).let { if (_stmt.isNull(it)) null else _stmt.getText(it) }
      fun long(name: String) = getColumnIndexOrThrow(_stmt, name).let { if (_stmt.isNull(it)) null else _stmt.getLong(it) }
      PracticeRunRow(text("id")!!, text("scenarioId")!!, long("scenarioRevision")!!.toInt(), __RunStatus_stringToEnum(text("status")!!),
        long("startedAt")!!, long("finishedAt"), long("elapsedMs")!!, text("timerJson")!!, long("bootCount")?.toInt(),
        text("scriptJson")!!, text("feedbackJson")!!, long("updatedAt")!!, text("sheetScoreJson"))
    }
  }

  public override suspend fun setSheetScore(id: String, json: String, updatedAt: Long): Unit = setColumn("sheetScoreJson", id, json, updatedAt)

  public override suspend fun setScript(id: String, json: String, updatedAt: Long): Unit = setColumn("scriptJson", id, json, updatedAt)

  public override suspend fun setFeedback(id: String, json: String, updatedAt: Long): Unit = setColumn("feedbackJson", id, json, updatedAt)

  private suspend fun setColumn(column: String, id: String, json: String, updatedAt: Long): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE practice_runs SET `$column` = ?, updatedAt = ? WHERE id = ?").use { _stmt ->
      _stmt.bindText(1, json)
      _stmt.bindLong(2, updatedAt)
      _stmt.bindText(3, id)
      _stmt.step()
    }
  }

  public override suspend fun finish(id: String, finishedAt: Long, elapsedMs: Long, timerJson: String, bootCount: Int?): Int =
    performSuspending(__db, false, true, PracticeDaoImplLambda5(finishedAt, elapsedMs, timerJson, bootCount, id))

  public override suspend fun checkpoint(id: String, timerJson: String, elapsedMs: Long, bootCount: Int?, updatedAt: Long): Int =
    performSuspending(__db, false, true, PracticeDaoImplLambda5(timerJson, elapsedMs, bootCount, updatedAt, id))

  public override suspend fun delete(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM practice_runs WHERE id = ?").use { _stmt ->
      _stmt.bindText(1, id)
      _stmt.step()
    }
  }

  public companion object {
    private fun __RunStatus_enumToString(_value: RunStatus): String = when (_value) {
      RunStatus.IN_PROGRESS -> "IN_PROGRESS"
      RunStatus.FINISHED -> "FINISHED"
    }

    /**
     * Inverse of the mapping above; any other text, such as a lowercase in_progress, throws
     * IllegalArgumentException.
     */
    internal fun __RunStatus_stringToEnum(_value: String): RunStatus = when (_value) {
      "IN_PROGRESS" -> RunStatus.IN_PROGRESS
      "FINISHED" -> RunStatus.FINISHED
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }
}
