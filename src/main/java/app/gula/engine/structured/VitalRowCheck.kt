package app.gula.engine.structured

import app.gula.engine.vitals.VitalsResult

/** One vitals grid row, checked: its reading ready to attach, and how it relates to what the notes record. */
internal data class VitalRowCheck(
    val reading: VitalsResult,
    /** The row's own time, or null when none is given. */
    val time: Pair<Int, Int>?,
    /** What the notes already record for this moment, if anything; null when nothing. */
    val comparison: RowComparison?,
)
