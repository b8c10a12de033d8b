package app.gula.engine.scenarios

import kotlinx.serialization.Serializable

/**
 * The instructor's judgment of a single skill step: the points awarded, or a mark that the step
 * did not apply.
 */
@Serializable
data class StepMark(
    /** Points the instructor awarded, or null if none were given. */
    val points: Int? = null,
    /** True if this step did not apply to the scenario. */
    val notApplicable: Boolean = false,
) {
    /**
     * Equal by value to any StepMark(notApplicable = true) with null points, so compare with ==,
     * not identity.
     */
    companion object {
        /** The canonical N/A mark. */
        @JvmField
        val NOT_APPLICABLE: StepMark = StepMark(notApplicable = true)
    }
}
