/*
 * Serializable value naming a document, plus optional page range, quote with surrounding text,
 * chapter and section.
 */
package app.gula.feature.library

import kotlinx.serialization.Serializable

/**
 * Every field except documentKey defaults to null, so decoding input that omits them still
 * succeeds.
 */
@Serializable
data class LibraryReaderDestination(
    val documentKey: String,
    val pageKey: String? = null,
    val pageEndKey: String? = null,
    val quote: String? = null,
    val quotePrefix: String? = null,
    val quoteSuffix: String? = null,
    val chapterId: String? = null,
    val sectionId: String? = null,
)
