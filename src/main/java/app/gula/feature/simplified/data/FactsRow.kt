package app.gula.feature.simplified.data

/** A pack's facts, kept whole as JSON. */
data class FactsRow(
    val id: String,
    val packId: String,
    val documentKey: String,
    val sectionKey: String,
    val json: String,
)
