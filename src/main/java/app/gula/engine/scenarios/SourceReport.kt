package app.gula.engine.scenarios

/** Citations, skills, confirmed sheet priorities and issues gathered from the sources. */

data class SourceReport(
    val citations: List<CitationStatus>,
    val skills: List<SkillStatus>,
    val confirmedPriorities: Set<Int>,
    val issues: List<ScenarioIssue>,
)
