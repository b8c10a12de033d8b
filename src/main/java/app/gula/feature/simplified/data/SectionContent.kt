package app.gula.feature.simplified.data

import app.gula.engine.simplified.SectionFacts

/**
 * facts is nullable, so callers must handle a section without facts.
 */
data class SectionContent(
    val documentKey: String,
    val sectionKey: String,
    val texts: Map<String, StoredText>,
    val facts: SectionFacts?,
)
