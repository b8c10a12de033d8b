package app.gula.data

import app.gula.data.db.GulaDatabase
import app.gula.data.db.StyleExampleEntity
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
    fun observe(): Flow<List<StyleExampleEntity>> = flow {
        emitAll(database().styleExampleDao().observeAll())
    }

    /**
     * createdAt is taken from the injected clock at insert time.
     */
    suspend fun add(title: String, text: String) {
        database().styleExampleDao().insert(
            StyleExampleEntity(title = title, text = text, createdAt = clock())
        )
    }

    suspend fun delete(id: Long) {
        database().styleExampleDao().delete(id)
    }

    suspend fun deleteAll() {
        database().styleExampleDao().deleteAll()
    }
}
