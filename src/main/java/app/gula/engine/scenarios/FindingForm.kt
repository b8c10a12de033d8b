package app.gula.engine.scenarios

import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.SkillReference

/**
 * One finding in a form; skill may be null, references may be empty.
 */
data class FindingForm(
    val id: String,
    val area: String,
    val finding: String,
    val revealWhen: String,
    // Optional skill this finding points at.
    val skill: SkillReference?,
    // The finding's citations.
    val references: List<BookReference>,
)
