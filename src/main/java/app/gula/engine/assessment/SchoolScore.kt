package app.gula.engine.assessment

/**
 * School scoring mode output: either determined points or an explicit
 * needs-patient gate.
 */
public sealed interface SchoolScore {
    /**
     * A settled score, with no upper bound or reason, unlike NeedsPatient.
     */
    public data class Determined(
        val points: Int,
    ) : SchoolScore

    /**
     * The score can't be determined without a patient. [atMost] is the
     * upper bound on the points, for "up to X" display.
     */
    public data class NeedsPatient(
        val atMost: Int,
        val reason: String,
    ) : SchoolScore
}
