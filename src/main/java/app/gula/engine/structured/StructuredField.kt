package app.gula.engine.structured

/** One field of the structured report: its key, label, section, hint and, for choices, its options. */
data class StructuredField(
    val key: String,
    val label: String,
    val section: Section,
    val hint: String = "",
    val multiline: Boolean = false,
    val options: List<String> = emptyList(),
)
