/*
 * Defines and checks the SQLite schema of the Gula Room database at version 6: ten app tables plus
 * Room's room_master_table, which holds the identity hash. Room drives the class through the
 * RoomOpenDelegate callbacks. createAllTables builds a fresh file. dropAllTables clears the app
 * tables for a destructive reset. onOpen turns on foreign keys and starts invalidation tracking
 * for each connection. onValidateSchema compares every table with its expected shape, for instance
 * after migrations. The DDL strings, the TableInfo descriptions and the hash passed to the
 * constructor and written into room_master_table describe one schema and must change together.
 */
package app.gula.data.db

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Room open delegate of the Gula database (schema version 6). The constructor fixes the schema
 * version, the identity hashes and classId 0; every override switches on classId. The Library,
 * Scenarios and Simplified schemas that shared this class were moved to FeatureOpenDelegates.kt.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class GulaOpenDelegate : RoomOpenDelegate {
  // Selects the schema handled by this delegate: 0 = Gula, the only one here.
  private val classId: Int
  /**
   * Set only from the constructor's GulaDatabase_Impl argument, so the cast in onOpen cannot fail.
   * It is read nowhere else in this class.
   */
  private val database: RoomDatabase

  /**
   * Room compares version 6 with the version stored in the file to decide whether migrations run.
   * It compares identityHash with the hash stored in room_master_table to detect a schema the app
   * does not expect. legacyIdentityHash is passed to Room as a second accepted hash for this
   * check. The identityHash literal here must equal the one inserted by createAllTables, or a
   * freshly created database would not match its own delegate.
   */
  constructor(
    impl: GulaDatabase_Impl,
  ) : super(
    version = 6,
    identityHash = "7bb31a1757037cdf3930ba1c9c6c54b8",
    legacyIdentityHash = "89a5ee4af6c2a83de9bbb17f7a58fadb"
  ) {
    // Because classId is always 0, every when block below takes its 0 branch.
    this.classId = 0
    this.database = impl
  }

  /**
   * Room calls this for a database file that has no schema yet. Every statement uses IF NOT
   * EXISTS, so a table or index that already exists is left as it is and is not altered to match.
   * Parent tables (drafts, assessment_attempts) are created before the tables whose foreign keys
   * point at them.
   */
  public override fun createAllTables(connection: SQLiteConnection) {
    when (this.classId) {
      0 -> {
        // The primary key is TEXT without AUTOINCREMENT, so the caller must supply each draft id.
        // Inserting an id that already exists fails unless the insert uses a conflict clause.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`id` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `label` TEXT NOT NULL, `kind` TEXT NOT NULL, `status` TEXT NOT NULL, `notesText` TEXT NOT NULL, `pcrText` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // A non-unique index on updatedAt, so SQLite can look up or order drafts by that column
        // without scanning the whole table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_drafts_updatedAt` ON `drafts` (`updatedAt`)")
        // sequence is unique per kind, not across the table. For example, (kind "a", sequence 1)
        // and (kind "b", sequence 1) can both exist, but a second row with (kind "a", sequence 1)
        // violates the constraint.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_drafts_kind_sequence` ON `drafts` (`kind`, `sequence`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `revisions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draftId` TEXT NOT NULL, `field` TEXT NOT NULL, `content` TEXT NOT NULL, `reason` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, FOREIGN KEY(`draftId`) REFERENCES `drafts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Because the key is composite, SQLite can use it for draftId alone, for draftId plus
        // field, or for all three columns. It cannot use it for field or createdAt on their own.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_revisions_draftId_field_createdAt` ON `revisions` (`draftId`, `field`, `createdAt`)")
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. Rows cascade away with
        // their draft, like revisions.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `decisions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draftId` TEXT NOT NULL, `itemKey` TEXT NOT NULL, `choice` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, FOREIGN KEY(`draftId`) REFERENCES `drafts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Allows one decision per itemKey within a draft. For example, draft "d1" with item "x"
        // twice is rejected, while "d1"/"x" and "d2"/"x" coexist.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_decisions_draftId_itemKey` ON `decisions` (`draftId`, `itemKey`)")
        // Has the same cascade rule from drafts as revisions and decisions.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `structured_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draftId` TEXT NOT NULL, `fieldKey` TEXT NOT NULL, `value` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, FOREIGN KEY(`draftId`) REFERENCES `drafts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Allows at most one row per (draftId, fieldKey), so storing a second value for the same
        // field of the same draft needs an update or a replacing insert.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_structured_entries_draftId_fieldKey` ON `structured_entries` (`draftId`, `fieldKey`)")
        // This table has no foreign key, so its rows are independent of drafts. category is the
        // only nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dictionary_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phrase` TEXT NOT NULL, `phraseKey` TEXT NOT NULL, `meaning` TEXT NOT NULL, `category` TEXT, `enabled` INTEGER NOT NULL, `origin` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        // phraseKey is unique across the whole table, so two entries with different phrase text
        // but the same phraseKey cannot both be stored.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dictionary_entries_phraseKey` ON `dictionary_entries` (`phraseKey`)")
        // The TEXT primary key key allows one rejection row per key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dictionary_rejections` (`key` TEXT NOT NULL, `rejectedAt` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        // This table has no index or foreign key, so lookups on text or source scan the table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `style_examples` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `source` TEXT NOT NULL, `importedAt` INTEGER NOT NULL)")
        // finishedAt is the only nullable column, so an attempt can be stored before it has a
        // finish time. Every other column must be set on insert.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `assessment_attempts` (`id` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `mode` TEXT NOT NULL, `rubricId` TEXT NOT NULL, `status` TEXT NOT NULL, `startedAt` INTEGER NOT NULL, `finishedAt` INTEGER, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_assessment_attempts_updatedAt` ON `assessment_attempts` (`updatedAt`)")
        // Unlike drafts, where sequence is unique only per kind, an attempt's sequence is unique
        // across all attempts.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_assessment_attempts_sequence` ON `assessment_attempts` (`sequence`)")
        // Messages cascade away when their attempt is deleted. heardText may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `assessment_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attemptId` TEXT NOT NULL, `seq` INTEGER NOT NULL, `text` TEXT NOT NULL, `source` TEXT NOT NULL, `heardText` TEXT, `createdAt` INTEGER NOT NULL, FOREIGN KEY(`attemptId`) REFERENCES `assessment_attempts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Gives each seq value once within an attempt. For example, attempt "t1" may hold seq 1
        // and 2, but not seq 1 twice.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_assessment_messages_attemptId_seq` ON `assessment_messages` (`attemptId`, `seq`)")
        // The only foreign key points at assessment_attempts. messageSeq is a plain nullable
        // INTEGER with no constraint tying it to assessment_messages.seq. step and componentId may
        // also be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `assessment_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attemptId` TEXT NOT NULL, `kind` TEXT NOT NULL, `afterSeq` INTEGER NOT NULL, `step` INTEGER, `componentId` TEXT, `messageSeq` INTEGER, `createdAt` INTEGER NOT NULL, FOREIGN KEY(`attemptId`) REFERENCES `assessment_attempts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_assessment_events_attemptId` ON `assessment_events` (`attemptId`)")
        // This is Room's own bookkeeping table. dropAllTables leaves it in place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id overwrites any earlier hash row instead of failing, so
        // rerunning createAllTables leaves exactly one hash row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7bb31a1757037cdf3930ba1c9c6c54b8')")
      }
    }
  }

  /**
   * Removes only the ten app tables, which also removes their indexes in SQLite. room_master_table
   * survives, and createAllTables later replaces its hash row.
   */
  public override fun dropAllTables(connection: SQLiteConnection) {
    when (this.classId) {
      0 -> {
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
    }
  }

  /**
   * No extra work runs after the tables are created.
   */
  public override fun onCreate(connection: SQLiteConnection) {
  }

  /**
   * Runs for each connection Room opens, so the settings below apply to that connection.
   */
  public override fun onOpen(connection: SQLiteConnection) {
    when (this.classId) {
      0 -> {
        // SQLite starts each connection with foreign key enforcement off. Without this line,
        // deleting a draft or an attempt would leave its child rows behind instead of cascading.
        connection.execSQL("PRAGMA foreign_keys = ON")
        (this.database as GulaDatabase_Impl).initInvalidationTracker(connection = connection)
      }
    }
  }

  /**
   * Runs before migrations: drops the FTS sync triggers.
   */
  public override fun onPreMigrate(connection: SQLiteConnection) {
    when (this.classId) {
      0 -> {
        dropFtsSyncTriggers(connection)
      }
    }
  }

  /**
   * No extra work runs after migrations.
   */
  public override fun onPostMigrate(connection: SQLiteConnection) {
  }

  /**
   * Builds the expected TableInfo for each table and reads the actual one from the file with
   * TableInfo.read. The two are compared with equals, which covers columns, foreign keys and
   * indexes. The first mismatch returns a failure, so tables later in the list are not read. For
   * example, if a migration forgot index_drafts_kind_sequence, drafts fails here and revisions is
   * never checked.
   */
  public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    when (this.classId) {
      0 -> {
        val _columnsDrafts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are column name, declared type, NOT NULL, position in the primary key (1
        // for the single key column, 0 otherwise), default value, and origin.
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
        // An empty set means the expected drafts table has no foreign keys, so a foreign key added
        // by a migration makes the comparison fail.
        val _foreignKeysDrafts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDrafts: MutableSet<TableInfo.Index> = mutableSetOf()
        // The second argument is the unique flag. It must be false here and true for
        // index_drafts_kind_sequence, matching the DDL in createAllTables.
        _indicesDrafts.add(TableInfo.Index("index_drafts_updatedAt", false,
            listOf("updatedAt"), listOf("ASC")))
        _indicesDrafts.add(TableInfo.Index("index_drafts_kind_sequence", true,
            listOf("kind", "sequence"), listOf("ASC", "ASC")))
        val _infoDrafts: TableInfo = TableInfo("drafts", _columnsDrafts, _foreignKeysDrafts,
            _indicesDrafts)
        // This reads what the file actually contains. It is not derived from the DDL strings
        // above.
        val _existingDrafts: TableInfo = TableInfo.read(connection, "drafts")
        if (!_infoDrafts.equals(_existingDrafts)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions so a maintainer can see which column, key or index differs.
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
        // The argument order is referenced table, ON DELETE action, ON UPDATE action, local
        // columns, then referenced columns. It matches the FOREIGN KEY clause on draftId.
        _foreignKeysRevisions.add(TableInfo.ForeignKey("drafts", "CASCADE", "NO ACTION",
            listOf("draftId"), listOf("id")))
        val _indicesRevisions: MutableSet<TableInfo.Index> = mutableSetOf()
        // The orders list needs one entry per indexed column, here three ASC values for three
        // columns.
        _indicesRevisions.add(TableInfo.Index("index_revisions_draftId_field_createdAt", false,
            listOf("draftId", "field", "createdAt"), listOf("ASC", "ASC", "ASC")))
        val _infoRevisions: TableInfo = TableInfo("revisions", _columnsRevisions,
            _foreignKeysRevisions, _indicesRevisions)
        val _existingRevisions: TableInfo = TableInfo.read(connection, "revisions")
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
        // This has the same cascade-on-delete foreign key to drafts as revisions.
        _foreignKeysDecisions.add(TableInfo.ForeignKey("drafts", "CASCADE", "NO ACTION",
            listOf("draftId"), listOf("id")))
        val _indicesDecisions: MutableSet<TableInfo.Index> = mutableSetOf()
        // true matches the UNIQUE index on (draftId, itemKey).
        _indicesDecisions.add(TableInfo.Index("index_decisions_draftId_itemKey", true,
            listOf("draftId", "itemKey"), listOf("ASC", "ASC")))
        val _infoDecisions: TableInfo = TableInfo("decisions", _columnsDecisions,
            _foreignKeysDecisions, _indicesDecisions)
        val _existingDecisions: TableInfo = TableInfo.read(connection, "decisions")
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
        // true matches the UNIQUE index on (draftId, fieldKey).
        _indicesStructuredEntries.add(TableInfo.Index("index_structured_entries_draftId_fieldKey",
            true, listOf("draftId", "fieldKey"), listOf("ASC", "ASC")))
        val _infoStructuredEntries: TableInfo = TableInfo("structured_entries",
            _columnsStructuredEntries, _foreignKeysStructuredEntries, _indicesStructuredEntries)
        val _existingStructuredEntries: TableInfo = TableInfo.read(connection, "structured_entries")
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
        // false matches the nullable category column. If a migration declared it NOT NULL,
        // validation would fail here.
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
        // This is the table's only index, and it is unique, as in createAllTables.
        _indicesDictionaryEntries.add(TableInfo.Index("index_dictionary_entries_phraseKey", true,
            listOf("phraseKey"), listOf("ASC")))
        val _infoDictionaryEntries: TableInfo = TableInfo("dictionary_entries",
            _columnsDictionaryEntries, _foreignKeysDictionaryEntries, _indicesDictionaryEntries)
        val _existingDictionaryEntries: TableInfo = TableInfo.read(connection, "dictionary_entries")
        if (!_infoDictionaryEntries.equals(_existingDictionaryEntries)) {
          return ValidationResult(false,
              "dictionary_entries(app.gula.data.db.DictionaryEntryRow).\n" + " Expected:\n" + _infoDictionaryEntries + "\n" + " Found:\n" + _existingDictionaryEntries)
        }
        val _columnsDictionaryRejections: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // key is the sole primary-key column, so its position is 1.
        _columnsDictionaryRejections.put("key", TableInfo.Column("key", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY));
        _columnsDictionaryRejections.put("rejectedAt", TableInfo.Column("rejectedAt", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysDictionaryRejections: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Empty sets mean any foreign key or index on this table counts as a mismatch.
        val _indicesDictionaryRejections: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDictionaryRejections: TableInfo = TableInfo("dictionary_rejections",
            _columnsDictionaryRejections, _foreignKeysDictionaryRejections,
            _indicesDictionaryRejections)
        val _existingDictionaryRejections: TableInfo = TableInfo.read(connection, "dictionary_rejections")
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
        // style_examples is likewise expected to have no indexes.
        val _indicesStyleExamples: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStyleExamples: TableInfo = TableInfo("style_examples", _columnsStyleExamples,
            _foreignKeysStyleExamples, _indicesStyleExamples)
        val _existingStyleExamples: TableInfo = TableInfo.read(connection, "style_examples")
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
        // finishedAt is the only nullable column of assessment_attempts.
        _columnsAssessmentAttempts.put("finishedAt", TableInfo.Column("finishedAt", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentAttempts.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysAssessmentAttempts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAssessmentAttempts: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAssessmentAttempts.add(TableInfo.Index("index_assessment_attempts_updatedAt",
            false, listOf("updatedAt"), listOf("ASC")))
        // true reflects that sequence is unique across all attempts.
        _indicesAssessmentAttempts.add(TableInfo.Index("index_assessment_attempts_sequence", true,
            listOf("sequence"), listOf("ASC")))
        val _infoAssessmentAttempts: TableInfo = TableInfo("assessment_attempts",
            _columnsAssessmentAttempts, _foreignKeysAssessmentAttempts,
            _indicesAssessmentAttempts)
        val _existingAssessmentAttempts: TableInfo = TableInfo.read(connection, "assessment_attempts")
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
        // heardText is the only nullable column of assessment_messages.
        _columnsAssessmentMessages.put("heardText", TableInfo.Column("heardText", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssessmentMessages.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY));
        val _foreignKeysAssessmentMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Messages reference assessment_attempts, not drafts, with the same cascade and no-action
        // settings.
        _foreignKeysAssessmentMessages.add(TableInfo.ForeignKey("assessment_attempts", "CASCADE",
            "NO ACTION", listOf("attemptId"), listOf("id")))
        val _indicesAssessmentMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAssessmentMessages.add(TableInfo.Index("index_assessment_messages_attemptId_seq",
            true, listOf("attemptId", "seq"), listOf("ASC", "ASC")))
        val _infoAssessmentMessages: TableInfo = TableInfo("assessment_messages",
            _columnsAssessmentMessages, _foreignKeysAssessmentMessages,
            _indicesAssessmentMessages)
        val _existingAssessmentMessages: TableInfo = TableInfo.read(connection, "assessment_messages")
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
        // step, componentId and messageSeq are nullable and must stay so to match the DDL.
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
        // This index is non-unique, so one attempt may have many events.
        _indicesAssessmentEvents.add(TableInfo.Index("index_assessment_events_attemptId", false,
            listOf("attemptId"), listOf("ASC")))
        val _infoAssessmentEvents: TableInfo = TableInfo("assessment_events",
            _columnsAssessmentEvents, _foreignKeysAssessmentEvents, _indicesAssessmentEvents)
        val _existingAssessmentEvents: TableInfo = TableInfo.read(connection, "assessment_events")
        if (!_infoAssessmentEvents.equals(_existingAssessmentEvents)) {
          return ValidationResult(false,
              "assessment_events(app.gula.data.db.AssessmentEventRow).\n" + " Expected:\n" + _infoAssessmentEvents + "\n" + " Found:\n" + _existingAssessmentEvents)
        }
        // Reached only when all ten tables matched.
        return ValidationResult(true, null)
      }
    }
    // Reached only if classId is not 0, in which case error throws IllegalStateException instead
    // of returning a result.
    error("GulaOpenDelegate holds only the Gula schema (classId 0)")
  }
}
