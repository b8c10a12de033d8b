package app.gula.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier", "RemoveRedundantQualifierName", "USELESS_CAST", "UNNECESSARY_SAFE_CALL", "KotlinRedundantDiagnosticSuppress")
public class AssessmentDao_Impl(
  __db: RoomDatabase,
) : AssessmentDao {
  public val __db: RoomDatabase

  public val __insertAdapterOfAssessmentAttempt: EntityInsertAdapter<AssessmentAttempt>

  public val __insertAdapterOfAssessmentMessageRow: EntityInsertAdapter<AssessmentMessageRow>

  public val __insertAdapterOfAssessmentEventRow: EntityInsertAdapter<AssessmentEventRow>

  init {
    this.__db = __db
    this.__insertAdapterOfAssessmentAttempt = object : EntityInsertAdapter<AssessmentAttempt>() {
      // A row whose id already exists makes the insert fail with a constraint error rather than
      // replace the stored attempt.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `assessment_attempts` (`id`,`sequence`,`mode`,`rubricId`,`status`,`startedAt`,`finishedAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?)"

      // Bind indices follow the column order in createQuery, so reordering either side puts values
      // into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: AssessmentAttempt) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.sequence.toLong())
        // Enums are stored as their constant names, so renaming a constant leaves existing rows
        // that the matching stringToEnum reader rejects.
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
        val _tmpFinishedAt: Long? = entity.finishedAt
        // A null value is bound as SQL NULL. The other nullable columns below follow the same
        // pattern.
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
      // nullif turns the default id 0 into NULL, so SQLite assigns the next rowid. Any nonzero id
      // is inserted exactly as given.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `assessment_messages` (`id`,`attemptId`,`seq`,`text`,`source`,`heardText`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AssessmentMessageRow) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.attemptId)
        // Int fields widen to Long without loss because only bindLong is available for integers.
        statement.bindLong(3, entity.seq.toLong())
        statement.bindText(4, entity.text)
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
        // afterSeq is never null, so it is bound directly, unlike step and messageSeq.
        statement.bindLong(4, entity.afterSeq.toLong())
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

  public override suspend fun setStatus(id: String, status: AttemptStatus, finishedAt: Long?, updatedAt: Long): Int =
      performSuspending(__db, false, true, AssessmentDaoLambda7(this, status, finishedAt, updatedAt, id))

  // Map stored enum names back to their constants.
  public companion object {
    /**
     * Text that matches no constant exactly, such as a renamed or lower-case name, throws
     * IllegalArgumentException instead of returning null.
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

    /**
     * Accepts exactly the two names written by the status bindings in the insert adapter and the
     * update.
     */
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
