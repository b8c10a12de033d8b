package app.gula.engine.gcs

/**
 * An incomplete triple has no defensible total, so we never invent one. [total] is
 * non-null only when all three legs are scored and none is NT/VT.
 */
data class GcsAssessment(
    val eye: GcsRating?,
    val verbal: GcsRating?,
    val motor: GcsRating?,
    val writtenTotal: WrittenTotal?,
) {
    init {
        // Each leg may only hold a rating for its own component.
        require(eye == null || eye.component == GcsComponent.EYE)
        require(verbal == null || verbal.component == GcsComponent.VERBAL)
        require(motor == null || motor.component == GcsComponent.MOTOR)
    }

    /** Components with no rating on record. */
    val missing: List<GcsComponent>
        get() = GcsComponent.entries.filter { rating(it) == null }

    val notTestable: List<GcsRating.NotTestable>
        get() = ratings.filterIsInstance<GcsRating.NotTestable>()

    val ratings: List<GcsRating>
        get() = listOfNotNull(eye, verbal, motor)

    val total: Int?
        get() {
            val scored = ratings.filterIsInstance<GcsRating.Scored>()
            // Needs all three legs Scored. A missing leg or any NotTestable, including VT, gives
            // null. E4 V5 M6 gives 15.
            return if (scored.size == 3) scored.sumOf { it.response.score } else null
        }

    /**
     * A written total alone keeps the assessment non-empty, even when no leg is rated.
     */
    val isEmpty: Boolean
        get() = ratings.isEmpty() && writtenTotal == null

    fun rating(component: GcsComponent): GcsRating? = when (component) {
        GcsComponent.EYE -> eye
        GcsComponent.VERBAL -> verbal
        GcsComponent.MOTOR -> motor
    }

    /**
     * copy runs the constructor again, so a rating for another component throws here; null clears
     * the leg.
     */
    fun with(component: GcsComponent, rating: GcsRating?): GcsAssessment = when (component) {
        GcsComponent.EYE -> copy(eye = rating)
        GcsComponent.VERBAL -> copy(verbal = rating)
        GcsComponent.MOTOR -> copy(motor = rating)
    }
}
