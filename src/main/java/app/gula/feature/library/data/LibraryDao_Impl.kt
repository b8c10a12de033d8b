package app.gula.feature.library.data

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

/**
 * The library database's data access. The reads were moved out of the merged lambda
 * VitalSignParserLambda17 (its ids 15-17).
 */
public class LibraryDao_Impl(
  @JvmField public val __db: RoomDatabase,
) {

  /** Every stored page picture's hash, for the clean-up of unused pictures. */
  public suspend fun referencedImageHashes(): List<String> = performSuspending(__db, true, false) { _connection ->
          // Reads every page hash in storage order, with no filtering or de-duplication.
          val statement = _connection.prepare("SELECT imageSha256 FROM pages")
          try {
            val list = ArrayList<String>()
            while (statement.step()) {
              list.add(statement.getText(0))
            }
            list
          } finally {
            statement.close()
          }
  }

  /** Every book on the shelf, by title. */
  public suspend fun books(): List<BookEntity> = performSuspending(__db, true, false) { _connection ->
          // Columns are looked up by name, so the column order of SELECT * does not matter. A missing
          // column throws.
          val statement = _connection.prepare("SELECT * FROM books ORDER BY title")
          try {
            val documentKeyIndex = getColumnIndexOrThrow(statement, "documentKey")
            val documentIdIndex = getColumnIndexOrThrow(statement, "documentId")
            val editionIndex = getColumnIndexOrThrow(statement, "edition")
            val titleIndex = getColumnIndexOrThrow(statement, "title")
            val kindIndex = getColumnIndexOrThrow(statement, "kind")
            val contentRevisionIndex = getColumnIndexOrThrow(statement, "contentRevision")
            val packIdIndex = getColumnIndexOrThrow(statement, "packId")
            val importedAtIndex = getColumnIndexOrThrow(statement, "importedAt")
            val structureJsonIndex = getColumnIndexOrThrow(statement, "structureJson")
            val indexJsonIndex = getColumnIndexOrThrow(statement, "indexJson")
            val list = ArrayList<BookEntity>()
            while (statement.step()) {
              val documentKey = statement.getText(documentKeyIndex)
              val documentId = statement.getText(documentIdIndex)
              val edition = statement.getText(editionIndex)
              val title = statement.getText(titleIndex)
              val kind = statement.getText(kindIndex)
              // The 64-bit column value is narrowed to Int.
              val contentRevision = statement.getLong(contentRevisionIndex).toInt()
              val packId = statement.getText(packIdIndex)
              val importedAt = statement.getLong(importedAtIndex)
              val structureJson = statement.getText(structureJsonIndex)
              val indexJson = statement.getText(indexJsonIndex)
              list.add(BookEntity(documentKey, documentId, edition, title, kind, contentRevision, packId, importedAt, structureJson, indexJson))
            }
            list
          } finally {
            statement.close()
          }
  }

  /** Import jobs left in STAGING, i.e. stopped before they finished. */
  public suspend fun stagingJobs(): List<ImportJobEntity> = performSuspending(__db, true, false) { _connection ->
          // Only jobs still in STAGING are read. Nullable columns are checked with isNull before they
          // are read.
          val statement = _connection.prepare("SELECT * FROM import_jobs WHERE state = 'STAGING'")
          try {
            val idIndex = getColumnIndexOrThrow(statement, "id")
            val stateIndex = getColumnIndexOrThrow(statement, "state")
            val packIdIndex = getColumnIndexOrThrow(statement, "packId")
            val documentKeyIndex = getColumnIndexOrThrow(statement, "documentKey")
            val contentRevisionIndex = getColumnIndexOrThrow(statement, "contentRevision")
            val startedAtIndex = getColumnIndexOrThrow(statement, "startedAt")
            val finishedAtIndex = getColumnIndexOrThrow(statement, "finishedAt")
            val detailIndex = getColumnIndexOrThrow(statement, "detail")
            val list = ArrayList<ImportJobEntity>()
            while (statement.step()) {
              val id = statement.getLong(idIndex)
              val state = statement.getText(stateIndex)
              val packId = if (statement.isNull(packIdIndex)) null else statement.getText(packIdIndex)
              val documentKey = if (statement.isNull(documentKeyIndex)) null else statement.getText(documentKeyIndex)
              val contentRevision = if (statement.isNull(contentRevisionIndex)) null else statement.getLong(contentRevisionIndex).toInt()
              val startedAt = statement.getLong(startedAtIndex)
              val finishedAt = if (statement.isNull(finishedAtIndex)) null else statement.getLong(finishedAtIndex)
              val detail = if (statement.isNull(detailIndex)) null else statement.getText(detailIndex)
              list.add(ImportJobEntity(id, state, packId, documentKey, contentRevision, startedAt, finishedAt, detail))
            }
            list
          } finally {
            statement.close()
          }
  }

  /** Closes an import job with its final [state], when it finished and why. */
  public suspend fun finishJob(id: Long, state: String, finishedAt: Long, detail: String?): Unit =
      performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement =
            _connection.prepare("UPDATE import_jobs SET state = ?, finishedAt = ?, detail = ? WHERE id = ?")
        try {
          _stmt.bindText(1, state)
          _stmt.bindLong(2, finishedAt)
          if (detail == null) _stmt.bindNull(3) else _stmt.bindText(3, detail)
          _stmt.bindLong(4, id)
          _stmt.step()
          Unit
        } finally {
          _stmt.close()
        }
      }
}
