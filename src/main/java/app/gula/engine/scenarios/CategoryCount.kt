package app.gula.engine.scenarios

/** How many scenarios a category holds, and how many of those are approved. */
data class CategoryCount(val category: ScenarioCategory, val total: Int, val approved: Int)
