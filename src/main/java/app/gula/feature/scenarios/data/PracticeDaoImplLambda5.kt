/*
 * Packs the arguments of one practice_runs UPDATE into a function object that a connection runs
 * later, returning how many rows changed. Each constructor sets kind and stores its two Long
 * arguments in long1 and long2, with meanings that differ per kind, so invoke must read them back
 * in the matching order. Both statements require status = 'IN_PROGRESS', so an unknown id or an
 * already finished run changes nothing and yields 0.
 */
package app.gula.feature.scenarios.data

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

/**
 * Statement bodies for a practice run: a conditional, status-checked finish (1 iff the run flipped
 * IN_PROGRESS→FINISHED) or a checkpoint.
 */
internal class PracticeDaoImplLambda5 : (SQLiteConnection) -> Int {
  // 0 = finish, 1 = checkpoint
  private val kind: Int

  // finish: finishedAt (also written as updatedAt); checkpoint: elapsedMs
  private val long1: Long

  // finish: elapsedMs; checkpoint: updatedAt
  private val long2: Long

  private val timerJson: String

  private val bootCount: Int?

  private val id: String

  /**
   * Finish variant; finishedAt is later bound twice, as both finishedAt and updatedAt.
   */
  public constructor(finishedAt: Long, elapsedMs: Long, timerJson: String, bootCount: Int?, id: String) {
    this.kind = 0
    this.long1 = finishedAt
    this.long2 = elapsedMs
    this.timerJson = timerJson
    this.bootCount = bootCount
    this.id = id
  }

  /** Checkpoint of a run still IN_PROGRESS: updates timerJson, elapsedMs, bootCount and updatedAt without changing its status. */
  public constructor(timerJson: String, elapsedMs: Long, bootCount: Int?, updatedAt: Long, id: String) {
    this.kind = 1
    this.long1 = elapsedMs
    this.long2 = updatedAt
    this.timerJson = timerJson
    this.bootCount = bootCount
    this.id = id
  }

  public override fun invoke(connection: SQLiteConnection): Int {
    val _connection: SQLiteConnection = connection
    // Any kind other than 0 takes the checkpoint branch.
    return when (this.kind) {
      0 -> {
        val id: String = this.id
        val elapsedMs: Long = this.long2
        val bootCount: Int? = this.bootCount
        val finishedAt: Long = this.long1
        val timerJson: String = this.timerJson
        val _sql: String = "UPDATE practice_runs SET status = 'FINISHED', finishedAt = ?, elapsedMs = ?, timerJson = ?, bootCount = ?, updatedAt = ? WHERE id = ? AND status = 'IN_PROGRESS'"
        _connection.prepare(_sql).use { _stmt ->
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, finishedAt)
          _argIndex = 2
          _stmt.bindLong(_argIndex, elapsedMs)
          _argIndex = 3
          _stmt.bindText(_argIndex, timerJson)
          _argIndex = 4
          if (bootCount == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindLong(_argIndex, bootCount.toLong())
          }
          _argIndex = 5
          // This is the same value as finishedAt, so a finished run's two timestamps are equal.
          _stmt.bindLong(_argIndex, finishedAt)
          _argIndex = 6
          _stmt.bindText(_argIndex, id)
          _stmt.step()
          // Reads the connection's changed-row count after step. This lets the caller tell a real
          // finish (nonzero) from a repeated or late one (0).
          getTotalChangedRows(_connection)
        }
      }
      else -> {
        val id: String = this.id
        val elapsedMs: Long = this.long1
        val bootCount: Int? = this.bootCount
        val updatedAt: Long = this.long2
        val timerJson: String = this.timerJson
        // Leaves status and finishedAt alone, and the status guard stops a checkpoint from
        // overwriting a run that has already finished.
        val _sql: String = "UPDATE practice_runs SET timerJson = ?, elapsedMs = ?, bootCount = ?, updatedAt = ? WHERE id = ? AND status = 'IN_PROGRESS'"
        _connection.prepare(_sql).use { _stmt ->
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, timerJson)
          _argIndex = 2
          _stmt.bindLong(_argIndex, elapsedMs)
          _argIndex = 3
          // A null bootCount, which practiceBootCount returns when the counter can't be read,
          // replaces any stored value with NULL.
          if (bootCount == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindLong(_argIndex, bootCount.toLong())
          }
          _argIndex = 4
          _stmt.bindLong(_argIndex, updatedAt)
          _argIndex = 5
          _stmt.bindText(_argIndex, id)
          _stmt.step()
          getTotalChangedRows(_connection)
        }
      }
    }
  }
}
