package app.gula.data.db

// Moved out of GulaOpenDelegate.kt: the Library (1), Scenarios (2) and Simplified (else) schemas
// that shared the compiled open delegate with the Gula schema. Left out of the build until the
// feature databases compile; each feature should then take its part into its own data package.

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.FtsTableInfo
import androidx.room.util.StringUtil
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import app.gula.feature.scenarios.data.ScenariosDatabase_Impl
import app.gula.feature.simplified.data.SimplifiedDatabase_Impl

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

  public override fun createAllTables(connection: SQLiteConnection) {
    when (this.classId) {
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

  public override fun dropAllTables(connection: SQLiteConnection) {
    when (this.classId) {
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

  public override fun onCreate(connection: SQLiteConnection) {
  }

  public override fun onOpen(connection: SQLiteConnection) {
    when (this.classId) {
      2 -> (this.database as ScenariosDatabase_Impl).internalInitInvalidationTracker(connection =
          connection)
      else -> (this.database as SimplifiedDatabase_Impl).internalInitInvalidationTracker(connection
          = connection)
    }
  }

  public override fun onPreMigrate(connection: SQLiteConnection) {
    when (this.classId) {
      2 -> {
        StringUtil.dropFtsSyncTriggers(connection)
      }
      else -> {
        StringUtil.dropFtsSyncTriggers(connection)
      }
    }
  }

  public override fun onPostMigrate(connection: SQLiteConnection) {
  }

  public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    when (this.classId) {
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
