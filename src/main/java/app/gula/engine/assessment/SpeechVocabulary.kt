package app.gula.engine.assessment

/** Words the on-device recognizer is biased towards: the sheets' short forms and terms. */
object SpeechVocabulary {
    /** Both sheets. */
    val biasing: List<String> = listOf(
        "BSI", "PPE", "PENMAN", "MOI", "NOI", "AVPU", "A&O", "OPQRST", "SAMPLE", "PQRS", "PERRL",
        "SpO2", "capillary refill", "chief complaint", "field impression", "DICE", "trending",
    )

    /** The trauma sheet's own terms. */
    val trauma: List<String> = listOf(
        "DCAP-BLS", "TIC", "PMSC", "DR. GERM", "JVD", "tracheal deviation", "subcutaneous emphysema",
        "crepitus", "paradoxical", "flail", "log roll", "c-collar", "backboard", "Load and Go",
    )
}
