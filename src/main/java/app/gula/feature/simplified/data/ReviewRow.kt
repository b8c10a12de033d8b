package app.gula.feature.simplified.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Id 0 lets Room generate the key on insert.
 */
@Entity(tableName = "reviews")
data class ReviewRow(@PrimaryKey(autoGenerate = true) val id: Long = 0, val textId: String, val revision: Int, val contentHash: String, val action: String, val findingKey: String?, val anchorJson: String?, val note: String, val at: Long)

/** The stored review as a log event; a row naming an action this version doesn't know gives none. */
fun ReviewRow.toEvent(): app.gula.engine.simplified.ReviewEvent? {
    val known = app.gula.engine.simplified.ReviewAction.values().firstOrNull { it.name == action } ?: return null
    val anchor = anchorJson?.let {
        app.gula.engine.contracts.ContractJson.format.decodeFromString(app.gula.engine.simplified.BlockAnchor.serializer(), it)
    }
    return app.gula.engine.simplified.ReviewEvent(known, at, findingKey, note, anchor)
}
