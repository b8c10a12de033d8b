// Moved out of GulaOpenDelegate.kt (by way of data/db/FeatureOpenDelegates.kt): the Scenarios
// schema that shared the compiled open delegate with the Gula schema.
package app.gula.feature.scenarios.data

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.util.FtsTableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import androidx.room.migration.Migration

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ScenariosOpenDelegate : RoomOpenDelegate {
  // 2 = Scenarios (the Library and Simplified schemas have their own delegates).
  private val classId: Int
  private val database: RoomDatabase

  /**
   * Scenarios schema, version 2. Its classId is 2 even though it is declared before Library (1).
   * Branches are matched by number, not by constructor order.
   */
  internal constructor(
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
    }
  }

  public override fun onCreate(connection: SQLiteConnection) {
  }

  public override fun onOpen(connection: SQLiteConnection) {
    when (this.classId) {
      2 -> (this.database as ScenariosDatabase_Impl).initInvalidationTracker(connection)
    }
  }

  public override fun onPreMigrate(connection: SQLiteConnection) {
    when (this.classId) {
      2 -> {
        dropFtsSyncTriggers(connection)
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
        val _existingScenarios: TableInfo = TableInfo.read(connection, "scenarios")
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
        val _existingScenarioRevisions: TableInfo = TableInfo.read(connection, "scenario_revisions")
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
        val _existingPracticeRuns: TableInfo = TableInfo.read(connection, "practice_runs")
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
        val _existingCustomCategories: TableInfo = TableInfo.read(connection, "custom_categories")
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
        val _existingScenarioSettings: TableInfo = TableInfo.read(connection, "scenario_settings")
        if (!_infoScenarioSettings.equals(_existingScenarioSettings)) {
          return ValidationResult(false,
              "scenario_settings(app.gula.feature.scenarios.data.ScenarioSettingRow).\n" + " Expected:\n" + _infoScenarioSettings + "\n" + " Found:\n" + _existingScenarioSettings)
        }
        return ValidationResult(true, null)
      }
      else -> return ValidationResult(true, null)
    }
  }
}

/** Version 1 had no sheet score on a practice run. */
internal val SCENARIOS_MIGRATION_1_2: Migration = object : Migration(1, 2) {
  override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `practice_runs` ADD COLUMN `sheetScoreJson` TEXT")
  }
}
