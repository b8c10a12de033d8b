package app.gula.engine.structured

/**
 * One field's typed value, candidates drawn from notes, and any conflict.
 */
data class FieldState(
    val field: StructuredField,
    val entered: String?,
    val fromNotes: List<FromNotes>,
    val conflict: FieldConflict?,
)
