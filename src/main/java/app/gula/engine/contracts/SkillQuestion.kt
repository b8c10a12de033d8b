package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * An open question the manual raises without answering.
 *
 *  - [topic] the question in words.
 *  - [howGulaReadsIt] how the app handles it until someone answers it.
 *  - [answeredBy] who would resolve it — an instructor, or our own [RuleAuthority.OWNER_DECISION].
 */
@Serializable
data class SkillQuestion(
    val topic: String,
    val howGulaReadsIt: String,
    val answeredBy: RuleAuthority? = null,
) {
    init {
        // Null leaves the question open. Any other authority than INSTRUCTOR or OWNER_DECISION
        // throws IllegalArgumentException at construction.
        require(answeredBy == null || answeredBy == RuleAuthority.INSTRUCTOR || answeredBy == RuleAuthority.OWNER_DECISION) {
            "a question is settled by the instructor or the owner"
        }
    }
}
