package app.gula.engine.library

import app.gula.engine.contracts.PrintedPage
import kotlinx.serialization.Serializable

/**
 * Per-chapter progress for one book.
 */
@Serializable
public data class ChapterProgress(
    public val chapterId: String,
    public val number: String?,
    public val title: String,

    /** First and last printed page of this chapter, if known. */
    public val firstPage: PrintedPage?,
    public val lastPage: PrintedPage?,

    /** Expected page count, or null when unknown. */
    public val expectedPages: Int?,

    public val presentPages: Int,

    /** Printed page numbers in this chapter that are missing. */
    public val missingPages: List<Int> = emptyList(),

    public val verifiedPages: Int = 0,

    public val flaggedPages: Int = 0,

    public val state: ChapterState,
    public val verified: Boolean = false,
)
