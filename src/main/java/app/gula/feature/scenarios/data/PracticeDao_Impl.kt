/*
 * Implements PracticeDao's insertRun against a Room database. The init block builds one insert
 * adapter, reused on every call, that binds each PracticeRunRow property to one of nineteen
 * positional placeholders of an INSERT into practice_runs. insertRun runs that adapter through
 * performSuspending as a write inside a transaction. The companion maps RunStatus to and from the
 * text stored in the status column.
 */
package app.gula.feature.scenarios.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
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
      protected override fun createQuery(): String = "INSERT INTO `practice_runs` (`id`,`scenarioId`,`targetArtifactId`,`manifestJson`,`studyMinutes`,`studyPausedMs`,`studyStartedAt`,`dueChecksMs`,`inSessionVisits`,`timerJson`,`grammarPracticed`,`status`,`startedAt`,`finishedAt`,`elapsedMs`,`bootCount`,`llmEvalJson`,`updatedAt`,`completed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PracticeRunRow) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.scenarioId)
        statement.bindText(3, entity.targetArtifactId)
        statement.bindText(4, entity.manifestJson)
        // The Int property is widened to the Long that bindLong takes.
        statement.bindLong(5, entity.studyMinutes.toLong())
        statement.bindLong(6, entity.studyPausedMs)
        // Nullable properties bind SQL NULL explicitly, because bindLong and bindText take
        // non-null values.
        val _tmpStudyStartedAt: Long? = entity.studyStartedAt
        if (_tmpStudyStartedAt == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpStudyStartedAt)
        }
        statement.bindText(8, entity.dueChecksMs)
        statement.bindText(9, entity.inSessionVisits)
        val _tmpTimerJson: String? = entity.timerJson
        if (_tmpTimerJson == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpTimerJson)
        }
        statement.bindText(11, entity.grammarPracticed)
        // Stored as the constant's name, for example FINISHED, which matches the literals in
        // PracticeDaoImplLambda5's UPDATE statements.
        statement.bindText(12, __RunStatus_enumToString(entity.status))
        statement.bindLong(13, entity.startedAt)
        val _tmpFinishedAt: Long? = entity.finishedAt
        if (_tmpFinishedAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpFinishedAt)
        }
        statement.bindLong(15, entity.elapsedMs)
        val _tmpBootCount: Int? = entity.bootCount
        if (_tmpBootCount == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpBootCount.toLong())
        }
        val _tmpLlmEvalJson: String? = entity.llmEvalJson
        if (_tmpLlmEvalJson == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpLlmEvalJson)
        }
        statement.bindLong(18, entity.updatedAt)
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        val _tmp: Int = if (entity.completed) 1 else 0
        statement.bindLong(19, _tmp.toLong())
      }
    }
  }

  public override suspend fun insertRun(row: PracticeRunRow): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfPracticeRunRow.insert(_connection, row)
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
    private fun __RunStatus_stringToEnum(_value: String): RunStatus = when (_value) {
      "IN_PROGRESS" -> RunStatus.IN_PROGRESS
      "FINISHED" -> RunStatus.FINISHED
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }
}
