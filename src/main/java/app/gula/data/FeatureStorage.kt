package app.gula.data

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration

import app.gula.data.crypto.StorageFailure
import app.gula.data.crypto.StorageUnavailableException
import app.gula.data.db.SecureDeleteCallback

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
class FeatureStorage @JvmOverloads constructor(
    private val context: Context,
    private val spec: FeatureDatabaseSpec,
    private val keyManager: Keystore =
        Keystore(
            File(context.noBackupFilesDir, "${spec.featureKey}.db.key"),
            MasterKey("gula.${spec.featureKey}.kek"),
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
    internal val _state = MutableStateFlow<StorageState>(StorageState.Opening)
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

    /** Opens this feature's database with its own key; a failure is reported in [state]. */
    internal fun openDatabase(): RoomDatabase {
          return try {
              // Checked before anything opens the database, because opening creates the file.
              val exists = context.getDatabasePath(spec.fileName).exists()
              val passphrase = keyManager.passphrase(exists)
              val database =
                  Room.databaseBuilder(context, spec.databaseClass, spec.fileName)
                      .openHelperFactory(openHelperFactory(passphrase))
                      .addCallback(SecureDeleteCallback.INSTANCE)
                      .addMigrations(*spec.migrations.toTypedArray())
                      .build()
              // Open the database once so a wrong key or corrupt file fails here.
              try {
                  database.openHelper.writableDatabase
              } catch (e: Exception) {
                  // Close the handle before throwing so it is not leaked.
                  database.close()
                  throw StorageUnavailableException(StorageFailure.DATABASE_UNREADABLE, e)
              }
              // Assigned before the state becomes Ready so observers of Ready find the database
              // set.
              this.database = database
              _state.value = StorageState.Ready
              database
          } catch (e: StorageUnavailableException) {
              unavailable(e)
              throw e
          } catch (e: LinkageError) {
              val failure = StorageUnavailableException(StorageFailure.UNSUPPORTED_DEVICE, e)
              unavailable(failure)
              throw failure
          } catch (e: Exception) {
              val failure = StorageUnavailableException(StorageFailure.DATABASE_UNREADABLE, e)
              unavailable(failure)
              throw failure
          }
    }
}

/** A feature's own database: [featureKey] names its file and key, [databaseClass] its Room class. */
class FeatureDatabaseSpec(
    val featureKey: String,
    val databaseClass: Class<out RoomDatabase>,
    val migrations: List<Migration>,
) {
    val fileName: String get() = "$featureKey.db"
}
