package app.gula.feature.simplified.ui

/**
 * The open note editor: the block it is anchored to ([blockIndex]), the note being edited if any
 * ([existingId]), and the current [text].
 */
data class NoteEditor(
    val blockIndex: Int?,
    val existingId: Long?,
    val text: String,
)
