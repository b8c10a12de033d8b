/*
 * Holds one written sentence, its report section and its sources.
 */
package app.gula.engine.ichart

data class NarrativeSentence(val section: IchartSection, val text: String, val sources: List<Any?>)
