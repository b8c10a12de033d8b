package app.gula.engine.scenarios

import kotlinx.serialization.Serializable

/**
 * 采分表：评分步骤、关键项及总分/及格分。
 * levels/results 缺省为空列表，belowPassCriterionId/criticalNote 缺省为 null。
 */
@Serializable
data class ScoredSheet(
    val manualId: String,
    val version: String,
    val title: String,
    val steps: List<ScoredStep>,
    val criticals: List<ScoredCriterion>,
    val totalPoints: Int,
    val passingPoints: Int,
    val levels: List<ScoredLevel> = emptyList(),
    val results: List<String> = emptyList(),
    val belowPassCriterionId: String? = null,
    val criticalNote: String? = null,
)
