package app.gula.data

import android.content.Context

import androidx.emoji2.text.EmojiProcessor
import androidx.room.RoomDatabase

import app.gula.data.crypto.StorageUnavailableException
import app.gula.engine.library.PageMap

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * A feature's own database, opened lazily behind a mutex. A storage failure is reported in this
 * feature's own state.
 */
class FeatureStorage(
    private val context: Context,
    private val spec: FeatureDatabaseSpec,
    private val keyManager: EmojiProcessor =
        EmojiProcessor(
            File(context.noBackupFilesDir, "${spec.featureKey}.db.key"),
            PageMap("gula.${spec.featureKey}.kek"),
        ),
    private val openHelperFactory: (ByteArray) -> SupportOpenHelperFactory = { key ->
            SupportOpenHelperFactory(key)
        },
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    init {
        // Throws IllegalStateException at construction when the spec names gula.db.
        check(spec.fileName != "gula.db") { "a feature never opens gula.db" }
    }

    private val mutex = Mutex()
    private val _state = MutableStateFlow<StorageState>(StorageState.Opening)
    val state: StateFlow<StorageState>
        get() = _state

    private var database: RoomDatabase? = null

    /** Opens the database on first use; later calls return the open one. */
    suspend fun database(): RoomDatabase =
        mutex.withLock {
            // The mutex is held across the open, so concurrent first callers open once. If opening
            // throws, database stays null and the next call retries.
            database ?: withContext(ioDispatcher) { openDatabase().also { database = it } }
        }

    /** Reports the failure together with whether the database file exists. */
    fun unavailable(e: StorageUnavailableException) {
        val failure = e.failure
        // Checked when the failure is reported, so the state tells a missing file from one that
        // exists.
        val exists = context.getDatabasePath(spec.fileName).exists()
        _state.value = StorageState.Unavailable(failure, exists)
    }
}
