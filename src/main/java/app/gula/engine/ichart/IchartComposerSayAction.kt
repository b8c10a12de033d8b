/*
 * Holds one follow-up sentence about one fact until invoke writes it through Composer.say.
 */
package app.gula.engine.ichart

import app.gula.engine.review.ReviewedFact

internal class IchartComposerSayAction(
    private val composer: IchartComposer.Composer,
    private val section: IchartSection,
    private val response: Boolean,
    private val text: String,
    private val fact: ReviewedFact,
) : () -> Unit {
    override fun invoke() {
        val prefix = if (response) "Response to treatment" else "Reassessment"
        // Acronyms at the start stay capitalized, and a period is always appended.
        composer.say(section, "$prefix: ${IchartComposer.decapitalize(text)}.", listOf(fact))
    }
}
