/*
 * Implements ScenarioDao on Room's SQLiteConnection API. Reads run through performSuspending as
 * read-only work outside a transaction, writes as write transactions, and the two observing
 * queries through createFlow, which runs the query again when a listed table changes. Every
 * revision-row read shares revisionRows, which binds the arguments, maps each row to a
 * ScenarioRevisionRow and keeps the query's order; heads are read only by head.
 */
package app.gula.feature.scenarios.data

import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import kotlinx.coroutines.flow.Flow

class ScenarioDao_Impl(
   @JvmField val __db: RoomDatabase,
) : ScenarioDao {
   /**
    * Revision rows go only through an insert adapter. The head is the one row kind written by
    * upsert, so it is written whether or not it exists.
    */
   private val __insertAdapterOfScenarioRevisionRow = object : EntityInsertAdapter<ScenarioRevisionRow>() {
      // A plain INSERT, so a row that breaks a table constraint makes the insert throw rather than
      // replace anything.
      override fun createQuery(): String =
         "INSERT INTO `scenario_revisions` (`scenarioId`,`revision`,`json`,`savedAt`,`note`) VALUES (?,?,?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: ScenarioRevisionRow) {
         statement.bindText(1, entity.scenarioId)
         statement.bindLong(2, entity.revision.toLong())
         statement.bindText(3, entity.json)
         statement.bindLong(4, entity.savedAt)
         val note = entity.note
         // note is the one nullable column and is bound as SQL NULL when absent.
         if (note == null) statement.bindNull(5) else statement.bindText(5, note)
      }
   }

   // Upsert combines an insert adapter with an update adapter
   private val __upsertAdapterOfScenarioHead = EntityUpsertAdapter<ScenarioHead>(
      object : EntityInsertAdapter<ScenarioHead>() {
         // Room's upsert runs this insert first and falls back to the update below when the insert
         // hits a unique constraint.
         override fun createQuery(): String =
            "INSERT INTO `scenarios` (`id`,`currentRevision`,`createdAt`,`updatedAt`) VALUES (?,?,?,?)"

         override fun bind(statement: SQLiteStatement, entity: ScenarioHead) {
            statement.bindText(1, entity.id)
            statement.bindLong(2, entity.currentRevision.toLong())
            statement.bindLong(3, entity.createdAt)
            statement.bindLong(4, entity.updatedAt)
         }
      },
      object : EntityDeleteOrUpdateAdapter<ScenarioHead>() {
         override fun createQuery(): String =
            "UPDATE `scenarios` SET `id` = ?,`currentRevision` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

         override fun bind(statement: SQLiteStatement, entity: ScenarioHead) {
            statement.bindText(1, entity.id)
            statement.bindLong(2, entity.currentRevision.toLong())
            statement.bindLong(3, entity.createdAt)
            statement.bindLong(4, entity.updatedAt)
            // The fifth parameter is the WHERE id, so the update touches only the row whose id
            // matches the entity's own.
            statement.bindText(5, entity.id)
         }
      },
   )

   /**
    * true, false: a read-only read outside a transaction.
    */
   override suspend fun current(): List<ScenarioRevisionRow> = performSuspending(__db, true, false) { revisionRows(it, CURRENT) }

   /**
    * Watches both tables, since moving a head's currentRevision changes which rows the join
    * returns even when no revision row changes.
    */
   override fun observeCurrent(): Flow<List<ScenarioRevisionRow>> =
      createFlow(__db, false, arrayOf("scenario_revisions", "scenarios")) { revisionRows(it, CURRENT) }

   /**
    * Watches only scenario_revisions, since this list does not depend on the head.
    */
   override fun observeRevisions(id: String): Flow<List<ScenarioRevisionRow>> =
      createFlow(__db, false, arrayOf("scenario_revisions")) {
         revisionRows(it, "SELECT * FROM scenario_revisions WHERE scenarioId = ? ORDER BY revision DESC", id)
      }

   override suspend fun head(id: String): ScenarioHead? = performSuspending(__db, true, false) { _connection ->
      _connection.prepare("SELECT * FROM scenarios WHERE id = ?").use { _stmt ->
         _stmt.bindText(1, id)
         // No row for the id gives null rather than an exception.
         if (!_stmt.step()) {
            null
         } else {
            // currentRevision is stored as a long and narrowed back to Int here.
            ScenarioHead(
               _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
               _stmt.getLong(getColumnIndexOrThrow(_stmt, "currentRevision")).toInt(),
               _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt")),
               _stmt.getLong(getColumnIndexOrThrow(_stmt, "updatedAt")),
            )
         }
      }
   }

   override suspend fun revision(id: String, revision: Int): ScenarioRevisionRow? = performSuspending(__db, true, false) {
      // Takes the first matching row and gives null when there is none.
      revisionRows(it, "SELECT * FROM scenario_revisions WHERE scenarioId = ? AND revision = ?", id, revision).firstOrNull()
   }

   /**
    * false, true: a write inside its own transaction.
    */
   override suspend fun insertRevision(row: ScenarioRevisionRow) = performSuspending(__db, false, true) {
      __insertAdapterOfScenarioRevisionRow.insert(it, row)
   }

   override suspend fun upsertHead(head: ScenarioHead) = performSuspending(__db, false, true) {
      __upsertAdapterOfScenarioHead.upsert(it, head)
   }

   override suspend fun deleteHead(id: String) = performSuspending(__db, false, true) { execute(it, "DELETE FROM scenarios WHERE id = ?", id) }

   override suspend fun deleteRevisions(id: String) = performSuspending(__db, false, true) {
      execute(it, "DELETE FROM scenario_revisions WHERE scenarioId = ?", id)
   }

   /**
    * One write transaction covers the whole list: if any insert or upsert throws, the pairs
    * already written roll back too.
    */
   override suspend fun saveAll(saves: List<Pair<ScenarioHead, ScenarioRevisionRow>>) = performSuspending(__db, false, true) { _connection ->
      for ((head, row) in saves) {
         // The revision row is written before its head moves to it, so a failing insert stops the
         // pair before the head changes.
         __insertAdapterOfScenarioRevisionRow.insert(_connection, row)
         __upsertAdapterOfScenarioHead.upsert(_connection, head)
      }
   }

   /**
    * Used by both deletes: the single placeholder is bound to id and one step runs the statement.
    */
   private fun execute(connection: SQLiteConnection, sql: String, id: String) {
      connection.prepare(sql).use { _stmt ->
         _stmt.bindText(1, id)
         _stmt.step()
      }
   }

   /** Moved from ScenarioLambdas (ids 5 and 9): the revision rows of [sql], bound to [args]. */
   private fun revisionRows(_connection: SQLiteConnection, sql: String, vararg args: Any): List<ScenarioRevisionRow> {
      _connection.prepare(sql).use { _stmt ->
         args.forEachIndexed { i, arg -> if (arg is Int) _stmt.bindLong(i + 1, arg.toLong()) else _stmt.bindText(i + 1, arg as String) }
         // Column indexes are looked up once by name before the loop, so SELECT * works whatever
         // the column order, and a missing column throws here.
         val _columnIndexOfScenarioId: Int = getColumnIndexOrThrow(_stmt, "scenarioId")
         val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
         val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
         val _columnIndexOfSavedAt: Int = getColumnIndexOrThrow(_stmt, "savedAt")
         val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
         val _result: MutableList<ScenarioRevisionRow> = mutableListOf()
         // Each step moves to the next row until the results run out; an empty result gives an
         // empty list.
         while (_stmt.step()) {
            val _item: ScenarioRevisionRow
            val _tmpScenarioId: String
            _tmpScenarioId = _stmt.getText(_columnIndexOfScenarioId)
            val _tmpRevision: Int
            _tmpRevision = _stmt.getLong(_columnIndexOfRevision).toInt()
            val _tmpJson: String
            _tmpJson = _stmt.getText(_columnIndexOfJson)
            val _tmpSavedAt: Long
            _tmpSavedAt = _stmt.getLong(_columnIndexOfSavedAt)
            val _tmpNote: String?
            if (_stmt.isNull(_columnIndexOfNote)) {
              _tmpNote = null
            } else {
              _tmpNote = _stmt.getText(_columnIndexOfNote)
            }
            _item = ScenarioRevisionRow(_tmpScenarioId,_tmpRevision,_tmpJson,_tmpSavedAt,_tmpNote)
            _result.add(_item)
         }
         return _result
      }
   }

   private companion object {
      // The join keeps only revision rows whose number equals their scenario's currentRevision.
      // Scenarios with no matching revision row are left out. Rows are ordered by scenarioId.
      const val CURRENT = "SELECT r.* FROM scenario_revisions r JOIN scenarios s ON s.id = r.scenarioId AND s.currentRevision = r.revision ORDER BY r.scenarioId"
   }
}
