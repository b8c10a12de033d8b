package app.gula.engine.scenarios

import kotlinx.serialization.Serializable

/** The proctor's mark on one checklist item of a practice run (not a score). */
@Serializable
enum class ChecklistMark(val label: String) {
    DONE("done"),
    PARTLY("partly"),
    MISSED("missed"),
}
