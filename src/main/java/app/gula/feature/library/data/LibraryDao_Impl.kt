/*
 * Reads and writes the library's SQLite tables through Room's connection API: books, pages, the
 * page_text full-text table, import jobs, annotations, bookmarks, reading state, recent pages and
 * settings. Each public method runs its SQL inside performSuspending, where reads are read-only
 * without a transaction and writes are writable inside one. Most methods go through the shared
 * helpers write and read, which prepare the SQL, bind arguments by position through bind, step,
 * and close the statement in a finally block; the other methods follow the same pattern inline.
 * Methods that issue several writes, such as renameAlias and visited, make one performSuspending
 * call per statement.
 */
package app.gula.feature.library.data

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getLastInsertedRowId
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** The library's data access, as its callers name it. */
typealias LibraryDao = LibraryDao_Impl

/**
 * The library database's data access. The reads were moved out of the merged lambda
 * VitalSignParserLambda17 (its ids 15-17).
 */
public class LibraryDao_Impl(
  @JvmField public val __db: RoomDatabase,
) {

  /** Every stored page picture's hash, for the clean-up of unused pictures. */
  public suspend fun referencedImageHashes(): List<String> = performSuspending(__db, true, false) { _connection ->
          val statement = _connection.prepare("SELECT imageSha256 FROM pages")
          // The statement is closed in finally, so a failing step still releases it before the
          // exception leaves the block.
          try {
            val list = ArrayList<String>()
            // There is no DISTINCT, so a hash shared by two pages appears twice in the list; an
            // empty pages table gives an empty list.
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
          val statement = _connection.prepare("SELECT * FROM books ORDER BY title")
          try {
            // Columns are found by name because the query is SELECT *, so the entity reads
            // correctly whatever the table's column order; a missing column throws before any row
            // is read.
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
              // The revision is read as a Long and narrowed to Int for the entity.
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
              // packId, documentKey, contentRevision, finishedAt and detail may be NULL in a job
              // row, so each is checked with isNull before it is read; id, state and startedAt are
              // read directly.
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
          // A null detail binds SQL NULL, which clears any detail stored earlier.
          if (detail == null) _stmt.bindNull(3) else _stmt.bindText(3, detail)
          _stmt.bindLong(4, id)
          // One step runs the UPDATE; an id that matches no row changes nothing and raises no
          // error.
          _stmt.step()
          Unit
        } finally {
          _stmt.close()
        }
      }

  /** Runs [sql] with [args] bound in order (null, Long, Int or text) and steps it once. */
  private suspend fun write(sql: String, vararg args: Any?): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt = _connection.prepare(sql)
    // The statement is closed in finally whether binding or stepping throws.
    try {
      bind(_stmt, args)
      _stmt.step()
      Unit
    } finally {
      _stmt.close()
    }
  }

  /** The rows of [sql] with [args], each read by [row]. */
  private suspend fun <T> read(sql: String, vararg args: Any?, row: (SQLiteStatement) -> T): List<T> =
      performSuspending(__db, true, false) { _connection ->
        val statement = _connection.prepare(sql)
        try {
          bind(statement, args)
          val list = ArrayList<T>()
          // Each row is handed to row while the statement sits on it, so row must read its columns
          // at once and not keep the statement; a query with no rows gives an empty list.
          while (statement.step()) list.add(row(statement))
          list
        } finally {
          statement.close()
        }
      }

  /**
   * Parameters are 1-based, so args[0] binds to the first ?. Int and Long both bind as longs, null
   * binds NULL, and anything else binds its toString() as text; for example ("k", 3, null) binds
   * text "k", long 3 and NULL.
   */
  private fun bind(statement: SQLiteStatement, args: Array<out Any?>) {
    args.forEachIndexed { i, arg ->
      when (arg) {
        null -> statement.bindNull(i + 1)
        is Long -> statement.bindLong(i + 1, arg)
        is Int -> statement.bindLong(i + 1, arg.toLong())
        else -> statement.bindText(i + 1, arg.toString())
      }
    }
  }

  /**
   * Used for the nullable text columns read by position in the explicit-column queries.
   */
  private fun SQLiteStatement.textOrNull(index: Int): String? = if (isNull(index)) null else getText(index)

  /** One book by its document key. */
  public suspend fun book(documentKey: String): BookEntity? =
      read("SELECT documentKey, documentId, edition, title, kind, contentRevision, packId, importedAt, structureJson, indexJson FROM books WHERE documentKey = ?", documentKey) {
        // Positions 0 to 9 follow the SELECT list, not the table, so the column list and these
        // indices must change together. No matching row makes firstOrNull return null.
        BookEntity(it.getText(0), it.getText(1), it.getText(2), it.getText(3), it.getText(4), it.getLong(5).toInt(), it.getText(6), it.getLong(7), it.getText(8), it.getText(9))
      }.firstOrNull()

  /**
   * If the new row clashes on a unique key, OR REPLACE deletes the old row and inserts this one
   * instead of failing.
   */
  public suspend fun insertBook(book: BookEntity): Unit = write(
      "INSERT OR REPLACE INTO `books` (`documentKey`,`documentId`,`edition`,`title`,`kind`,`contentRevision`,`packId`,`importedAt`,`structureJson`,`indexJson`) VALUES (?,?,?,?,?,?,?,?,?,?)",
      book.documentKey, book.documentId, book.edition, book.title, book.kind, book.contentRevision, book.packId, book.importedAt, book.structureJson, book.indexJson)

  /**
   * OR ABORT makes any uniqueness clash throw rather than replace, so re-storing a document's
   * pages needs its old rows deleted first.
   */
  public suspend fun insertPage(page: PageEntity): Unit = write(
      "INSERT OR ABORT INTO `pages` (`documentKey`,`pageKey`,`position`,`chapterId`,`imageSha256`,`pageJson`,`layoutJson`) VALUES (?,?,?,?,?,?,?)",
      page.documentKey, page.pageKey, page.position, page.chapterId, page.imageSha256, page.pageJson, page.layoutJson)

  /**
   * The bound 0L goes through nullif(?, 0) and becomes NULL, so SQLite assigns the rowid itself.
   */
  public suspend fun insertPageText(text: PageTextEntity): Unit = write(
      "INSERT OR ABORT INTO `page_text` (`rowid`,`documentKey`,`pageKey`,`text`,`headings`) VALUES (nullif(?, 0),?,?,?,?)",
      0L, text.documentKey, text.pageKey, text.text, text.headings)

  /**
   * Removes only pages rows; the matching page_text rows go through deleteDocumentPageTexts, so
   * clearing a book's pages takes both calls.
   */
  public suspend fun deleteDocumentPages(documentKey: String): Unit = write("DELETE FROM pages WHERE documentKey = ?", documentKey)

  public suspend fun deleteDocumentPageTexts(documentKey: String): Unit = write("DELETE FROM page_text WHERE documentKey = ?", documentKey)

  /** The stored pages of a book, in reading order. */
  public suspend fun pages(documentKey: String): List<PageEntity> =
      read("SELECT documentKey, pageKey, position, chapterId, imageSha256, pageJson, layoutJson FROM pages WHERE documentKey = ? ORDER BY position", documentKey) {
        // Of these columns only chapterId is read as nullable.
        PageEntity(it.getText(0), it.getText(1), it.getLong(2).toInt(), it.textOrNull(3), it.getText(4), it.getText(5), it.getText(6))
      }

  /** The pages of a book whose text or headings match an FTS query, in reading order. */
  public suspend fun searchPages(documentKey: String, match: String): List<PageJsonRow> =
      read("SELECT p.pageKey, p.position, p.pageJson FROM page_text t JOIN pages p ON p.documentKey = t.documentKey AND p.pageKey = t.pageKey WHERE t.documentKey = ? AND page_text MATCH ? ORDER BY p.position", documentKey, match) {
        // MATCH on the table name searches the whole page_text full-text row, and the join back to
        // pages supplies position for the ordering.
        PageJsonRow(it.getText(0), it.getLong(1).toInt(), it.getText(2))
      }

  /**
   * One page by both keys, or null when no row matches.
   */
  public suspend fun page(documentKey: String, pageKey: String): PageEntity? =
      read("SELECT documentKey, pageKey, position, chapterId, imageSha256, pageJson, layoutJson FROM pages WHERE documentKey = ? AND pageKey = ?", documentKey, pageKey) {
        PageEntity(it.getText(0), it.getText(1), it.getLong(2).toInt(), it.textOrNull(3), it.getText(4), it.getText(5), it.getText(6))
      }.firstOrNull()

  /** Starts an import job and returns its id. */
  public suspend fun insertJob(job: ImportJobEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _stmt = _connection.prepare("INSERT OR ABORT INTO `import_jobs` (`id`,`state`,`packId`,`documentKey`,`contentRevision`,`startedAt`,`finishedAt`,`detail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)")
    try {
      // An id of 0 becomes NULL through nullif, so SQLite assigns the id; the nullable fields bind
      // NULL through bind.
      bind(_stmt, arrayOf<Any?>(job.id, job.state, job.packId, job.documentKey, job.contentRevision, job.startedAt, job.finishedAt, job.detail))
      _stmt.step()
    } finally {
      _stmt.close()
    }
    // Read on the same connection inside the same transaction, right after the insert, so it
    // reports this insert's row id; a job passed with id 0 gets back the id SQLite just gave it.
    getLastInsertedRowId(_connection)
  }

  /** Closes a committed job with what it produced. */
  public suspend fun finishCommit(state: String, finishedAt: Long, reason: String?, packId: String, document: String, revision: Int, id: Long): Unit = write(
      "UPDATE import_jobs SET state = ?, finishedAt = ?, detail = ?, packId = ?, documentKey = ?, contentRevision = ? WHERE id = ?",
      state, finishedAt, reason, packId, document, revision, id)

  /** The bookmarks, notes and reading position kept under [alias] move to the page key it stands for. */
  public suspend fun renameAlias(key: String, document: String, alias: String) {
    // Every annotation row under alias moves; each of the three updates runs in its own
    // performSuspending call, in this order.
    write("UPDATE annotations SET pageKey = ? WHERE documentKey = ? AND pageKey = ?", key, document, alias)
    write("UPDATE reading_state SET pageKey = ? WHERE documentKey = ? AND pageKey = ?", key, document, alias)
    // If the target key already has a row that clashes on a unique key, OR REPLACE deletes that
    // older row so the update still succeeds.
    write("UPDATE OR REPLACE recent_pages SET pageKey = ? WHERE documentKey = ? AND pageKey = ?", key, document, alias)
  }

  /**
   * With OR IGNORE, a bookmark whose move would clash on a unique key is skipped and stays under
   * alias.
   */
  public suspend fun moveBookmarks(key: String, document: String, alias: String): Unit =
      write("UPDATE OR IGNORE bookmarks SET pageKey = ? WHERE documentKey = ? AND pageKey = ?", key, document, alias)

  /**
   * Returns null when the key has no row; if several rows match, the first is used.
   */
  public suspend fun setting(key: String): String? = read("SELECT value FROM settings WHERE `key` = ?", key) { it.getText(0) }.firstOrNull()

  /**
   * Writing an existing key replaces its value when key is unique, so the stored setting is always
   * the last one put.
   */
  public suspend fun putSetting(key: String, value: String): Unit = write("INSERT OR REPLACE INTO `settings` (`key`,`value`) VALUES (?,?)", key, value)

  /** A book's bookmarked page keys, newest first. */
  public suspend fun bookmarks(documentKey: String): List<String> =
      read("SELECT pageKey FROM bookmarks WHERE documentKey = ? ORDER BY createdAt DESC", documentKey) { it.getText(0) }

  /** A book's recently visited page keys, newest first. */
  public suspend fun recentPages(documentKey: String): List<String> =
      read("SELECT pageKey FROM recent_pages WHERE documentKey = ? ORDER BY visitedAt DESC LIMIT 5", documentKey) { it.getText(0) }

  /** The page keys of a book's notes and highlights, newest first. */
  public suspend fun annotatedPages(documentKey: String): List<String> =
      read("SELECT DISTINCT pageKey FROM annotations WHERE documentKey = ? ORDER BY updatedAt DESC", documentKey) { it.getText(0) }

  /**
   * An id of 0 becomes NULL through nullif, so SQLite assigns the annotation's id.
   */
  public suspend fun insertAnnotation(a: AnnotationEntity): Unit = write(
      "INSERT OR ABORT INTO `annotations` (`id`,`documentKey`,`pageKey`,`kind`,`quoteExact`,`quotePrefix`,`quoteSuffix`,`blockHint`,`note`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)",
      a.id, a.documentKey, a.pageKey, a.kind, a.quoteExact, a.quotePrefix, a.quoteSuffix, a.blockHint, a.note, a.createdAt, a.updatedAt)

  /** A page's notes and highlights, oldest first. */
  public suspend fun annotations(documentKey: String, pageKey: String): List<AnnotationEntity> =
      read("SELECT id, documentKey, pageKey, kind, quoteExact, quotePrefix, quoteSuffix, blockHint, note, createdAt, updatedAt FROM annotations WHERE documentKey = ? AND pageKey = ? ORDER BY createdAt, id", documentKey, pageKey) {
        // blockHint may be NULL and is narrowed to Int otherwise; ordering by createdAt and then
        // id keeps annotations with equal timestamps in a fixed order.
        AnnotationEntity(it.getLong(0), it.getText(1), it.getText(2), it.getText(3), it.textOrNull(4), it.textOrNull(5), it.textOrNull(6),
            if (it.isNull(7)) null else it.getLong(7).toInt(), it.textOrNull(8), it.getLong(9), it.getLong(10))
      }

  /**
   * The write is the UpdateAnnotationNote object, passed as the block and run writable inside a
   * transaction.
   */
  public suspend fun updateNote(id: Long, note: String?, updatedAt: Long): Unit =
      performSuspending(__db, false, true, UpdateAnnotationNote(note, updatedAt, id))

  public suspend fun deleteAnnotation(id: Long): Unit = write("DELETE FROM annotations WHERE id = ?", id)

  /**
   * Each row maps to true, so any match gives a non-empty list and true; no match gives false.
   */
  public suspend fun isBookmarked(documentKey: String, pageKey: String): Boolean =
      read("SELECT 1 FROM bookmarks WHERE documentKey = ? AND pageKey = ?", documentKey, pageKey) { true }.isNotEmpty()

  /**
   * With OR IGNORE, adding a bookmark whose row clashes on a unique key does nothing, so an
   * existing bookmark keeps its first createdAt.
   */
  public suspend fun addBookmark(documentKey: String, pageKey: String, createdAt: Long): Unit =
      write("INSERT OR IGNORE INTO `bookmarks` (`id`,`documentKey`,`pageKey`,`createdAt`) VALUES (nullif(?, 0),?,?,?)", 0L, documentKey, pageKey, createdAt)

  public suspend fun removeBookmark(documentKey: String, pageKey: String): Unit =
      write("DELETE FROM bookmarks WHERE documentKey = ? AND pageKey = ?", documentKey, pageKey)

  /** Records a page visit: the book's reading position and its recent pages. */
  public suspend fun visited(documentKey: String, pageKey: String, at: Long) {
    // When reading_state holds one row per book, OR REPLACE overwrites the stored position with
    // this page.
    write("INSERT OR REPLACE INTO `reading_state` (`documentKey`,`pageKey`,`updatedAt`) VALUES (?,?,?)", documentKey, pageKey, at)
    // Replacing the recent_pages row moves visitedAt forward, so a revisited page becomes the
    // first of the five recentPages returns.
    write("INSERT OR REPLACE INTO `recent_pages` (`documentKey`,`pageKey`,`visitedAt`) VALUES (?,?,?)", documentKey, pageKey, at)
  }
}

/**
 * Carries its three arguments and runs as the connection block that performSuspending calls with
 * Room's connection.
 */
internal class UpdateAnnotationNote(
    private val note: String?,
    private val updatedAt: Long,
    private val annotationId: Long
) : Function1<SQLiteConnection, Unit> {
    override fun invoke(db: SQLiteConnection) {
        db.prepare("UPDATE annotations SET note = ?, updatedAt = ? WHERE id = ?").run {
            try {
                // A null note binds NULL, which clears the note while updatedAt still moves.
                if (note == null) bindNull(1) else bindText(1, note)
                bindLong(2, updatedAt)
                bindLong(3, annotationId)
                step()
            } finally {
                // Closed in finally, so the statement is released even when binding or stepping
                // throws.
                close()
            }
        }
    }
}

