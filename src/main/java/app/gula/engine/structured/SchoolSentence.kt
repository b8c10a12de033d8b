package app.gula.engine.structured

import app.gula.engine.ichart.IchartSection

/** A sentence the school form adds to the PCR, its slot and the form keys it came from. */
data class SchoolSentence(
    val section: IchartSection,
    val slot: Slot,
    val text: String,
    val keys: List<String>,
) {
    /** Declaration order is the order the sentences come out in. */
    enum class Slot { AGE_SEX, MENTAL_STATUS, IMPRESSION, SECONDARY_IMPRESSION, CRITICALITY }
}
