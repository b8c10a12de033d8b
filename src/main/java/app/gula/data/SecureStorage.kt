package app.gula.data

import android.content.Context

import androidx.room.Room

import app.gula.data.crypto.StorageFailure
import app.gula.data.crypto.StorageUnavailableException
import app.gula.data.db.GulaDatabase
import app.gula.data.db.SecureDeleteCallback

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * Ensambla el almacenamiento local cifrado: clave por instalación en
 * Keystore → passphrase → factory SQLCipher → Room, todo carga diferida.
 *
 * Degradación honesta: si la base existe y su clave no, o el motivo es otro,
 * el contenido no se lee y la app lo dice; la recuperación la decide el usuario
 * (reintento o borrado completo) — nunca con un reset silencioso.
 */
class SecureStorage(
    private val context: Context,
    private val keyManager: Keystore,
) {
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val mutex = Mutex()
    private var database: GulaDatabase? = null

    private val _state = MutableStateFlow<StorageState>(StorageState.Opening)
    val state: StateFlow<StorageState> = _state.asStateFlow()

    /** Base lista para usar; la abre (y la crea, si no hay ninguna) con la clave
     *  de la instalación. Relanzable: tras un reintento o un borrado vuelve a abrir. */
    suspend fun database(): GulaDatabase = mutex.withLock {
        // Once a database is open it is returned without touching the state. The mutex keeps
        // concurrent callers from opening two instances. After a failure the field stays null, so
        // the next call tries again from scratch.
        database ?: withContext(ioDispatcher) {
            try {
                loadSqlCipher()
                // databaseExists ANTES de obtener (y quizá crear) la clave: base
                // inexistente ⇒ instalación limpia.
                val existed = context.getDatabasePath(DATABASE_NAME).exists()
                val passphrase = keyManager.passphrase(databaseExists = existed)
                val factory = SupportOpenHelperFactory(passphrase)
                val opened = Room.databaseBuilder(context, GulaDatabase::class.java, DATABASE_NAME)
                    .openHelperFactory(factory)
                    .addCallback(SecureDeleteCallback.INSTANCE)
                    .build()
                // La apertura es perezosa: forzarla ahora convierte "clave no
                // concuerda" en un fallo honesto, no en el crash de la primera
                // pantalla que use la base.
                try {
                    opened.openHelper.writableDatabase
                } catch (e: Exception) {
                    // Close the half-built instance so its helper does not leak. The field is not
                    // assigned, so the next call rebuilds everything.
                    opened.close()
                    throw StorageUnavailableException(StorageFailure.DATABASE_UNREADABLE, e)
                }
                database = opened
                _state.value = StorageState.Ready
                opened
            } catch (e: StorageUnavailableException) {
                unavailable(e)
                throw e
            } catch (e: LinkageError) {
                // Librería SQLCipher ausente/incompatible en el dispositivo.
                val unavailable = StorageUnavailableException(StorageFailure.UNSUPPORTED_DEVICE, e)
                unavailable(unavailable)
                throw unavailable
            } catch (e: Exception) {
                // Cualquier otro fallo de apertura se trata como base ilegible.
                val unavailable = StorageUnavailableException(StorageFailure.DATABASE_UNREADABLE, e)
                unavailable(unavailable)
                throw unavailable
            }
        }
    }

    /** Camino de recuperación: borra base, salt y clave de la instalación
     *  y vuelve a abrir desde cero. Irreversible. */
    suspend fun resetEverything() {
        // Deleting under the lock stops a concurrent database() call from reopening the old file
        // between the close and the deletes.
        mutex.withLock {
            withContext(ioDispatcher) {
                database?.close()
                database = null
                context.deleteDatabase(DATABASE_NAME)
                // Salt y clave del Keystore de la instalación.
                keyManager.saltFile.delete()
                val masterKey = keyManager.masterKey
                if (masterKey.keyStore.containsAlias(masterKey.alias)) {
                    masterKey.keyStore.deleteEntry(masterKey.alias)
                }
            }
            // Set after the deletions, so observers never see Opening while the old files still
            // exist.
            _state.value = StorageState.Opening
        }
        // Called outside the lock because database() takes the same Mutex, which is not reentrant.
        // Failures are ignored here because they already reach observers through state.
        runCatching { database() }
    }

    /** Reintenta la apertura sin borrar nada (un fallo puede ser puntual). */
    suspend fun retry() {
        mutex.withLock {
            // An already open database keeps its Ready state. Only a closed or failed one is shown
            // as Opening again.
            if (database == null) _state.value = StorageState.Opening
        }
        runCatching { database() }
    }

    /**
     * Whether the file exists is read at failure time. This lets the UI tell an existing but
     * unreadable database apart from one that was never created.
     */
    private fun unavailable(e: StorageUnavailableException) {
        _state.value = StorageState.Unavailable(
            failure = e.failure,
            databaseExists = context.getDatabasePath(DATABASE_NAME).exists(),
        )
    }

    private companion object {
        const val DATABASE_NAME = "gula.db"

        /** Carga perezosa: si la librería no está, falla AQUÍ con un mensaje honesto
         *  y no al arrancar la app. */
        @Volatile
        private var sqlCipherLoaded = false

        fun loadSqlCipher() {
            if (sqlCipherLoaded) return
            try {
                System.loadLibrary("sqlcipher")
            } catch (e: LinkageError) {
                throw StorageUnavailableException(StorageFailure.UNSUPPORTED_DEVICE, e)
            }
            // The flag is set only after a successful load, so a failed load is tried again on the
            // next call.
            sqlCipherLoaded = true
        }
    }
}
