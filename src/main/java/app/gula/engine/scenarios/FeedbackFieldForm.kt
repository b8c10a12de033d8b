/*
 * Pairs a feedback field's id and prompt with its FeedbackKind.
 */
package app.gula.engine.scenarios

import app.gula.engine.contracts.FeedbackKind

data class FeedbackFieldForm(
    val id: String,
    val prompt: String,
    val kind: FeedbackKind,
)
