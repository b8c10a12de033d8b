package app.gula.feature.library.ui

/** What a note is attached to: a block or an existing annotation, with its text. */
data class NoteTarget(
    val block: Int?,
    val annotationId: Long?,
    val text: String,
)
