package app.gula.engine.scenarios

/** One checklist entry, optionally flagged as critical. */
data class ChecklistItem(val key: String, val text: String, val detail: String, val critical: Boolean)
