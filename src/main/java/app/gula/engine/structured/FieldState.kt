package app.gula.engine.structured

/**
 * One field's typed value, candidates drawn from notes, and any conflict.
 */
/** A value for a field found in the notes, and where. */
data class FromNotes(val text: String, val span: app.gula.engine.model.SourceSpan)

data class FieldState(
    val field: StructuredField,
    val entered: String?,
    val fromNotes: List<NoteItem>,
    val conflict: FieldConflict?,
)
