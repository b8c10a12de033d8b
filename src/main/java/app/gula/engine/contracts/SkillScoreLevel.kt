package app.gula.engine.contracts

import kotlinx.serialization.Serializable

@Serializable
data class SkillScoreLevel(
    val points: Int? = null,         // null where no explicit number is printed
    val mark: String,                // the printed mark
    val sheetText: String,           // the level's printed description
) {
    init {
        require(mark.isNotBlank()) { "a mark is printed" }
        // Zero is allowed; null means no number is printed, not zero points.
        require(points == null || points >= 0) { "points can't be negative" }
    }
}
