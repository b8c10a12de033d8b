package app.gula.engine.scenarios

/**
 * The age groups the coverage report counts, on the same lines as the pediatric (under 18) and
 * geriatric (65 or over) categories; a patient without an age in years is counted apart.
 */
enum class AgeBand(val label: String) {
    PEDIATRIC("Under 18"),
    ADULT("18 to 64"),
    GERIATRIC("65 and over"),
    NOT_GIVEN("Age not given");

    companion object {
        fun of(ageYears: Int?): AgeBand = when {
            ageYears == null -> NOT_GIVEN
            ageYears < 18 -> PEDIATRIC
            ageYears < 65 -> ADULT
            else -> GERIATRIC
        }
    }
}
