/*
 * Serializable flag tying a FlagKind to a start..end span within one numbered block, with optional
 * score and detail.
 */
package app.gula.engine.library

import kotlinx.serialization.Serializable

@Serializable
data class PageFlag(
    val kind: FlagKind,
    val block: Int,
    val start: Int,
    val end: Int,
    val score: Double? = null,
    val detail: String? = null,
)
