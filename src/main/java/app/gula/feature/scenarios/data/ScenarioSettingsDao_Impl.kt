/*
 * Implements the scenario settings DAO over a Room database, with two tables: key/value settings,
 * written by upsert and read as a live list, and custom categories, written by plain insert and
 * read as a live list sorted by label. Each write runs through performSuspending as a writable
 * transaction. Each observe method wraps its query in createFlow, keyed to the one table it reads,
 * so a committed change to that table runs the query again and emits a fresh list. The database
 * handle and both adapters are fixed at construction, and column positions are looked up by name
 * on every query run.
 */
package app.gula.feature.scenarios.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlinx.coroutines.flow.Flow

internal class ScenarioSettingsDao_Impl(
        database: RoomDatabase
) : ScenarioSettingsDao {
    /**
     * Database that every query and write in this class runs against; it is set once in init and
     * never replaced.
     */
    private val __db: RoomDatabase

    /**
     * A plain insert with no conflict clause, so a row that breaks a table constraint makes
     * insertCategory throw instead of replacing the stored row; bind positions 1 to 4 must follow
     * the column order in the query.
     */
    private val __insertAdapterOfCustomCategoryRow = object : EntityInsertAdapter<CustomCategoryRow>() {
        override fun createQuery(): String =
            "INSERT INTO `custom_categories` (`slug`,`label`,`groupName`,`createdAt`) VALUES (?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: CustomCategoryRow) {
            statement.bindText(1, entity.slug)
            statement.bindText(2, entity.label)
            statement.bindText(3, entity.groupName)
            statement.bindLong(4, entity.createdAt)
        }
    }

    /**
     * Pairs an insert with an update: upsert first tries the insert and, on a key conflict, runs
     * the update instead, so putting an existing key overwrites its value rather than failing.
     */
    private val __upsertAdapterOfScenarioSettingRow: EntityUpsertAdapter<ScenarioSettingRow>

    init {
        this.__db = database
        this.__upsertAdapterOfScenarioSettingRow =
                EntityUpsertAdapter(
                    object : EntityInsertAdapter<ScenarioSettingRow>() {
                        override fun createQuery(): String = "INSERT INTO `scenario_settings` (`key`,`value`) VALUES (?,?)"

                        override fun bind(statement: SQLiteStatement, entity: ScenarioSettingRow) {
                            statement.bindText(1, entity.key)
                            statement.bindText(2, entity.value)
                        }
                    },
                    object : EntityDeleteOrUpdateAdapter<ScenarioSettingRow>() {
                        // The key is bound twice: the third parameter finds the existing row and
                        // the first writes the same key back, so in effect only value changes.
                        override fun createQuery(): String = "UPDATE `scenario_settings` SET `key` = ?,`value` = ? WHERE `key` = ?"

                        override fun bind(statement: SQLiteStatement, entity: ScenarioSettingRow) {
                            statement.bindText(1, entity.key)
                            statement.bindText(2, entity.value)
                            statement.bindText(3, entity.key)
                        }
                    },
                )
    }

    /**
     * Suspends until the write transaction commits; for example, put("a", "1") followed by
     * put("a", "2") leaves one row for "a" holding "2".
     */
    override suspend fun put(row: ScenarioSettingRow) {
        performSuspending(this.__db, false, true) { __upsertAdapterOfScenarioSettingRow.upsert(it, row) }
    }

    /** Moved from ScenarioLambdas (id 11). */
    override fun observeAll(): Flow<List<ScenarioSettingRow>> = createFlow(__db, false, arrayOf("scenario_settings")) { _connection ->
        val _sql: String = "SELECT * FROM scenario_settings"
        // use closes the prepared statement even if reading a column throws, so each run of the
        // flow releases its statement.
        _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
          val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
          val _result: MutableList<ScenarioSettingRow> = mutableListOf()
          // step returns false after the last row, so an empty table emits an empty list.
          while (_stmt.step()) {
            val _item: ScenarioSettingRow
            val _tmpKey: String
            _tmpKey = _stmt.getText(_columnIndexOfKey)
            val _tmpValue: String
            _tmpValue = _stmt.getText(_columnIndexOfValue)
            _item = ScenarioSettingRow(_tmpKey,_tmpValue)
            _result.add(_item)
          }
          _result
        }
    }

    /** Moved from ScenarioLambdas (id 10). */
    override fun observeCategories(): Flow<List<CustomCategoryRow>> = createFlow(__db, false, arrayOf("custom_categories")) { _connection ->
        val _sql: String = "SELECT * FROM custom_categories ORDER BY label"
        // SQLite sorts by comparing label text, so the list arrives already ordered and callers
        // need not sort it again.
        _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
          val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
          val _columnIndexOfGroupName: Int = getColumnIndexOrThrow(_stmt, "groupName")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
          val _result: MutableList<CustomCategoryRow> = mutableListOf()
          while (_stmt.step()) {
            val _item: CustomCategoryRow
            val _tmpSlug: String
            _tmpSlug = _stmt.getText(_columnIndexOfSlug)
            val _tmpLabel: String
            _tmpLabel = _stmt.getText(_columnIndexOfLabel)
            val _tmpGroupName: String
            _tmpGroupName = _stmt.getText(_columnIndexOfGroupName)
            val _tmpCreatedAt: Long
            // Read as a 64-bit integer, the same type that insertCategory binds at position 4.
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            _item = CustomCategoryRow(_tmpSlug,_tmpLabel,_tmpGroupName,_tmpCreatedAt)
            _result.add(_item)
          }
          _result
        }
    }

    /**
     * Uses the same write-transaction mode as put, but through the plain insert adapter, so there
     * is no update fallback.
     */
    override suspend fun insertCategory(row: CustomCategoryRow) {
        performSuspending(__db, false, true) { __insertAdapterOfCustomCategoryRow.insert(it, row) }
    }
}
