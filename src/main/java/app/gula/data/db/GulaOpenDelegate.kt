package app.gula.data.db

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
import app.gula.feature.simplified.data.SimplifiedDatabase_Impl

/**
 * Room open delegate shared by four databases. Each constructor fixes the schema version, the
 * identity hashes and classId. Every override then switches on classId to create, drop, open,
 * migrate or validate that single schema. classId is a val, so an instance never changes schema
 * after construction.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class GulaOpenDelegate : RoomOpenDelegate {
  // Selects the schema handled by this delegate: 0 = Gula, 1 = Library, 2 = Scenarios, else Simplified.
  private val classId: Int
  /**
   * Always the impl passed to the constructor. onOpen casts it back to the type implied by
   * classId.
   */
  private val database: RoomDatabase

  /**
   * Gula schema, version 6. The identityHash must be the same string that createAllTables branch 0
   * writes into room_master_table. Room compares the stored hash with this value on open, and a
   * mismatch stops the open.
   */
  constructor(
    impl: GulaDatabase_Impl,
  ) : super(
    version = 6,
    identityHash = "7bb31a1757037cdf3930ba1c9c6c54b8",
    legacyIdentityHash = "89a5ee4af6c2a83de9bbb17f7a58fadb"
  ) {
    // Set together with the GulaDatabase_Impl parameter, so the cast in onOpen branch 0 cannot
    // fail.
    this.classId = 0
    this.database = impl
  }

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

  /**
   * Simplified schema, version 1. It is handled by the else branches, so any classId other than 0,
   * 1 or 2 would be treated as this schema.
   */
  public constructor(
    impl: SimplifiedDatabase_Impl,
  ) : super(
    version = 1,
    identityHash = "17a78975a6d1788f5a754107266443aa",
    legacyIdentityHash = "e12c9e1a0244cb0c5f7e53765f33eae4"
  ) {
    // 3 is never matched explicitly; it always reaches the else branches.
    this.classId = 3
    this.database = impl
  }

  /**
   * Builds the full schema for a fresh database, ending each branch with the identity-hash row.
   * Every statement uses IF NOT EXISTS, so rerunning over an existing file does not fail. It also
   * means a table with an outdated layout is left unchanged here and is caught only by
   * onValidateSchema.
   */
  public override fun createAllTables(connection: SQLiteConnection) {
    when (this.classId) {
      0 -> {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`id` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `label` TEXT NOT NULL, `kind` TEXT NOT NULL, `status` TEXT NOT NULL, `notesText` TEXT NOT NULL, `pcrText` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_drafts_updatedAt` ON `drafts` (`updatedAt`)")
        // Unique on (kind, sequence): a sequence number may repeat across kinds but not within one
        // kind. A duplicate insert fails with a constraint error unless the write names a conflict
        // strategy.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_drafts_kind_sequence` ON `drafts` (`kind`, `sequence`)")
        // Revisions, decisions and structured entries all reference drafts(id) with ON DELETE
        // CASCADE. Deleting a draft therefore removes its children, but only on connections where
        // onOpen has enabled foreign keys.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `revisions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draftId` TEXT NOT NULL, `field` TEXT NOT NULL, `content` TEXT NOT NULL, `reason` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, FOREIGN KEY(`draftId`) REFERENCES `drafts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Column order matters. The index serves lookups by draftId, by draftId and field, and
        // ordering by createdAt within those. A filter on field or createdAt alone cannot use it.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_revisions_draftId_field_createdAt` ON `revisions` (`draftId`, `field`, `createdAt`)")
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so a new row always
        // gets a larger id than any row ever stored.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `decisions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draftId` TEXT NOT NULL, `itemKey` TEXT NOT NULL, `choice` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, FOREIGN KEY(`draftId`) REFERENCES `drafts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // One decision per itemKey per draft. A second choice for the same pair must replace the
        // row, or the insert is rejected.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_decisions_draftId_itemKey` ON `decisions` (`draftId`, `itemKey`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `structured_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draftId` TEXT NOT NULL, `fieldKey` TEXT NOT NULL, `value` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, FOREIGN KEY(`draftId`) REFERENCES `drafts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // One value per fieldKey per draft, with the same replace-or-reject rule as decisions.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_structured_entries_draftId_fieldKey` ON `structured_entries` (`draftId`, `fieldKey`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dictionary_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phrase` TEXT NOT NULL, `phraseKey` TEXT NOT NULL, `meaning` TEXT NOT NULL, `category` TEXT, `enabled` INTEGER NOT NULL, `origin` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        // Uniqueness rests on phraseKey, not phrase, so two different phrases with the same key
        // collide.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dictionary_entries_phraseKey` ON `dictionary_entries` (`phraseKey`)")
        // key is the primary key, so each rejected key is stored at most once.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dictionary_rejections` (`key` TEXT NOT NULL, `rejectedAt` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `style_examples` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `source` TEXT NOT NULL, `importedAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `assessment_attempts` (`id` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `mode` TEXT NOT NULL, `rubricId` TEXT NOT NULL, `status` TEXT NOT NULL, `startedAt` INTEGER NOT NULL, `finishedAt` INTEGER, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_assessment_attempts_updatedAt` ON `assessment_attempts` (`updatedAt`)")
        // sequence is unique across all attempts. In drafts, by contrast, sequence is unique only
        // within a kind.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_assessment_attempts_sequence` ON `assessment_attempts` (`sequence`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `assessment_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attemptId` TEXT NOT NULL, `seq` INTEGER NOT NULL, `text` TEXT NOT NULL, `source` TEXT NOT NULL, `heardText` TEXT, `createdAt` INTEGER NOT NULL, FOREIGN KEY(`attemptId`) REFERENCES `assessment_attempts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Each seq appears once per attempt, so messages have a single order within their attempt.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_assessment_messages_attemptId_seq` ON `assessment_messages` (`attemptId`, `seq`)")
        // The index is not unique, so any number of events may belong to one attempt. Events
        // reference the attempt with the same cascade rule as messages.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `assessment_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attemptId` TEXT NOT NULL, `kind` TEXT NOT NULL, `afterSeq` INTEGER NOT NULL, `step` INTEGER, `componentId` TEXT, `messageSeq` INTEGER, `createdAt` INTEGER NOT NULL, FOREIGN KEY(`attemptId`) REFERENCES `assessment_attempts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_assessment_events_attemptId` ON `assessment_events` (`attemptId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // room_master_table holds a single row at id 42. INSERT OR REPLACE overwrites that row, so
        // rerunning leaves exactly one hash. The string must stay identical to the identityHash
        // passed by the Gula constructor.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7bb31a1757037cdf3930ba1c9c6c54b8')")
      }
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
      else -> {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `packs` (`packId` TEXT NOT NULL, `documentKey` TEXT NOT NULL, `title` TEXT NOT NULL, `contentRevision` INTEGER NOT NULL, `importedAt` INTEGER NOT NULL, `manifestJson` TEXT NOT NULL, PRIMARY KEY(`packId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `texts` (`id` TEXT NOT NULL, `packId` TEXT NOT NULL, `documentKey` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `sectionKey` TEXT NOT NULL, `sectionIds` TEXT NOT NULL, `mode` TEXT NOT NULL, `schema` TEXT NOT NULL, `json` TEXT NOT NULL, `revision` INTEGER NOT NULL, `bookContentRevision` INTEGER NOT NULL, `ordinal` INTEGER NOT NULL, `contentHash` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_texts_documentKey_sectionKey` ON `texts` (`documentKey`, `sectionKey`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_texts_packId` ON `texts` (`packId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `facts` (`id` TEXT NOT NULL, `packId` TEXT NOT NULL, `documentKey` TEXT NOT NULL, `sectionKey` TEXT NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_facts_documentKey_sectionKey` ON `facts` (`documentKey`, `sectionKey`)")
        // The Library schema also has an annotations table, with different columns. Each branch
        // creates and validates only its own layout.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `annotations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentKey` TEXT NOT NULL, `sectionKey` TEXT NOT NULL, `kind` TEXT NOT NULL, `anchorJson` TEXT, `text` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_annotations_documentKey_sectionKey` ON `annotations` (`documentKey`, `sectionKey`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `progress` (`documentKey` TEXT NOT NULL, `sectionKey` TEXT NOT NULL, `lastMode` TEXT NOT NULL, `blockIndex` INTEGER NOT NULL, `finished` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`documentKey`, `sectionKey`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reviews` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `textId` TEXT NOT NULL, `revision` INTEGER NOT NULL, `contentHash` TEXT NOT NULL, `action` TEXT NOT NULL, `findingKey` TEXT, `anchorJson` TEXT, `note` TEXT NOT NULL, `at` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_reviews_textId` ON `reviews` (`textId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17a78975a6d1788f5a754107266443aa')")
      }
    }
  }

  /**
   * Drops every entity table of the selected schema. room_master_table is not dropped;
   * createAllTables overwrites its row on the next run. Dropping a table also drops its indexes,
   * so no DROP INDEX statements are needed.
   */
  public override fun dropAllTables(connection: SQLiteConnection) {
    when (this.classId) {
      0 -> {
        // If foreign keys are on for this connection, dropping drafts first performs an implicit
        // delete. That delete cascades into revisions, decisions and structured_entries before
        // those tables are dropped.
        connection.execSQL("DROP TABLE IF EXISTS `drafts`")
        connection.execSQL("DROP TABLE IF EXISTS `revisions`")
        connection.execSQL("DROP TABLE IF EXISTS `decisions`")
        connection.execSQL("DROP TABLE IF EXISTS `structured_entries`")
        connection.execSQL("DROP TABLE IF EXISTS `dictionary_entries`")
        connection.execSQL("DROP TABLE IF EXISTS `dictionary_rejections`")
        connection.execSQL("DROP TABLE IF EXISTS `style_examples`")
        connection.execSQL("DROP TABLE IF EXISTS `assessment_attempts`")
        connection.execSQL("DROP TABLE IF EXISTS `assessment_messages`")
        connection.execSQL("DROP TABLE IF EXISTS `assessment_events`")
      }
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
      else -> {
        connection.execSQL("DROP TABLE IF EXISTS `packs`")
        connection.execSQL("DROP TABLE IF EXISTS `texts`")
        connection.execSQL("DROP TABLE IF EXISTS `facts`")
        // Same table name as in branch 1, but in this schema it holds the section-based annotation
        // layout.
        connection.execSQL("DROP TABLE IF EXISTS `annotations`")
        connection.execSQL("DROP TABLE IF EXISTS `progress`")
        connection.execSQL("DROP TABLE IF EXISTS `reviews`")
      }
    }
  }

  /**
   * Empty: nothing is inserted or set up after the tables are created.
   */
  public override fun onCreate(connection: SQLiteConnection) {
  }

  /**
   * Runs on every open. In SQLite, foreign_keys is a per-connection setting and is off by default,
   * so it must be set here on each open rather than once at creation. Only the Gula schema
   * declares foreign keys, so only branch 0 sets it.
   */
  public override fun onOpen(connection: SQLiteConnection) {
    when (this.classId) {
      0 -> {
        // Without this, the ON DELETE CASCADE clauses in the Gula schema are not enforced.
        // Deleting a draft or an assessment attempt would then leave its child rows in place.
        connection.execSQL("PRAGMA foreign_keys = ON")
        (this.database as GulaDatabase_Impl).internalInitInvalidationTracker(connection = connection)
      }
      // The cast holds because classId 1 is only ever set together with a LibraryDatabase_Impl.
      // Branches 2 and else rely on the same pairing.
      1 -> (this.database as LibraryDatabase_Impl).internalInitInvalidationTracker(connection =
          connection)
      2 -> (this.database as ScenariosDatabase_Impl).internalInitInvalidationTracker(connection =
          connection)
      else -> (this.database as SimplifiedDatabase_Impl).internalInitInvalidationTracker(connection
          = connection)
    }
  }

  /**
   * Runs before migrations. All four branches make the same call, so the result here does not
   * depend on classId.
   */
  public override fun onPreMigrate(connection: SQLiteConnection) {
    when (this.classId) {
      0 -> {
        StringUtil.dropFtsSyncTriggers(connection)
      }
      1 -> {
        StringUtil.dropFtsSyncTriggers(connection)
      }
      2 -> {
        StringUtil.dropFtsSyncTriggers(connection)
      }
      else -> {
        StringUtil.dropFtsSyncTriggers(connection)
      }
    }
  }

  /**
   * Empty: nothing runs after migrations. The result is checked separately by onValidateSchema.
   */
  public override fun onPostMigrate(connection: SQLiteConnection) {
  }

  /**
   * Compares each expected table with the description read back from the connection, in the order
   * the tables are created. It returns at the first mismatch, and later tables are not checked in
   * that case. The message names the table and entity class and prints both descriptions. Success
   * is returned only after every table of the selected schema has passed. Indexes and foreign keys
   * take part in the comparison, so an index added to createAllTables but not here, or the
   * reverse, fails validation.
   */
  public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    when (this.classId) {
      0 -> {
        val _columnsDrafts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, declared type, notNull, primary-key position and default
        // value. Position counts from 1 in PRIMARY KEY order, and 0 means the column is not part
        // of the key. Here id is the only key column.
        _columnsDrafts.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("sequence", TableInfo.Column("sequence", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("notesText", TableInfo.Column("notesText", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("pcrText", TableInfo.Column("pcrText", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysDrafts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDrafts: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are name, unique flag, ordered columns and one sort order per
        // column. The name must equal the one used in CREATE INDEX.
        _indicesDrafts.add(TableInfo.Index("index_drafts_updatedAt", false,
            listOf("updatedAt"), listOf("ASC")))
        _indicesDrafts.add(TableInfo.Index("index_drafts_kind_sequence", true,
            listOf("kind", "sequence"), listOf("ASC", "ASC")))
        val _infoDrafts: TableInfo = TableInfo("drafts", _columnsDrafts, _foreignKeysDrafts,
            _indicesDrafts)
        val _existingDrafts: TableInfo = StringUtil.read(connection, "drafts")
        // Structural equality via TableInfo.equals, covering columns, foreign keys and indexes.
        if (!_infoDrafts.equals(_existingDrafts)) {
          // Validation stops at the first failing table. The message gives the table name with its
          // entity class, then the expected and found descriptions.
          return ValidationResult(false,
              "drafts(app.gula.data.db.Draft).\n" + " Expected:\n" + _infoDrafts + "\n" + " Found:\n" + _existingDrafts)
        }
        val _columnsRevisions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRevisions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsRevisions.put("draftId", TableInfo.Column("draftId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsRevisions.put("field", TableInfo.Column("field", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsRevisions.put("content", TableInfo.Column("content", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsRevisions.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsRevisions.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysRevisions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. They mirror the FOREIGN KEY clause in createAllTables,
        // and a change to one side alone fails validation.
        _foreignKeysRevisions.add(TableInfo.ForeignKey("drafts", "CASCADE", "NO ACTION",
            listOf("draftId"), listOf("id")))
        val _indicesRevisions: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesRevisions.add(TableInfo.Index("index_revisions_draftId_field_createdAt", false,
            listOf("draftId", "field", "createdAt"), listOf("ASC", "ASC", "ASC")))
        val _infoRevisions: TableInfo = TableInfo("revisions", _columnsRevisions,
            _foreignKeysRevisions, _indicesRevisions)
        val _existingRevisions: TableInfo = StringUtil.read(connection, "revisions")
        if (!_infoRevisions.equals(_existingRevisions)) {
          return ValidationResult(false,
              "revisions(app.gula.data.db.Revision).\n" + " Expected:\n" + _infoRevisions + "\n" + " Found:\n" + _existingRevisions)
        }
        val _columnsDecisions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDecisions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDecisions.put("draftId", TableInfo.Column("draftId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDecisions.put("itemKey", TableInfo.Column("itemKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDecisions.put("choice", TableInfo.Column("choice", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDecisions.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysDecisions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDecisions.add(TableInfo.ForeignKey("drafts", "CASCADE", "NO ACTION",
            listOf("draftId"), listOf("id")))
        val _indicesDecisions: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDecisions.add(TableInfo.Index("index_decisions_draftId_itemKey", true,
            listOf("draftId", "itemKey"), listOf("ASC", "ASC")))
        val _infoDecisions: TableInfo = TableInfo("decisions", _columnsDecisions,
            _foreignKeysDecisions, _indicesDecisions)
        val _existingDecisions: TableInfo = StringUtil.read(connection, "decisions")
        if (!_infoDecisions.equals(_existingDecisions)) {
          return ValidationResult(false,
              "decisions(app.gula.data.db.Decision).\n" + " Expected:\n" + _infoDecisions + "\n" + " Found:\n" + _existingDecisions)
        }
        val _columnsStructuredEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStructuredEntries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsStructuredEntries.put("draftId", TableInfo.Column("draftId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsStructuredEntries.put("fieldKey", TableInfo.Column("fieldKey", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStructuredEntries.put("value", TableInfo.Column("value", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsStructuredEntries.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysStructuredEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysStructuredEntries.add(TableInfo.ForeignKey("drafts", "CASCADE", "NO ACTION",
            listOf("draftId"), listOf("id")))
        val _indicesStructuredEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStructuredEntries.add(TableInfo.Index("index_structured_entries_draftId_fieldKey",
            true, listOf("draftId", "fieldKey"), listOf("ASC", "ASC")))
        val _infoStructuredEntries: TableInfo = TableInfo("structured_entries",
            _columnsStructuredEntries, _foreignKeysStructuredEntries, _indicesStructuredEntries)
        val _existingStructuredEntries: TableInfo = StringUtil.read(connection, "structured_entries")
        if (!_infoStructuredEntries.equals(_existingStructuredEntries)) {
          return ValidationResult(false,
              "structured_entries(app.gula.data.db.StructuredEntry).\n" + " Expected:\n" + _infoStructuredEntries + "\n" + " Found:\n" + _existingStructuredEntries)
        }
        val _columnsDictionaryEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDictionaryEntries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryEntries.put("phrase", TableInfo.Column("phrase", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryEntries.put("phraseKey", TableInfo.Column("phraseKey", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryEntries.put("meaning", TableInfo.Column("meaning", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        // notNull is false because the CREATE statement gives category no NOT NULL. Changing only
        // one of the two fails validation.
        _columnsDictionaryEntries.put("category", TableInfo.Column("category", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryEntries.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryEntries.put("origin", TableInfo.Column("origin", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryEntries.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryEntries.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysDictionaryEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDictionaryEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDictionaryEntries.add(TableInfo.Index("index_dictionary_entries_phraseKey", true,
            listOf("phraseKey"), listOf("ASC")))
        val _infoDictionaryEntries: TableInfo = TableInfo("dictionary_entries",
            _columnsDictionaryEntries, _foreignKeysDictionaryEntries, _indicesDictionaryEntries)
        val _existingDictionaryEntries: TableInfo = StringUtil.read(connection, "dictionary_entries")
        if (!_infoDictionaryEntries.equals(_existingDictionaryEntries)) {
          return ValidationResult(false,
              "dictionary_entries(app.gula.data.db.DictionaryEntryRow).\n" + " Expected:\n" + _infoDictionaryEntries + "\n" + " Found:\n" + _existingDictionaryEntries)
        }
        val _columnsDictionaryRejections: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDictionaryRejections.put("key", TableInfo.Column("key", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryRejections.put("rejectedAt", TableInfo.Column("rejectedAt", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysDictionaryRejections: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDictionaryRejections: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDictionaryRejections: TableInfo = TableInfo("dictionary_rejections",
            _columnsDictionaryRejections, _foreignKeysDictionaryRejections,
            _indicesDictionaryRejections)
        val _existingDictionaryRejections: TableInfo = StringUtil.read(connection, "dictionary_rejections")
        if (!_infoDictionaryRejections.equals(_existingDictionaryRejections)) {
          return ValidationResult(false,
              "dictionary_rejections(app.gula.data.db.DictionaryRejection).\n" + " Expected:\n" + _infoDictionaryRejections + "\n" + " Found:\n" + _existingDictionaryRejections)
        }
        val _columnsStyleExamples: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStyleExamples.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsStyleExamples.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsStyleExamples.put("source", TableInfo.Column("source", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsStyleExamples.put("importedAt", TableInfo.Column("importedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysStyleExamples: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStyleExamples: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStyleExamples: TableInfo = TableInfo("style_examples", _columnsStyleExamples,
            _foreignKeysStyleExamples, _indicesStyleExamples)
        val _existingStyleExamples: TableInfo = StringUtil.read(connection, "style_examples")
        if (!_infoStyleExamples.equals(_existingStyleExamples)) {
          return ValidationResult(false,
              "style_examples(app.gula.data.db.StyleExample).\n" + " Expected:\n" + _infoStyleExamples + "\n" + " Found:\n" + _existingStyleExamples)
        }
        val _columnsAssessmentAttempts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAssessmentAttempts.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentAttempts.put("sequence", TableInfo.Column("sequence", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentAttempts.put("mode", TableInfo.Column("mode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentAttempts.put("rubricId", TableInfo.Column("rubricId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentAttempts.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentAttempts.put("startedAt", TableInfo.Column("startedAt", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentAttempts.put("finishedAt", TableInfo.Column("finishedAt", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentAttempts.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysAssessmentAttempts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAssessmentAttempts: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAssessmentAttempts.add(TableInfo.Index("index_assessment_attempts_updatedAt",
            false, listOf("updatedAt"), listOf("ASC")))
        _indicesAssessmentAttempts.add(TableInfo.Index("index_assessment_attempts_sequence", true,
            listOf("sequence"), listOf("ASC")))
        val _infoAssessmentAttempts: TableInfo = TableInfo("assessment_attempts",
            _columnsAssessmentAttempts, _foreignKeysAssessmentAttempts,
            _indicesAssessmentAttempts)
        val _existingAssessmentAttempts: TableInfo = StringUtil.read(connection, "assessment_attempts")
        if (!_infoAssessmentAttempts.equals(_existingAssessmentAttempts)) {
          return ValidationResult(false,
              "assessment_attempts(app.gula.data.db.AssessmentAttempt).\n" + " Expected:\n" + _infoAssessmentAttempts + "\n" + " Found:\n" + _existingAssessmentAttempts)
        }
        val _columnsAssessmentMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAssessmentMessages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentMessages.put("attemptId", TableInfo.Column("attemptId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentMessages.put("seq", TableInfo.Column("seq", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentMessages.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentMessages.put("source", TableInfo.Column("source", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentMessages.put("heardText", TableInfo.Column("heardText", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentMessages.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysAssessmentMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysAssessmentMessages.add(TableInfo.ForeignKey("assessment_attempts", "CASCADE",
            "NO ACTION", listOf("attemptId"), listOf("id")))
        val _indicesAssessmentMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAssessmentMessages.add(TableInfo.Index("index_assessment_messages_attemptId_seq",
            true, listOf("attemptId", "seq"), listOf("ASC", "ASC")))
        val _infoAssessmentMessages: TableInfo = TableInfo("assessment_messages",
            _columnsAssessmentMessages, _foreignKeysAssessmentMessages,
            _indicesAssessmentMessages)
        val _existingAssessmentMessages: TableInfo = StringUtil.read(connection, "assessment_messages")
        if (!_infoAssessmentMessages.equals(_existingAssessmentMessages)) {
          return ValidationResult(false,
              "assessment_messages(app.gula.data.db.AssessmentMessageRow).\n" + " Expected:\n" + _infoAssessmentMessages + "\n" + " Found:\n" + _existingAssessmentMessages)
        }
        val _columnsAssessmentEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAssessmentEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentEvents.put("attemptId", TableInfo.Column("attemptId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentEvents.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentEvents.put("afterSeq", TableInfo.Column("afterSeq", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentEvents.put("step", TableInfo.Column("step", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentEvents.put("componentId", TableInfo.Column("componentId", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentEvents.put("messageSeq", TableInfo.Column("messageSeq", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentEvents.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysAssessmentEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysAssessmentEvents.add(TableInfo.ForeignKey("assessment_attempts", "CASCADE",
            "NO ACTION", listOf("attemptId"), listOf("id")))
        val _indicesAssessmentEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAssessmentEvents.add(TableInfo.Index("index_assessment_events_attemptId", false,
            listOf("attemptId"), listOf("ASC")))
        val _infoAssessmentEvents: TableInfo = TableInfo("assessment_events",
            _columnsAssessmentEvents, _foreignKeysAssessmentEvents, _indicesAssessmentEvents)
        val _existingAssessmentEvents: TableInfo = StringUtil.read(connection, "assessment_events")
        if (!_infoAssessmentEvents.equals(_existingAssessmentEvents)) {
          return ValidationResult(false,
              "assessment_events(app.gula.data.db.AssessmentEventRow).\n" + " Expected:\n" + _infoAssessmentEvents + "\n" + " Found:\n" + _existingAssessmentEvents)
        }
        // Reached only after all ten Gula tables have passed.
        return ValidationResult(true, null)
      }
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
      else -> {
        val _columnsPacks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPacks.put("packId", TableInfo.Column("packId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPacks.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPacks.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPacks.put("contentRevision", TableInfo.Column("contentRevision", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPacks.put("importedAt", TableInfo.Column("importedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsPacks.put("manifestJson", TableInfo.Column("manifestJson", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysPacks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPacks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPacks: TableInfo = TableInfo("packs", _columnsPacks, _foreignKeysPacks,
            _indicesPacks)
        val _existingPacks: TableInfo = StringUtil.read(connection, "packs")
        if (!_infoPacks.equals(_existingPacks)) {
          return ValidationResult(false,
              "packs(app.gula.feature.simplified.data.PackRow).\n" + " Expected:\n" + _infoPacks + "\n" + " Found:\n" + _existingPacks)
        }
        val _columnsTexts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTexts.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("packId", TableInfo.Column("packId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("chapterId", TableInfo.Column("chapterId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("sectionKey", TableInfo.Column("sectionKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("sectionIds", TableInfo.Column("sectionIds", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("mode", TableInfo.Column("mode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("schema", TableInfo.Column("schema", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("json", TableInfo.Column("json", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("revision", TableInfo.Column("revision", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("bookContentRevision", TableInfo.Column("bookContentRevision", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("ordinal", TableInfo.Column("ordinal", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("contentHash", TableInfo.Column("contentHash", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsTexts.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysTexts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTexts: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTexts.add(TableInfo.Index("index_texts_documentKey_sectionKey", false,
            listOf("documentKey", "sectionKey"), listOf("ASC", "ASC")))
        _indicesTexts.add(TableInfo.Index("index_texts_packId", false, listOf("packId"),
            listOf("ASC")))
        val _infoTexts: TableInfo = TableInfo("texts", _columnsTexts, _foreignKeysTexts,
            _indicesTexts)
        val _existingTexts: TableInfo = StringUtil.read(connection, "texts")
        if (!_infoTexts.equals(_existingTexts)) {
          return ValidationResult(false,
              "texts(app.gula.feature.simplified.data.TextRow).\n" + " Expected:\n" + _infoTexts + "\n" + " Found:\n" + _existingTexts)
        }
        val _columnsFacts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFacts.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsFacts.put("packId", TableInfo.Column("packId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsFacts.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsFacts.put("sectionKey", TableInfo.Column("sectionKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsFacts.put("json", TableInfo.Column("json", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysFacts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFacts: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFacts.add(TableInfo.Index("index_facts_documentKey_sectionKey", false,
            listOf("documentKey", "sectionKey"), listOf("ASC", "ASC")))
        val _infoFacts: TableInfo = TableInfo("facts", _columnsFacts, _foreignKeysFacts,
            _indicesFacts)
        val _existingFacts: TableInfo = StringUtil.read(connection, "facts")
        if (!_infoFacts.equals(_existingFacts)) {
          return ValidationResult(false,
              "facts(app.gula.feature.simplified.data.FactsRow).\n" + " Expected:\n" + _infoFacts + "\n" + " Found:\n" + _existingFacts)
        }
        val _columnsAnnotations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAnnotations.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("sectionKey", TableInfo.Column("sectionKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("anchorJson", TableInfo.Column("anchorJson", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("text", TableInfo.Column("text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotations.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysAnnotations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAnnotations: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAnnotations.add(TableInfo.Index("index_annotations_documentKey_sectionKey", false,
            listOf("documentKey", "sectionKey"), listOf("ASC", "ASC")))
        val _infoAnnotations: TableInfo = TableInfo("annotations", _columnsAnnotations,
            _foreignKeysAnnotations, _indicesAnnotations)
        val _existingAnnotations: TableInfo = StringUtil.read(connection, "annotations")
        if (!_infoAnnotations.equals(_existingAnnotations)) {
          return ValidationResult(false,
              "annotations(app.gula.feature.simplified.data.AnnotationRow).\n" + " Expected:\n" + _infoAnnotations + "\n" + " Found:\n" + _existingAnnotations)
        }
        val _columnsProgress: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProgress.put("documentKey", TableInfo.Column("documentKey", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsProgress.put("sectionKey", TableInfo.Column("sectionKey", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsProgress.put("lastMode", TableInfo.Column("lastMode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsProgress.put("blockIndex", TableInfo.Column("blockIndex", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsProgress.put("finished", TableInfo.Column("finished", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsProgress.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysProgress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProgress: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProgress: TableInfo = TableInfo("progress", _columnsProgress, _foreignKeysProgress,
            _indicesProgress)
        val _existingProgress: TableInfo = StringUtil.read(connection, "progress")
        if (!_infoProgress.equals(_existingProgress)) {
          return ValidationResult(false,
              "progress(app.gula.feature.simplified.data.ProgressRow).\n" + " Expected:\n" + _infoProgress + "\n" + " Found:\n" + _existingProgress)
        }
        val _columnsReviews: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReviews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsReviews.put("textId", TableInfo.Column("textId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsReviews.put("revision", TableInfo.Column("revision", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsReviews.put("contentHash", TableInfo.Column("contentHash", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsReviews.put("action", TableInfo.Column("action", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsReviews.put("findingKey", TableInfo.Column("findingKey", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsReviews.put("anchorJson", TableInfo.Column("anchorJson", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsReviews.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsReviews.put("at", TableInfo.Column("at", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysReviews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReviews: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesReviews.add(TableInfo.Index("index_reviews_textId", false, listOf("textId"),
            listOf("ASC")))
        val _infoReviews: TableInfo = TableInfo("reviews", _columnsReviews, _foreignKeysReviews,
            _indicesReviews)
        val _existingReviews: TableInfo = StringUtil.read(connection, "reviews")
        if (!_infoReviews.equals(_existingReviews)) {
          return ValidationResult(false,
              "reviews(app.gula.feature.simplified.data.ReviewRow).\n" + " Expected:\n" + _infoReviews + "\n" + " Found:\n" + _existingReviews)
        }
        return ValidationResult(true, null)
      }
    }
  }
}
