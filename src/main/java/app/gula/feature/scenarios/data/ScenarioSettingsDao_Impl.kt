package app.gula.feature.scenarios.data

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

import app.gula.data.db.DictionaryDao_Impl3
import app.gula.data.db.DraftDao_Impl1
import app.gula.data.db.RevisionDaoLambda6
import app.gula.engine.library.PageMap

internal class ScenarioSettingsDao_Impl(
        database: RoomDatabase
) : ScenarioSettingsDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfCustomCategoryRow: DraftDao_Impl1 =
            DraftDao_Impl1(22)

    private val __upsertAdapterOfScenarioSettingRow: PageMap<ScenarioSettingRow,
            Unit>

    /**
     * __db is assigned once here, before put can hand it to performSuspending.
     */
    init {
        this.__db = database
        this.__upsertAdapterOfScenarioSettingRow =
                PageMap(DraftDao_Impl1(23), DictionaryDao_Impl3(5), 10)
    }

    /**
     * Runs as a writable transaction (not read-only, in a transaction), so the row write commits
     * or rolls back as a whole.
     */
    override suspend fun put(row: ScenarioSettingRow) {
        performSuspending(this.__db, false, true, RevisionDaoLambda6(this, row, 25))
    }
}
