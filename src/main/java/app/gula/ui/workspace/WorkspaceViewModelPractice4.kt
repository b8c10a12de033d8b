/*
 * Builds practice-mode feedback by comparing the student's report text with facts from the
 * reviewed notes and with the generated report. PracticeCoach.check supplies the overall score.
 * Per-section coverage checks which facts in each section's sentences also appear in the student's
 * text. Regex rules supply wording tips.
 */
package app.gula.ui.workspace

import app.gula.data.db.DraftKind
import app.gula.engine.ichart.IchartFormat
import app.gula.engine.ichart.IchartReport
import app.gula.engine.ichart.IchartSection
import app.gula.engine.practice.PracticeCoach
import app.gula.engine.practice.PracticeFeedback
import app.gula.engine.practice.SectionFeedback
import app.gula.engine.practice.WordingTip
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.ichart.FactInventory.Companion.ofText

internal suspend fun practiceFeedback(
    notes: ReviewedNotes?,
    fields: Map<String, String>,
    reportText: String,
    report: IchartReport?,
    draftKind: DraftKind,
): PracticeFeedback? {
    if (draftKind != DraftKind.PRACTICE || notes == null || report == null || reportText.isBlank()) return null
    val sources = ofSources(notes, fields, true)
    val checked = PracticeCoach.check(sources, reportText, notes.dictionary)
    val total = sources.vitals.size + sources.facts.size
    val student = ofText(reportText, notes.dictionary)
    // These are the keys of every vital and fact found in the student's text. A section fact
    // counts as covered when its key is here.
    val studentKeys = (student.vitals + student.facts).map { it.key }.toSet()
    val sections = IchartSection.entries.mapNotNull { section ->
        val prose = report.sentencesIn(section).joinToString(" ") { it.text }
        if (prose.isBlank()) return@mapNotNull null
        val inventory = ofText(prose, notes.dictionary)
        // distinctBy keeps the first entry for each key, so a fact repeated within a section is
        // scored once.
        val selected = (inventory.vitals + inventory.facts).distinctBy { it.key }
        if (selected.isEmpty()) {
            null
        } else {
            val missing = selected.filterNot { it.key in studentKeys }
            SectionFeedback(
                section,
                selected.size,
                selected.size - missing.size,
                ArrayList(missing),
            )
        }
    }
    // Each match becomes an end-exclusive span. For example, a match over 10..14 gives start 10
    // and end 15. Tips from all rules are merged and ordered by start.
    val avoidanceHits = PracticeCoach.RULES
        .flatMap { rule -> rule.regex.findAll(reportText).map { match -> WordingTip(match.value, match.range.first, match.range.last + 1, rule.tip) } }
        .sortedBy { it.start }
    return PracticeFeedback(
        total,
        (total - checked.missing.size - checked.changed.size).coerceAtLeast(0),
        checked.missing,
        checked.unsupported,
        checked.changed,
        ArrayList(sections),
        avoidanceHits,
        report.render(IchartFormat.SEPARATED),
    )
}
