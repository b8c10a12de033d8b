package app.gula.engine.ichart

import app.gula.engine.dictionary.PersonalDictionary

/**
 * A generated I-CHART report.
 */
data class IchartReport(
    val template: IchartTemplate,
    val sentences: List<NarrativeSentence>,
    val included: FactInventory,
    val unresolved: List<String>,
    val withheld: FactInventory,
    val warnings: List<String>,
    val dictionary: PersonalDictionary,
) {

    /**
     * Render to [format]. `SEPARATED` puts each non-empty section under its
     * heading, with blank lines between sections; `CONTINUOUS` joins all
     * sentences with spaces. Both follow the template's section order.
     */
    fun render(format: IchartFormat): String = when (format) {
        // A section is skipped when its joined text is empty, so no heading appears alone.
        // getValue throws if a section in order has no heading.
        IchartFormat.SEPARATED -> template.order.mapNotNull { f ->
            val body = sentencesIn(f)
                .joinToString(" ") { c -> c.text }
                .takeIf { it.isNotEmpty() }
                ?: return@mapNotNull null
            "${template.headings.getValue(f)}\n$body"
        }.joinToString("\n\n")

        // Sentences whose section is missing from template.order appear in neither format.
        IchartFormat.CONTINUOUS -> template.order
            .flatMap { f -> sentencesIn(f) }
            .joinToString(" ") { c -> c.text }

    }

    /**
     * Returns a new list that keeps the original sentence order within the section.
     */
    fun sentencesIn(f: IchartSection): ArrayList<NarrativeSentence> =
        sentences.filterTo(ArrayList()) { c -> c.section == f }
}
