/*
 * Serializable snapshot of an import: scan and page counts, chapter progress, warnings and an
 * optional next batch.
 */
package app.gula.engine.library

import kotlinx.serialization.Serializable

/**
 * When openQuestions is absent from the input, it decodes as an empty list because the field has a
 * default.
 */
@Serializable
data class ImportStatus(
    val scanFiles: Int,
    val scannedPages: Int,
    val placedPages: Int,
    val knownPages: Int,
    val missingPages: Int,
    val verifiedPages: Int,
    val lowConfidencePages: Int,
    val pagesWithMedicalNumbers: Int,
    val chapters: List<ChapterProgress>,
    val warnings: List<ImportWarning>,
    val nextBatch: String?,
    val openQuestions: List<String> = emptyList(),
)
