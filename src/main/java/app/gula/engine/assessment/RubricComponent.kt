package app.gula.engine.assessment

/**
 * One gradable unit of a rubric step.
 */
data class RubricComponent(
    val id: String,
    val label: String,
    /** What the rubric itself shows. */
    val sheetText: String,
    val kind: ComponentKind,
    val carriedFrom: List<String>,
    val treatment: Boolean,
    val optional: Boolean,
    val line: String?,
    val delegated: Boolean,
)
