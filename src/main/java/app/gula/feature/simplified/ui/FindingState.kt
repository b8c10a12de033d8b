package app.gula.feature.simplified.ui

import app.gula.engine.simplified.FindingKind
import app.gula.engine.simplified.ReviewAction
import app.gula.engine.simplified.Severity

/** A finding for a text plus the reader's current decision (null = undecided). */
data class FindingState(
    val key: String,
    val kind: FindingKind,
    val severity: Severity,
    val message: String,
    val blockIndex: Int?,
    val decision: ReviewAction?,
)
