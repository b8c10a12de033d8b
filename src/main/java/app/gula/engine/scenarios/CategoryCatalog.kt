package app.gula.engine.scenarios

/** The built-in scenario categories plus any pack categories whose slug isn't built in, looked up by slug. */
class CategoryCatalog(packCategories: List<ScenarioCategory> = emptyList()) {
    /**
     * Built-ins come first, and a pack category whose slug is built in is dropped, so built-ins
     * win.
     */
    val all: List<ScenarioCategory> = BuiltInCategories.all +
        packCategories.filter { category -> BuiltInCategories.all.none { it.slug == category.slug } }
    val bySlug: Map<String, ScenarioCategory> = all.associateBy { it.slug }

    /**
     * Unknown slugs fall back to the slug itself.
     */
    fun labelFor(slug: String): String = bySlug[slug]?.label ?: slug
}
