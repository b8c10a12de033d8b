/*
 * Describes one form field; options default to empty, and required and inPcr default to false.
 */
package app.gula.engine.structured

data class SchoolField(
    val key: String,
    val label: String,
    val section: SchoolSection,
    val input: SchoolInput,
    val options: List<SchoolOption> = emptyList(),
    val required: Boolean = false,
    val inPcr: Boolean = false,
)
