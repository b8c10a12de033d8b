package app.gula.engine.scenarios

import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.SkillReference

/**
 * Editable form representation of a scenario priority, using plain string
 * fields for order and description.
 */
data class PriorityForm(
    val order: String,
    val description: String,
    val intervention: Boolean,
    val critical: Boolean,
    val skill: SkillReference?,
    val references: List<BookReference>,
    val protocolSource: BookReference?,
)
