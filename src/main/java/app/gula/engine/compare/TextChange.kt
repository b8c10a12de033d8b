package app.gula.engine.compare

/** A change that replaces [removed] text with [added] text. */
public data class TextChange(val removed: String, val added: String, val kind: ChangeKind)
