package app.gula.engine.assessment

/** One row on the checklist — a single criterion, with whether it is done and whether it is optional. */
data class ChecklistItem(val label: String, val done: Boolean, val optional: Boolean)
