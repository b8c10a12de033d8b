/*
 * Serializable library index for one document, holding its title, content revision, generation
 * time, page slots, optional parts, first chapter id, string-to-string page aliases and import
 * status, with fixed format defaults.
 */
package app.gula.engine.library

import app.gula.engine.contracts.DocumentRef
import kotlinx.serialization.Serializable

@Serializable
data class LibraryIndex(
    val format: String = "gula.library.index",
    val formatVersion: Int = 1,
    val document: DocumentRef,
    val title: String,
    val contentRevision: Int,
    val generatedAt: String,
    val slots: List<PageSlot>,
    val parts: List<PartInfo> = emptyList(),
    val firstChapterId: String? = null,
    val pageAliases: Map<String, String> = emptyMap(),
    val status: ImportStatus,
)
