/*
 * Each outcome keeps its GcsEntry, only Write requires a GCS value, and Duplicate adds a set
 * index.
 */
package app.gula.engine.structured

import app.gula.engine.vitals.VitalValue

/** What one assessment resolved to. */
sealed interface GcsNarrative {
    data class Write(val entry: GcsEntry, val value: VitalValue.Gcs) : GcsNarrative
    data class Duplicate(val entry: GcsEntry, val setIndex: Int) : GcsNarrative
    /**
     * A held entry may carry a value or none.
     */
    data class Held(val entry: GcsEntry, val reason: String, val value: VitalValue.Gcs?) : GcsNarrative
}
