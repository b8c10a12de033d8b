package app.gula.engine.structured

data class SchoolField(
    val key: String,
    val label: String,
    val section: SchoolSection,
    val input: SchoolInput,
    val options: List<String> = emptyList(),
    val inPcr: Boolean = false,
)
