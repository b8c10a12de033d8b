package app.gula.engine.vitals

/**
 * What the parser read: the charted vitals [sets], the [issues] found in them, the vital-shaped
 * mentions it could not read ([unread]), readings that only restate one already in their set
 * ([restated]) and the newborn's readings, kept apart ([newborn]).
 */
data class VitalsResult(
    val sets: List<VitalSet>,
    val issues: List<VitalIssue>,
    val unread: List<UnreadVitalMention>,
    val restated: List<VitalMeasurement>,
    val newborn: List<VitalMeasurement>,
)
