package app.gula.feature.simplified.data

import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits the rows of [table] through [query] and re-emits them whenever the table changes.
 */
class ObserveProgressCollector<T>(
    private val repository: SimplifiedRepository,
    private val table: String,
    private val query: (SQLiteConnection) -> T,
) {
    suspend operator fun invoke(collector: FlowCollector<T>) {
        val dao = repository.dao()
        // Only [table] is watched, so edits to other tables that [query] reads do not trigger a
        // new emission.
        collector.emitAll(createFlow((dao as SimplifiedDao_Impl).__db, false, arrayOf(table), query))
    }
}
