package app.gula.engine.scenarios

/** The group a scenario category belongs to; the categories screen shows one column per group. */
enum class CategoryGroup(val label: String) {
    MEDICAL("Medical"),
    TRAUMA("Trauma"),
    OTHER("Other"),
}
