/*
 * Room row for one page of a document, keyed by documentKey plus pageKey, holding position, image
 * hash and JSON.
 */
package app.gula.feature.library.data

import androidx.room.Entity

@Entity(
    tableName = "material_pages",
    primaryKeys = ["documentKey", "pageKey"],
)
data class PageEntity(
    val documentKey: String,
    val pageKey: String,
    val position: Int,
    val chapterId: String?,
    val imageSha256: String,
    val pageJson: String,
    val layoutJson: String,
)
