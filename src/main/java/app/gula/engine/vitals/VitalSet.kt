/*
 * Groups measurements with an index, boundary, markers and an optional clock time.
 */
package app.gula.engine.vitals

data class VitalSet(
    val index: Int,
    val boundary: SetBoundary,
    val markers: List<SetMarker>,
    val time: ClockTime?,
    val measurements: List<VitalMeasurement>,
)
