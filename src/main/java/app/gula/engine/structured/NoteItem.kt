/*
 * Pairs a note's text and label with its Assertion.
 */
package app.gula.engine.structured

import app.gula.engine.model.Assertion

data class NoteItem(
    val text: String,
    val label: String,
    val assertion: Assertion,
)
