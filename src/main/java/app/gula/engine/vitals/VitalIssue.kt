/*
 * Describes one issue by code, severity and message, tied to a set index and source span.
 */
package app.gula.engine.vitals

import app.gula.engine.model.SourceSpan

data class VitalIssue(
    val code: VitalIssueCode,
    val severity: IssueSeverity,
    val message: String,
    val setIndex: Int,
    val span: SourceSpan,
)
