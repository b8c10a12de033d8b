package app.gula.engine.contracts

import kotlinx.serialization.Serializable

// Point scoring of a skill sheet: the total, the pass line, the printed marks and result boxes.
@Serializable
data class SkillScoring(
    val totalPoints: Int,            // maximum score
    val passingPoints: Int,          // pass line, within 0..totalPoints
    val levels: List<SkillScoreLevel> = emptyList(),
    val results: List<String> = emptyList(),   // printed result boxes, distinct and non-blank
    val belowPassCriterionId: String? = null,  // dotted criterion id, if any
    val criticalNote: String? = null,
) {
    init {
        // A total of zero is rejected even when no levels are printed.
        require(totalPoints > 0) { "a scored sheet has points" }
        // Zero lets every score pass; equal to totalPoints demands a full score.
        require(passingPoints in 0..totalPoints) { "the pass line is within the total" }
        // Marks are compared exactly, so "A" and "a" count as two marks.
        require(levels.map { it.mark }.toSet().size == levels.size) { "each mark once" }
        require(results.none { it.isBlank() }) { "each result box once, never blank" }
        require(results.toSet().size == results.size) { "each result box once, never blank" }
        // Null skips the id check.
        require(belowPassCriterionId == null || ContractIds.DOTTED.matches(belowPassCriterionId)) {
            "belowPassCriterionId must be an id: $belowPassCriterionId"
        }
    }
}
