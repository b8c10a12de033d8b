package app.gula.engine.scenarios

/** Citations, skills, confirmed sheet priorities and issues gathered from the sources. */

data class SourceReport(
    val citations: List<Citation>,
    val skills: List<SkillRecord>,
    val confirmedPriorities: Set<String>,
    val issues: List<SourceIssue>,
)
