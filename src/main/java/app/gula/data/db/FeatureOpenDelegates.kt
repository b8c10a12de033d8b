package app.gula.data.db

// Moved out of GulaOpenDelegate.kt: the Library (1), Scenarios (2) and Simplified schemas
// that shared the compiled open delegate with the Gula schema. Left out of the build until the
// feature databases compile; each feature should then take its part into its own data package.
// The Simplified schema has moved to feature/simplified/data/SimplifiedOpenDelegate.kt.

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.FtsTableInfo
import androidx.room.util.StringUtil
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import app.gula.feature.library.data.LibraryDatabase_Impl
import app.gula.feature.scenarios.data.ScenariosDatabase_Impl

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class FeatureOpenDelegate : RoomOpenDelegate {
  // 1 = Library, 2 = Scenarios, else Simplified.
  private val classId: Int
  private val database: RoomDatabase

  /**
   * Scenarios schema, version 2. Its classId is 2 even though it is declared before Library (1).
   * Branches are matched by number, not by constructor order.
   */
  public constructor(
    impl: ScenariosDatabase_Impl,
  ) : super(
    version = 2,
    identityHash = "91a0c5d3494bd333d7e5ca6261009612",
    legacyIdentityHash = "c37224564d349710e63df3c7a261a6f2"
  ) {
    // Must agree with branch 2 of every when below, and with the hash inserted at the end of
    // createAllTables branch 2.
    this.classId = 2
    this.database = impl
  }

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
    this.classId = 1
    this.database = impl
  }

  public override fun createAllTables(connection: SQLiteConnection) {
    when (this.classId) {
      1 -> {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `books` (`documentKey` TEXT NOT NULL, `documentId` TEXT NOT NULL, `edition` TEXT NOT NULL, `title` TEXT NOT NULL, `kind` TEXT NOT NULL, `contentRevision` INTEGER NOT NULL, `packId` TEXT NOT NULL, `importedAt` INTEGER NOT NULL, `structureJson` TEXT NOT NULL, `indexJson` TEXT NOT NULL, PRIMARY KEY(`documentKey`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pages` (`documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `position` INTEGER NOT NULL, `chapterId` TEXT, `imageSha256` TEXT NOT NULL, `pageJson` TEXT NOT NULL, `layoutJson` TEXT NOT NULL, PRIMARY KEY(`documentKey`, `pageKey`))")
        // Each position appears at most once per document. This is separate from the (documentKey,
        // pageKey) key, so two pages cannot share a slot in the order.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pages_documentKey_position` ON `pages` (`documentKey`, `position`)")
        // In FTS4, notindexed keeps documentKey and pageKey stored but out of the full-text index,
        // so MATCH searches only text and headings. onValidateSchema parses this exact statement
        // again. The two copies must stay character-for-character identical, or validation reports
        // a mismatch.
        connection.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `page_text` USING FTS4(`documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `text` TEXT NOT NULL, `headings` TEXT NOT NULL, notindexed=`documentKey`, notindexed=`pageKey`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // At most one bookmark per page per document.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_bookmarks_documentKey_pageKey` ON `bookmarks` (`documentKey`, `pageKey`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `annotations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `kind` TEXT NOT NULL, `quoteExact` TEXT, `quotePrefix` TEXT, `quoteSuffix` TEXT, `blockHint` INTEGER, `note` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_annotations_documentKey_pageKey` ON `annotations` (`documentKey`, `pageKey`)")
        // The primary key is documentKey alone, giving one stored page per document. Saving a new
        // page for that document must update the row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reading_state` (`documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`documentKey`))")
        // The primary key is (documentKey, pageKey), so a page appears once per document here. Its
        // visitedAt holds a single time, not a history.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recent_pages` (`documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `visitedAt` INTEGER NOT NULL, PRIMARY KEY(`documentKey`, `pageKey`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `import_jobs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `state` TEXT NOT NULL, `packId` TEXT, `documentKey` TEXT, `contentRevision` INTEGER, `startedAt` INTEGER NOT NULL, `finishedAt` INTEGER, `detail` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6364b408db42a242c5d7247e2a2a5fdb')")
      }
      2 -> {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `scenarios` (`id` TEXT NOT NULL, `currentRevision` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // revision is part of the primary key. Each revision number is stored once per scenario,
        // and older revisions stay as separate rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `scenario_revisions` (`scenarioId` TEXT NOT NULL, `revision` INTEGER NOT NULL, `json` TEXT NOT NULL, `savedAt` INTEGER NOT NULL, `note` TEXT, PRIMARY KEY(`scenarioId`, `revision`))")
        // practice_runs declares no foreign key to scenarios, so deleting a scenario does not
        // touch its runs.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `practice_runs` (`id` TEXT NOT NULL, `scenarioId` TEXT NOT NULL, `scenarioRevision` INTEGER NOT NULL, `status` TEXT NOT NULL, `startedAt` INTEGER NOT NULL, `finishedAt` INTEGER, `elapsedMs` INTEGER NOT NULL, `timerJson` TEXT NOT NULL, `bootCount` INTEGER, `scriptJson` TEXT NOT NULL, `feedbackJson` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `sheetScoreJson` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_practice_runs_scenarioId` ON `practice_runs` (`scenarioId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_practice_runs_startedAt` ON `practice_runs` (`startedAt`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `custom_categories` (`slug` TEXT NOT NULL, `label` TEXT NOT NULL, `groupName` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`slug`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `scenario_settings` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '91a0c5d3494bd333d7e5ca6261009612')")
      }
    }
  }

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
      2 -> {
        connection.execSQL("DROP TABLE IF EXISTS `scenarios`")
        connection.execSQL("DROP TABLE IF EXISTS `scenario_revisions`")
        connection.execSQL("DROP TABLE IF EXISTS `practice_runs`")
        connection.execSQL("DROP TABLE IF EXISTS `custom_categories`")
        connection.execSQL("DROP TABLE IF EXISTS `scenario_settings`")
      }
    }
  }

  public override fun onCreate(connection: SQLiteConnection) {
  }

  public override fun onOpen(connection: SQLiteConnection) {
    when (this.classId) {
      // The cast holds because classId 1 is only ever set together with a LibraryDatabase_Impl.
      // Branches 2 and else rely on the same pairing.
      1 -> (this.database as LibraryDatabase_Impl).internalInitInvalidationTracker(connection =
          connection)
      2 -> (this.database as ScenariosDatabase_Impl).internalInitInvalidationTracker(connection =
          connection)
    }
  }

  public override fun onPreMigrate(connection: SQLiteConnection) {
    when (this.classId) {
      1 -> {
        StringUtil.dropFtsSyncTriggers(connection)
      }
      2 -> {
        StringUtil.dropFtsSyncTriggers(connection)
      }
    }
  }

  public override fun onPostMigrate(connection: SQLiteConnection) {
  }

  public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    when (this.classId) {
      1 -> {
        val _columnsBooks: MutableMap<String, TableInfo.Column> = mutableMapOf()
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
        val _foreignKeysBooks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBooks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBooks: TableInfo = TableInfo("books", _columnsBooks, _foreignKeysBooks,
            _indicesBooks)
        val _existingBooks: TableInfo = StringUtil.read(connection, "books")
        if (!_infoBooks.equals(_existingBooks)) {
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
        _indicesPages.add(TableInfo.Index("index_pages_documentKey_position", true,
            listOf("documentKey", "position"), listOf("ASC", "ASC")))
        val _infoPages: TableInfo = TableInfo("pages", _columnsPages, _foreignKeysPages,
            _indicesPages)
        val _existingPages: TableInfo = StringUtil.read(connection, "pages")
        if (!_infoPages.equals(_existingPages)) {
          return ValidationResult(false,
              "pages(app.gula.feature.library.data.PageEntity).\n" + " Expected:\n" + _infoPages + "\n" + " Found:\n" + _existingPages)
        }
        // Expected side of the check: the four column names, plus the options parsed from the same
        // CREATE statement that createAllTables runs.
        val _infoPage_text: FtsTableInfo = FtsTableInfo(setOf("documentKey", "pageKey", "text",
            "headings"),
            StringUtil.parseFtsOptions("CREATE VIRTUAL TABLE IF NOT EXISTS `page_text` USING FTS4(`documentKey` TEXT NOT NULL, `pageKey` TEXT NOT NULL, `text` TEXT NOT NULL, `headings` TEXT NOT NULL, notindexed=`documentKey`, notindexed=`pageKey`)"))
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
              val nameIndex = StringUtil.columnIndexOf(statement, "name")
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
              if (statement.step()) statement.getText(StringUtil.columnIndexOf(statement, "sql")) else ""
            }
        val _existingPage_text: FtsTableInfo = FtsTableInfo(_existingColumnsPage_text,
            StringUtil.parseFtsOptions(_existingSqlPage_text))
        // Both the column-name set and the parsed options must match. The column types written in
        // the statement are not part of this comparison.
        if (_infoPage_text != _existingPage_text) {
          return ValidationResult(false,
              "page_text(app.gula.feature.library.data.PageTextEntity).\n" + " Expected:\n" + _infoPage_text + "\n" + " Found:\n" + _existingPage_text)
        }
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
        _indicesBookmarks.add(TableInfo.Index("index_bookmarks_documentKey_pageKey", true,
            listOf("documentKey", "pageKey"), listOf("ASC", "ASC")))
        val _infoBookmarks: TableInfo = TableInfo("bookmarks", _columnsBookmarks,
            _foreignKeysBookmarks, _indicesBookmarks)
        val _existingBookmarks: TableInfo = StringUtil.read(connection, "bookmarks")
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
        _indicesAnnotations.add(TableInfo.Index("index_annotations_documentKey_pageKey", false,
            listOf("documentKey", "pageKey"), listOf("ASC", "ASC")))
        val _infoAnnotations: TableInfo = TableInfo("annotations", _columnsAnnotations,
            _foreignKeysAnnotations, _indicesAnnotations)
        val _existingAnnotations: TableInfo = StringUtil.read(connection, "annotations")
        if (!_infoAnnotations.equals(_existingAnnotations)) {
          return ValidationResult(false,
              "annotations(app.gula.feature.library.data.AnnotationEntity).\n" + " Expected:\n" + _infoAnnotations + "\n" + " Found:\n" + _existingAnnotations)
        }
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
        val _existingReadingState: TableInfo = StringUtil.read(connection, "reading_state")
        if (!_infoReadingState.equals(_existingReadingState)) {
          return ValidationResult(false,
              "reading_state(app.gula.feature.library.data.ReadingStateEntity).\n" + " Expected:\n" + _infoReadingState + "\n" + " Found:\n" + _existingReadingState)
        }
        val _columnsRecentPages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecentPages.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPages.put("pageKey", TableInfo.Column("pageKey", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPages.put("visitedAt", TableInfo.Column("visitedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysRecentPages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentPages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentPages: TableInfo = TableInfo("recent_pages", _columnsRecentPages,
            _foreignKeysRecentPages, _indicesRecentPages)
        val _existingRecentPages: TableInfo = StringUtil.read(connection, "recent_pages")
        if (!_infoRecentPages.equals(_existingRecentPages)) {
          return ValidationResult(false,
              "recent_pages(app.gula.feature.library.data.RecentPageEntity).\n" + " Expected:\n" + _infoRecentPages + "\n" + " Found:\n" + _existingRecentPages)
        }
        val _columnsSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSettings.put("key", TableInfo.Column("key", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("value", TableInfo.Column("value", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSettings: TableInfo = TableInfo("settings", _columnsSettings, _foreignKeysSettings,
            _indicesSettings)
        val _existingSettings: TableInfo = StringUtil.read(connection, "settings")
        if (!_infoSettings.equals(_existingSettings)) {
          return ValidationResult(false,
              "settings(app.gula.feature.library.data.SettingEntity).\n" + " Expected:\n" + _infoSettings + "\n" + " Found:\n" + _existingSettings)
        }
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
        val _existingImportJobs: TableInfo = StringUtil.read(connection, "import_jobs")
        if (!_infoImportJobs.equals(_existingImportJobs)) {
          return ValidationResult(false,
              "import_jobs(app.gula.feature.library.data.ImportJobEntity).\n" + " Expected:\n" + _infoImportJobs + "\n" + " Found:\n" + _existingImportJobs)
        }
        return ValidationResult(true, null)
      }
      2 -> {
        val _columnsScenarios: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsScenarios.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsScenarios.put("currentRevision", TableInfo.Column("currentRevision", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenarios.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsScenarios.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysScenarios: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesScenarios: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoScenarios: TableInfo = TableInfo("scenarios", _columnsScenarios,
            _foreignKeysScenarios, _indicesScenarios)
        val _existingScenarios: TableInfo = StringUtil.read(connection, "scenarios")
        if (!_infoScenarios.equals(_existingScenarios)) {
          return ValidationResult(false,
              "scenarios(app.gula.feature.scenarios.data.ScenarioHead).\n" + " Expected:\n" + _infoScenarios + "\n" + " Found:\n" + _existingScenarios)
        }
        // scenarioId and revision form a composite key with positions 1 and 2, matching PRIMARY
        // KEY(scenarioId, revision).
        val _columnsScenarioRevisions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsScenarioRevisions.put("scenarioId", TableInfo.Column("scenarioId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenarioRevisions.put("revision", TableInfo.Column("revision", "INTEGER", true, 2,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenarioRevisions.put("json", TableInfo.Column("json", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsScenarioRevisions.put("savedAt", TableInfo.Column("savedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenarioRevisions.put("note", TableInfo.Column("note", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysScenarioRevisions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesScenarioRevisions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoScenarioRevisions: TableInfo = TableInfo("scenario_revisions",
            _columnsScenarioRevisions, _foreignKeysScenarioRevisions, _indicesScenarioRevisions)
        val _existingScenarioRevisions: TableInfo = StringUtil.read(connection, "scenario_revisions")
        if (!_infoScenarioRevisions.equals(_existingScenarioRevisions)) {
          return ValidationResult(false,
              "scenario_revisions(app.gula.feature.scenarios.data.ScenarioRevisionRow).\n" + " Expected:\n" + _infoScenarioRevisions + "\n" + " Found:\n" + _existingScenarioRevisions)
        }
        val _columnsPracticeRuns: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPracticeRuns.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeRuns.put("scenarioId", TableInfo.Column("scenarioId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeRuns.put("scenarioRevision", TableInfo.Column("scenarioRevision", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeRuns.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeRuns.put("startedAt", TableInfo.Column("startedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeRuns.put("finishedAt", TableInfo.Column("finishedAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeRuns.put("elapsedMs", TableInfo.Column("elapsedMs", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeRuns.put("timerJson", TableInfo.Column("timerJson", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeRuns.put("bootCount", TableInfo.Column("bootCount", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeRuns.put("scriptJson", TableInfo.Column("scriptJson", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeRuns.put("feedbackJson", TableInfo.Column("feedbackJson", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeRuns.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeRuns.put("sheetScoreJson", TableInfo.Column("sheetScoreJson", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysPracticeRuns: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPracticeRuns: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPracticeRuns.add(TableInfo.Index("index_practice_runs_scenarioId", false,
            listOf("scenarioId"), listOf("ASC")))
        _indicesPracticeRuns.add(TableInfo.Index("index_practice_runs_startedAt", false,
            listOf("startedAt"), listOf("ASC")))
        val _infoPracticeRuns: TableInfo = TableInfo("practice_runs", _columnsPracticeRuns,
            _foreignKeysPracticeRuns, _indicesPracticeRuns)
        val _existingPracticeRuns: TableInfo = StringUtil.read(connection, "practice_runs")
        if (!_infoPracticeRuns.equals(_existingPracticeRuns)) {
          return ValidationResult(false,
              "practice_runs(app.gula.feature.scenarios.data.PracticeRunRow).\n" + " Expected:\n" + _infoPracticeRuns + "\n" + " Found:\n" + _existingPracticeRuns)
        }
        val _columnsCustomCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCustomCategories.put("slug", TableInfo.Column("slug", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomCategories.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomCategories.put("groupName", TableInfo.Column("groupName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomCategories.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysCustomCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCustomCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCustomCategories: TableInfo = TableInfo("custom_categories", _columnsCustomCategories,
            _foreignKeysCustomCategories, _indicesCustomCategories)
        val _existingCustomCategories: TableInfo = StringUtil.read(connection, "custom_categories")
        if (!_infoCustomCategories.equals(_existingCustomCategories)) {
          return ValidationResult(false,
              "custom_categories(app.gula.feature.scenarios.data.CustomCategoryRow).\n" + " Expected:\n" + _infoCustomCategories + "\n" + " Found:\n" + _existingCustomCategories)
        }
        val _columnsScenarioSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsScenarioSettings.put("key", TableInfo.Column("key", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsScenarioSettings.put("value", TableInfo.Column("value", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysScenarioSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesScenarioSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoScenarioSettings: TableInfo = TableInfo("scenario_settings",
            _columnsScenarioSettings, _foreignKeysScenarioSettings, _indicesScenarioSettings)
        val _existingScenarioSettings: TableInfo = StringUtil.read(connection, "scenario_settings")
        if (!_infoScenarioSettings.equals(_existingScenarioSettings)) {
          return ValidationResult(false,
              "scenario_settings(app.gula.feature.scenarios.data.ScenarioSettingRow).\n" + " Expected:\n" + _infoScenarioSettings + "\n" + " Found:\n" + _existingScenarioSettings)
        }
        return ValidationResult(true, null)
      }
    }
  }
}
