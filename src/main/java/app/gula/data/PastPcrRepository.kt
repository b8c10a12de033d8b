package app.gula.data

import app.gula.data.db.GulaDatabase
import app.gula.data.db.StyleExample
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/** Stores past reports that serve as style examples. */
class PastPcrRepository(
    private val database: suspend () -> GulaDatabase,
    private val clock: () -> Long = System::currentTimeMillis,
) {

    /**
     * Wrapped in flow so the suspending database provider runs only when a collector subscribes,
     * not when observe() is called.
     */
    fun observe(): Flow<List<StyleExample>> = flow {
        emitAll(database().styleExampleDao().observeAll())
    }

    /**
     * importedAt is taken from the injected clock at insert time. The title is stored as the
     * example's source.
     */
    suspend fun add(title: String, text: String) {
        database().styleExampleDao().insert(
            StyleExample(id = 0L, text = text, source = title, importedAt = clock())
        )
    }

    suspend fun delete(id: Long) {
        database().styleExampleDao().delete(id)
    }

    suspend fun deleteAll() {
        database().styleExampleDao().deleteAll()
    }
}
