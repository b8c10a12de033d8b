/*
 * Runs one UPDATE that sets an attempt's status, finishedAt and updatedAt together;
 * AssessmentDao_Impl.setStatus hands it to performSuspending as the block to run.
 */
package app.gula.data.db

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress("UNCHECKED_CAST", "ClassName", "RedundantVisibilityModifier", "LocalVariableName", "UNUSED_PARAMETER")
public class AssessmentDaoLambda7(
  __impl: AssessmentDao_Impl,
  private val `$status`: AttemptStatus,
  private val `$finishedAt`: Long?,
  private val `$now`: Long,
  private val `$id`: String,
) : Function1<SQLiteConnection, Int> {
  /**
   * Returns the number of rows the UPDATE changed: 1 when the id exists, 0 otherwise. The
   * statement is closed in finally even if step throws.
   */
  public override fun invoke(__connection: SQLiteConnection): Int {
    val _sql: String = "UPDATE assessment_attempts SET status = ?, finishedAt = ?, updatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = __connection.prepare(_sql)
    return try {
      var _argIndex: Int = 1
      // The status is stored by constant name, matching the insert adapter and
      // __AttemptStatus_stringToEnum.
      val _tmp: String = when (`$status`) {
        AttemptStatus.IN_PROGRESS -> "IN_PROGRESS"
        AttemptStatus.FINISHED -> "FINISHED"
      }
      _stmt.bindText(_argIndex, _tmp)
      _argIndex = 2
      // A null finishedAt writes SQL NULL, which clears any earlier finish time.
      if (`$finishedAt` == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, `$finishedAt`)
      }
      _argIndex = 3
      _stmt.bindLong(_argIndex, `$now`)
      _argIndex = 4
      _stmt.bindText(_argIndex, `$id`)
      _stmt.step()
      getTotalChangedRows(__connection)
    } finally {
      _stmt.close()
    }
  }
}
