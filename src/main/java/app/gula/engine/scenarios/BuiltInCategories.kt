/*
 * Lists the built-in scenario categories as fixed ScenarioCategory entries, each with a slug, a
 * display name and a CategoryGroup. patientGroups names two of those slugs, pediatric and
 * geriatric, and these are also the only entries placed in CategoryGroup.OTHER.
 */
package app.gula.engine.scenarios

/** The categories every tablet knows; pack categories are added to these by [CategoryCatalog]. */
object BuiltInCategories {
    /** Slugs of the patient-group categories, which say who the patient is, not what is wrong. */
    val patientGroups: Set<String> = setOf("pediatric", "geriatric")

    /**
     * The entries stay in the order written, not grouped by kind. Obstetrics is a MEDICAL category
     * but comes after the two OTHER entries. The two patient-group slugs here must match
     * patientGroups exactly.
     */
    val all: List<ScenarioCategory> = listOf(
        ScenarioCategory("cardiac", "Cardiac", CategoryGroup.MEDICAL, true),
        ScenarioCategory("respiratory", "Respiratory", CategoryGroup.MEDICAL, true),
        ScenarioCategory("neurological", "Neurological", CategoryGroup.MEDICAL, true),
        ScenarioCategory("diabetic", "Diabetic", CategoryGroup.MEDICAL, true),
        ScenarioCategory("allergic", "Allergic reaction", CategoryGroup.MEDICAL, true),
        ScenarioCategory("poisoning", "Poisoning and overdose", CategoryGroup.MEDICAL, true),
        ScenarioCategory("behavioral", "Behavioral", CategoryGroup.MEDICAL, true),
        ScenarioCategory("environmental", "Environmental", CategoryGroup.MEDICAL, true),
        ScenarioCategory("head-injury", "Head injury", CategoryGroup.TRAUMA, true),
        ScenarioCategory("chest-injury", "Chest injury", CategoryGroup.TRAUMA, true),
        ScenarioCategory("abdominal-injury", "Abdominal injury", CategoryGroup.TRAUMA, true),
        ScenarioCategory("bleeding", "Bleeding and shock", CategoryGroup.TRAUMA, true),
        ScenarioCategory("musculoskeletal", "Musculoskeletal", CategoryGroup.TRAUMA, true),
        ScenarioCategory("burns", "Burns", CategoryGroup.TRAUMA, true),
        ScenarioCategory("pediatric", "Pediatric", CategoryGroup.OTHER, true),
        ScenarioCategory("geriatric", "Geriatric", CategoryGroup.OTHER, true),
        ScenarioCategory("obstetrics", "Obstetrics and childbirth", CategoryGroup.MEDICAL, true),
    )
}
