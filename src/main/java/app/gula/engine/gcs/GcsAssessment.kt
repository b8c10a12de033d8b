/*
 * Holds one GCS reading as three optional legs plus an optional written total, and checks how they
 * fit together. The leg views (ratings, missing, notTestable, total) are recomputed from the three
 * legs on every read. rating and with map a component to its field, and with returns a changed
 * copy. issues() builds on those views. It returns nothing when the assessment is empty. Otherwise
 * it checks the written total against the legs, then flags missing legs, then untestable legs that
 * have no reason.
 */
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
    /**
     * A mismatched leg throws IllegalArgumentException here, and that includes copies made by
     * with, because copy runs this block too.
     */
    init {
        // Each leg may only hold a rating for its own component.
        require(eye == null || eye.component == GcsComponent.EYE)
        require(verbal == null || verbal.component == GcsComponent.VERBAL)
        require(motor == null || motor.component == GcsComponent.MOTOR)
    }

    /** Components with no rating on record. */
    val missing: List<GcsComponent>
        get() = GcsComponent.entries.filter { rating(it) == null }

    /**
     * Follows the leg order eye, verbal, motor, because ratings is built in that order.
     */
    val notTestable: List<GcsRating.NotTestable>
        get() = ratings.filterIsInstance<GcsRating.NotTestable>()

    val ratings: List<GcsRating>
        get() = listOfNotNull(eye, verbal, motor)

    val total: Int?
        get() {
            // There is a sum only when all three legs are Scored. For example, E3 V4 M6 gives 13,
            // but E3 VT M6 gives null because only two legs are scored.
            val scored = ratings.filterIsInstance<GcsRating.Scored>()
            return if (scored.size == 3) scored.sumOf { it.response.score } else null
        }

    /**
     * A written total with no legs does not count as empty, so issues() still runs for it.
     */
    fun isEmpty(): Boolean = ratings.isEmpty() && writtenTotal == null

    fun rating(component: GcsComponent): GcsRating? = when (component) {
        GcsComponent.EYE -> eye
        GcsComponent.VERBAL -> verbal
        GcsComponent.MOTOR -> motor
    }

    /**
     * Passing null clears the leg.
     */
    fun with(component: GcsComponent, rating: GcsRating?): GcsAssessment = when (component) {
        GcsComponent.EYE -> copy(eye = rating)
        GcsComponent.VERBAL -> copy(verbal = rating)
        GcsComponent.MOTOR -> copy(motor = rating)
    }

    /** What the scorer should know: totals that disagree or can't be, missing parts, missing reasons. */
    fun issues(): List<GcsIssue> {
        val assessment = this
        // With nothing recorded there is nothing to check, and no missing-component note is
        // raised.
        if (assessment.isEmpty()) return emptyList()
        val issues = mutableListOf<GcsIssue>()

        fun warn(code: GcsIssueCode, message: String) {
            issues.add(GcsIssue(code, GcsIssueLevel.WARNING, message))
        }

        val written = assessment.writtenTotal
        // These are null when the leg is absent or not testable, which turns off the
        // eye-plus-motor comparison below.
        val eyeScore = (assessment.eye as? GcsRating.Scored)?.response?.score
        val motorScore = (assessment.motor as? GcsRating.Scored)?.response?.score

        if (written != null) {
            val value = written.value
            if (written.tube) {
                // With T the verbal score cannot be recorded and only eye + motor may total.
                if (value !in 2..10) {
                    warn(
                        GcsIssueCode.TOTAL_OUT_OF_RANGE,
                        "A total written with T must be between 2 and 10 (eye plus motor); $written was written.",
                    )
                }
                // A scored verbal leg takes precedence, so the sum check is skipped in that case.
                // For example, a written 8T with E2 M5 (sum 7) and no scored verbal gives
                // TOTAL_MISMATCH.
                if (assessment.verbal is GcsRating.Scored) {
                    warn(
                        GcsIssueCode.TUBE_TOTAL_WITH_VERBAL_SCORE,
                        "The total $written means verbal was not testable, but verbal is scored " +
                                "${(assessment.verbal as GcsRating.Scored).code}. Correct whichever is wrong.",
                    )
                } else if (eyeScore != null && motorScore != null && eyeScore + motorScore != value) {
                    warn(
                        GcsIssueCode.TOTAL_MISMATCH,
                        "E$eyeScore and M$motorScore add up to ${eyeScore + motorScore}, but the " +
                                "written total is $written. Gula won't pick one: correct whichever is wrong.",
                    )
                }
            } else {
                if (value !in 3..15) {
                    warn(
                        GcsIssueCode.TOTAL_OUT_OF_RANGE,
                        "A GCS total must be between 3 and 15; $value was written.",
                    )
                }
                // This is null unless all three legs are scored, so a mismatch is checked only on
                // a full triple. For example, E4 V5 M6 sums to 15, and a written 14 warns.
                val components = assessment.total
                if (components != null && components != value) {
                    warn(
                        GcsIssueCode.TOTAL_MISMATCH,
                        "${assessment.ratings.joinToString(" ") { it.code }} add up to " +
                                "$components, but the written total is $value. Gula won't pick one: " +
                                "correct whichever is wrong.",
                    )
                }
                // This can fire together with the range and mismatch checks. An NT or VT leg next
                // to a plain written total always warns.
                if (assessment.notTestable.isNotEmpty()) {
                    warn(
                        GcsIssueCode.TOTAL_WITH_NOT_TESTABLE,
                        "${assessment.notTestable.map { it.component.title.lowercase() }.list().replaceFirstChar { it.uppercase() }} " +
                                "can't be tested, so there is no valid total. The written $value could " +
                                "be read as a full score.",
                    )
                }
            }
        }

        val missing = assessment.missing
        // One or two missing legs produce a note that names them, for example "Verbal and motor
        // not recorded". All three missing can only happen when a written total exists, because an
        // empty assessment returned earlier.
        if (missing.isNotEmpty() && missing.size < 3) {
            issues.add(
                GcsIssue(
                    GcsIssueCode.MISSING_COMPONENT,
                    GcsIssueLevel.NOTE,
                    "${
                        missing.map { it.title.lowercase() }.list().replaceFirstChar { it.uppercase() }
                    } not recorded, so there is no total. Add it if it was assessed.",
                )
            )
        } else if (missing.size == 3) {
            issues.add(
                GcsIssue(
                    GcsIssueCode.MISSING_COMPONENT,
                    GcsIssueLevel.NOTE,
                    "Only a total was recorded. Add the eye, verbal and motor scores if you have " +
                            "them: a total alone hides which responses were seen.",
                )
            )
        }

        // VT legs are exempt because the tube already explains them. A blank or null reason counts
        // as missing.
        assessment.notTestable.filter { it.reason.isNullOrBlank() && !it.airwayTube }
            .forEach { testable ->
                issues.add(
                    GcsIssue(
                        GcsIssueCode.MISSING_REASON,
                        GcsIssueLevel.NOTE,
                        "Add why ${testable.component.title.lowercase()} was not testable.",
                    )
                )
            }

        // Written-total warnings come first, then the missing-component note, then the
        // missing-reason notes.
        return issues
    }
}

/** "eye", "eye and verbal", "eye, verbal and motor". */
private fun List<String>.list(): String =
    if (size <= 1) joinToString() else dropLast(1).joinToString(", ") + " and " + last()
