/*
 * Describes the Library database's schema, version 1, to Room. createAllTables builds nine tables,
 * two unique indices, one plain index and room_master_table, and dropAllTables removes the nine
 * tables. onOpen starts the invalidation tracker, onPreMigrate drops FTS sync triggers, and
 * onValidateSchema checks each live table against its expected shape. Every method switches on
 * classId, which the constructor fixes at 1, so only the Library branch runs. The definitions in
 * createAllTables must match the descriptions rebuilt in onValidateSchema, and the hash passed to
 * the constructor is the one written into room_master_table.
 */
package app.gula.feature.library.data

// Moved out of FeatureOpenDelegates.kt (app/gula/data/db): the Library schema's part of the
// open delegate that the feature databases shared.

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.FtsTableInfo
import androidx.room.util.TableInfo
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Silences these four warning kinds for the whole class.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LibraryOpenDelegate : RoomOpenDelegate {
  // 1 = Library, the only schema here.
  private val classId: Int
  /**
   * Held as the base RoomDatabase. onOpen casts it back to LibraryDatabase_Impl to reach
   * initInvalidationTracker.
   */
  private val database: RoomDatabase

  /**
   * Library schema, version 1. The identityHash must equal the value inserted into
   * room_master_table in createAllTables branch 1.
   */
  public constructor(
    impl: LibraryDatabase_Impl,
  ) : super(
    version = 1,
    identityHash = "6364b408db42a242c5d7247e2a2a5fdb",
    legacyIdentityHash = "02832c44c20a91f4983b70d35d7fd3d0"
  ) {
    // Both fields are vals set only here, so every when (classId) in this class takes branch 1.
    this.classId = 1
    this.database = impl
  }

  /**
   * Every statement uses IF NOT EXISTS. Run on a database that already has some of these tables,
   * it only adds the missing ones and leaves the existing columns as they are.
   */
  public override fun createAllTables(connection: SQLiteConnection) {
    when (this.classId) {
      1 -> {
        // documentKey alone is the primary key, so there is one row per book, and insertBook's
        // INSERT OR REPLACE overwrites a re-imported book in place. All ten columns are NOT NULL,
        // which is why books() reads each value with no isNull check.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `books` (`documentKey` TEXT NOT NULL, `documentId` TEXT NOT NULL, `edition` TEXT NOT NULL, `title` TEXT NOT NULL, `kind` TEXT NOT NULL, `contentRevision` INTEGER NOT NULL, `packId` TEXT NOT NULL, `importedAt` INTEGER NOT NULL, `structureJson` TEXT NOT NULL, `indexJson` TEXT NOT NULL, PRIMARY KEY(`documentKey`))")
        // chapterId is the only nullable page column, so the DAO reads it with textOrNull.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pages` (`documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `position` INTEGER NOT NULL, `chapterId` TEXT, `imageSha256` TEXT NOT NULL, `pageJson` TEXT NOT NULL, `layoutJson` TEXT NOT NULL, PRIMARY KEY(`documentKey`, `pageKey`))")
        // Each position appears at most once per document. This is separate from the (documentKey,
        // pageKey) key, so two pages cannot share a slot in the order.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pages_documentKey_position` ON `pages` (`documentKey`, `position`)")
        // In FTS4, notindexed keeps documentKey and pageKey stored but out of the full-text index,
        // so MATCH searches only text and headings. onValidateSchema parses this exact statement
        // again. The two copies must stay character-for-character identical, or validation reports
        // a mismatch.
        connection.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `page_text` USING FTS4(`documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `text` TEXT NOT NULL, `headings` TEXT NOT NULL, notindexed=`documentKey`, notindexed=`pageKey`)")
        // The DAO binds 0 through nullif(?, 0), which turns 0 into NULL. SQLite then assigns the
        // next id under AUTOINCREMENT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // At most one bookmark per page per document.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_bookmarks_documentKey_pageKey` ON `bookmarks` (`documentKey`, `pageKey`)")
        // The three quote columns, blockHint and note are nullable, so a highlight without a note
        // and a note without a quote both fit. The DAO reads these columns with textOrNull and
        // isNull.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `annotations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `kind` TEXT NOT NULL, `quoteExact` TEXT, `quotePrefix` TEXT, `quoteSuffix` TEXT, `blockHint` INTEGER, `note` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        // This index is not unique, because a page can hold many notes and highlights. Its column
        // order matches the per-page reads and the page-key updates in renameAlias.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_annotations_documentKey_pageKey` ON `annotations` (`documentKey`, `pageKey`)")
        // The primary key is documentKey alone, giving one stored page per document. Saving a new
        // page for that document must update the row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reading_state` (`documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`documentKey`))")
        // The primary key is (documentKey, pageKey), so a page appears once per document here. Its
        // visitedAt holds a single time, not a history.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recent_pages` (`documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `visitedAt` INTEGER NOT NULL, PRIMARY KEY(`documentKey`, `pageKey`))")
        // Holds one value per key, and putSetting's INSERT OR REPLACE overwrites it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))")
        // Only id, state and startedAt are required. The other five columns may start as NULL and
        // are filled by finishJob or finishCommit.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `import_jobs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `state` TEXT NOT NULL, `packId` TEXT, `documentKey` TEXT, `contentRevision` INTEGER, `startedAt` INTEGER NOT NULL, `finishedAt` INTEGER, `detail` TEXT)")
        // Records which schema this database file holds.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 carries the same identity hash that the constructor receives. INSERT OR REPLACE
        // rewrites that row on every run, so a repeated createAllTables leaves exactly one row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6364b408db42a242c5d7247e2a2a5fdb')")
      }
    }
  }

  /**
   * Only the nine Library tables are dropped, and their indices go with them. room_master_table
   * stays, and a following createAllTables rewrites its row. No table declares a foreign key, so
   * the drop order has no effect.
   */
  public override fun dropAllTables(connection: SQLiteConnection) {
    when (this.classId) {
      1 -> {
        connection.execSQL("DROP TABLE IF EXISTS `books`")
        connection.execSQL("DROP TABLE IF EXISTS `pages`")
        // page_text is a virtual table. Dropping it also removes the FTS shadow tables that SQLite
        // keeps for it.
        connection.execSQL("DROP TABLE IF EXISTS `page_text`")
        connection.execSQL("DROP TABLE IF EXISTS `bookmarks`")
        connection.execSQL("DROP TABLE IF EXISTS `annotations`")
        connection.execSQL("DROP TABLE IF EXISTS `reading_state`")
        connection.execSQL("DROP TABLE IF EXISTS `recent_pages`")
        connection.execSQL("DROP TABLE IF EXISTS `settings`")
        connection.execSQL("DROP TABLE IF EXISTS `import_jobs`")
      }
    }
  }

  /**
   * Nothing extra runs after the tables are first created.
   */
  public override fun onCreate(connection: SQLiteConnection) {
  }

  /**
   * Runs on every open and ties the invalidation tracker to this connection, so observers of these
   * tables can be told about later writes.
   */
  public override fun onOpen(connection: SQLiteConnection) {
    when (this.classId) {
      // The cast holds because classId 1 is only ever set together with a LibraryDatabase_Impl.
      1 -> (this.database as LibraryDatabase_Impl).initInvalidationTracker(connection)
    }
  }

  /**
   * Before a migration, dropFtsSyncTriggers clears Room's FTS sync triggers from this connection.
   */
  public override fun onPreMigrate(connection: SQLiteConnection) {
    when (this.classId) {
      1 -> {
        dropFtsSyncTriggers(connection)
      }
    }
  }

  /**
   * Nothing runs after a migration.
   */
  public override fun onPostMigrate(connection: SQLiteConnection) {
  }

  /**
   * Tables are checked in creation order, and the first mismatch returns at once. A later broken
   * table is therefore only reported once the earlier ones match. Each ordinary table follows the
   * same steps: build the expected TableInfo, read the live one with TableInfo.read, then compare
   * the two.
   */
  public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    when (this.classId) {
      1 -> {
        val _columnsBooks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // TableInfo.Column takes the name, declared type, NOT NULL flag, position in the primary
        // key (0 when outside it), default value and origin. Here documentKey is NOT NULL and is
        // the only key column of books.
        _columnsBooks.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("documentId", TableInfo.Column("documentId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("edition", TableInfo.Column("edition", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("contentRevision", TableInfo.Column("contentRevision", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("packId", TableInfo.Column("packId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("importedAt", TableInfo.Column("importedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("structureJson", TableInfo.Column("structureJson", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("indexJson", TableInfo.Column("indexJson", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        // The books CREATE has no REFERENCES clause and no CREATE INDEX, so both expected sets
        // stay empty.
        val _foreignKeysBooks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBooks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBooks: TableInfo = TableInfo("books", _columnsBooks, _foreignKeysBooks,
            _indicesBooks)
        val _existingBooks: TableInfo = TableInfo.read(connection, "books")
        if (!_infoBooks.equals(_existingBooks)) {
          // A false result makes Room reject the schema. The message names the table and its
          // entity class and shows both descriptions.
          return ValidationResult(false,
              "books(app.gula.feature.library.data.BookEntity).\n" + " Expected:\n" + _infoBooks + "\n" + " Found:\n" + _existingBooks)
        }
        val _columnsPages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Position 1: documentKey is the first column of the composite primary key.
        _columnsPages.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        // Position 2 means pageKey is the second column of PRIMARY KEY(documentKey, pageKey).
        // Swapping the two positions would describe a different key and fail validation.
        _columnsPages.put("pageKey", TableInfo.Column("pageKey", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        // false marks chapterId as nullable, matching the plain TEXT column in createAllTables.
        _columnsPages.put("chapterId", TableInfo.Column("chapterId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("imageSha256", TableInfo.Column("imageSha256", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("pageJson", TableInfo.Column("pageJson", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPages.put("layoutJson", TableInfo.Column("layoutJson", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysPages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPages: MutableSet<TableInfo.Index> = mutableSetOf()
        // true means UNIQUE. The column list and the ASC orders must match
        // index_pages_documentKey_position exactly as it was created.
        _indicesPages.add(TableInfo.Index("index_pages_documentKey_position", true,
            listOf("documentKey", "position"), listOf("ASC", "ASC")))
        val _infoPages: TableInfo = TableInfo("pages", _columnsPages, _foreignKeysPages,
            _indicesPages)
        // If pages were absent, the live description would have no columns, so the comparison
        // would fail.
        val _existingPages: TableInfo = TableInfo.read(connection, "pages")
        if (!_infoPages.equals(_existingPages)) {
          return ValidationResult(false,
              "pages(app.gula.feature.library.data.PageEntity).\n" + " Expected:\n" + _infoPages + "\n" + " Found:\n" + _existingPages)
        }
        // Expected side of the check: the four column names, plus the options parsed from the same
        // CREATE statement that createAllTables runs.
        val _infoPage_text: FtsTableInfo = FtsTableInfo("page_text", setOf("documentKey", "pageKey", "text",
            "headings"),
            "CREATE VIRTUAL TABLE IF NOT EXISTS `page_text` USING FTS4(`documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `text` TEXT NOT NULL, `headings` TEXT NOT NULL, notindexed=`documentKey`, notindexed=`pageKey`)")
        // Existing FTS table: column names from table_info, options from its CREATE statement.
        val _existingColumnsPage_text: Set<String> = buildSet {
          // table_info returns one row per column, and its name column gives the column names. If
          // the table is absent there are no rows, so the set is empty and can never equal the
          // four expected names.
          connection.prepare("PRAGMA table_info(`page_text`)").use { statement ->
            if (statement.step()) {
              // The index of the name column is looked up once, after the first row is confirmed,
              // and reused for every later row. The if around the do-while keeps it from being
              // looked up on an empty result.
              val nameIndex = getColumnIndexOrThrow(statement, "name")
              do {
                add(statement.getText(nameIndex))
              } while (statement.step())
            }
          }
        }
        // Reads the CREATE statement stored for page_text. If no row exists, the SQL is empty. In
        // that case the column set above is also empty, so the comparison fails on columns alone.
        val _existingSqlPage_text: String =
            connection.prepare("SELECT * FROM sqlite_master WHERE `name` = 'page_text'").use { statement ->
              if (statement.step()) statement.getText(getColumnIndexOrThrow(statement, "sql")) else ""
            }
        val _existingPage_text: FtsTableInfo = FtsTableInfo("page_text", _existingColumnsPage_text,
            _existingSqlPage_text)
        // Both the column-name set and the parsed options must match. The column types written in
        // the statement are not part of this comparison.
        if (_infoPage_text != _existingPage_text) {
          // The message names page_text's entity class and shows both FTS descriptions.
          return ValidationResult(false,
              "page_text(app.gula.feature.library.data.PageTextEntity).\n" + " Expected:\n" + _infoPage_text + "\n" + " Found:\n" + _existingPage_text)
        }
        // bookmarks has id alone at key position 1. documentKey and pageKey are outside the key
        // (0) and are kept unique by the index below instead.
        val _columnsBookmarks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBookmarks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("pageKey", TableInfo.Column("pageKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmarks.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysBookmarks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBookmarks: MutableSet<TableInfo.Index> = mutableSetOf()
        // Unique, like index_bookmarks_documentKey_pageKey. addBookmark's INSERT OR IGNORE and
        // moveBookmarks' UPDATE OR IGNORE depend on it to skip a second bookmark for the same
        // page.
        _indicesBookmarks.add(TableInfo.Index("index_bookmarks_documentKey_pageKey", true,
            listOf("documentKey", "pageKey"), listOf("ASC", "ASC")))
        val _infoBookmarks: TableInfo = TableInfo("bookmarks", _columnsBookmarks,
            _foreignKeysBookmarks, _indicesBookmarks)
        val _existingBookmarks: TableInfo = TableInfo.read(connection, "bookmarks")
        if (!_infoBookmarks.equals(_existingBookmarks)) {
          return ValidationResult(false,
              "bookmarks(app.gula.feature.library.data.BookmarkEntity).\n" + " Expected:\n" + _infoBookmarks + "\n" + " Found:\n" + _existingBookmarks)
        }
        val _columnsAnnotations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAnnotations.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("pageKey", TableInfo.Column("pageKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        // Five annotation columns are marked false, meaning nullable: the three quote parts,
        // blockHint and note.
        _columnsAnnotations.put("quoteExact", TableInfo.Column("quoteExact", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("quotePrefix", TableInfo.Column("quotePrefix", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("quoteSuffix", TableInfo.Column("quoteSuffix", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("blockHint", TableInfo.Column("blockHint", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("note", TableInfo.Column("note", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysAnnotations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAnnotations: MutableSet<TableInfo.Index> = mutableSetOf()
        // false here, because the annotations index is created without UNIQUE. Marking it unique
        // would not match the live index.
        _indicesAnnotations.add(TableInfo.Index("index_annotations_documentKey_pageKey", false,
            listOf("documentKey", "pageKey"), listOf("ASC", "ASC")))
        val _infoAnnotations: TableInfo = TableInfo("annotations", _columnsAnnotations,
            _foreignKeysAnnotations, _indicesAnnotations)
        val _existingAnnotations: TableInfo = TableInfo.read(connection, "annotations")
        if (!_infoAnnotations.equals(_existingAnnotations)) {
          return ValidationResult(false,
              "annotations(app.gula.feature.library.data.AnnotationEntity).\n" + " Expected:\n" + _infoAnnotations + "\n" + " Found:\n" + _existingAnnotations)
        }
        // reading_state has documentKey alone at key position 1, matching its single-column
        // primary key.
        val _columnsReadingState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReadingState.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadingState.put("pageKey", TableInfo.Column("pageKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsReadingState.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysReadingState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReadingState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReadingState: TableInfo = TableInfo("reading_state", _columnsReadingState,
            _foreignKeysReadingState, _indicesReadingState)
        val _existingReadingState: TableInfo = TableInfo.read(connection, "reading_state")
        if (!_infoReadingState.equals(_existingReadingState)) {
          return ValidationResult(false,
              "reading_state(app.gula.feature.library.data.ReadingStateEntity).\n" + " Expected:\n" + _infoReadingState + "\n" + " Found:\n" + _existingReadingState)
        }
        val _columnsRecentPages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecentPages.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 puts pageKey second in recent_pages' composite key, as in pages.
        _columnsRecentPages.put("pageKey", TableInfo.Column("pageKey", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPages.put("visitedAt", TableInfo.Column("visitedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysRecentPages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentPages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentPages: TableInfo = TableInfo("recent_pages", _columnsRecentPages,
            _foreignKeysRecentPages, _indicesRecentPages)
        val _existingRecentPages: TableInfo = TableInfo.read(connection, "recent_pages")
        if (!_infoRecentPages.equals(_existingRecentPages)) {
          return ValidationResult(false,
              "recent_pages(app.gula.feature.library.data.RecentPageEntity).\n" + " Expected:\n" + _infoRecentPages + "\n" + " Found:\n" + _existingRecentPages)
        }
        // key is the whole primary key of settings.
        val _columnsSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSettings.put("key", TableInfo.Column("key", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("value", TableInfo.Column("value", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSettings: TableInfo = TableInfo("settings", _columnsSettings, _foreignKeysSettings,
            _indicesSettings)
        val _existingSettings: TableInfo = TableInfo.read(connection, "settings")
        if (!_infoSettings.equals(_existingSettings)) {
          return ValidationResult(false,
              "settings(app.gula.feature.library.data.SettingEntity).\n" + " Expected:\n" + _infoSettings + "\n" + " Found:\n" + _existingSettings)
        }
        // The five nullable import_jobs columns match those that stay NULL until a job finishes or
        // commits. stagingJobs checks each of them with isNull before reading.
        val _columnsImportJobs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsImportJobs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsImportJobs.put("state", TableInfo.Column("state", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsImportJobs.put("packId", TableInfo.Column("packId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsImportJobs.put("documentKey", TableInfo.Column("documentKey", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportJobs.put("contentRevision", TableInfo.Column("contentRevision", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportJobs.put("startedAt", TableInfo.Column("startedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsImportJobs.put("finishedAt", TableInfo.Column("finishedAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportJobs.put("detail", TableInfo.Column("detail", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysImportJobs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesImportJobs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoImportJobs: TableInfo = TableInfo("import_jobs", _columnsImportJobs,
            _foreignKeysImportJobs, _indicesImportJobs)
        val _existingImportJobs: TableInfo = TableInfo.read(connection, "import_jobs")
        if (!_infoImportJobs.equals(_existingImportJobs)) {
          return ValidationResult(false,
              "import_jobs(app.gula.feature.library.data.ImportJobEntity).\n" + " Expected:\n" + _infoImportJobs + "\n" + " Found:\n" + _existingImportJobs)
        }
        // Reached only when all nine tables match. The null means there is no message.
        return ValidationResult(true, null)
      }
    }
    // Reached only if classId is not 1. error throws an IllegalStateException with this text.
    error("LibraryOpenDelegate holds only the Library schema (classId 1)")
  }
}
