/*
 * Builds the Room database for scenarios by handing out one lazily made DAO of each kind, all
 * sharing this database. It also names the five tables Room tracks for changes and empties on a
 * clear. The open delegate created here is what later passes the live connection to
 * initInvalidationTracker. No auto-migrations, auto-migration specs or type converters are
 * declared for any of the three DAOs.
 */
package app.gula.feature.scenarios.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration

import kotlin.reflect.KClass

internal class ScenariosDatabase_Impl : ScenariosDatabase() {
    /**
     * lazy builds each DAO on its first request and returns that same instance afterwards, so its
     * adapters are made only once per database.
     */
    private val _scenarioDao =
        lazy {
            ScenarioDao_Impl(this)
        }
    private val _practiceDao =
        lazy {
            PracticeDao_Impl(this)
        }
    private val _scenarioSettingsDao =
        lazy {
            ScenarioSettingsDao_Impl(this)
        }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate = ScenariosOpenDelegate(this)
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps stay empty, so no shadow tables or views are registered, and the tracker
        // watches only the table names passed after them.
        val _shadowTablesMap = mutableMapOf<String, String>()
        val _viewTables = mutableMapOf<String, Set<String>>()
        // Flows made with createFlow, such as those reading scenario_settings and
        // custom_categories, are re-run when a table in this list changes.
        return InvalidationTracker(
            this,
            _shadowTablesMap,
            _viewTables,
            "scenarios",
            "scenario_revisions",
            "practice_runs",
            "custom_categories",
            "scenario_settings",
        )
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val autoMigrations = mutableListOf<Migration>()
        return autoMigrations
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mutableMapOf<KClass<*>, List<KClass<*>>>().apply {
            put(ScenarioDao::class, emptyList())
            put(PracticeDao::class, emptyList())
            put(ScenarioSettingsDao::class, emptyList())
        }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()

    /** Empties every scenarios table. */
    override fun clearAllTables() {
        // Names the same five tables as the tracker, so a clear leaves none of them filled.
        performClear(false, "scenarios", "scenario_revisions", "practice_runs", "custom_categories", "scenario_settings")
    }

    /** Lets the open delegate start the invalidation tracker on the opened connection. */
    fun initInvalidationTracker(connection: androidx.sqlite.SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    /**
     * Reading value runs the lazy builder on the first call only.
     */
    override fun scenarioDao(): ScenarioDao_Impl = _scenarioDao.value

    override fun practiceDao(): PracticeDao_Impl = _practiceDao.value

    override fun settingsDao(): ScenarioSettingsDao_Impl = _scenarioSettingsDao.value
}
