package app.gula.engine.language

import app.gula.engine.model.FactCategory

/** A clinical term: its display [label], its [category], the regex [pattern] (no anchors) and why it applies. */
data class Term(val label: String, val category: FactCategory, val pattern: String, val reason: String?)
