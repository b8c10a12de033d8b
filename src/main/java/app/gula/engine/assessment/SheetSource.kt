package app.gula.engine.assessment

import app.gula.engine.contracts.VerificationStatus

/** Where a sheet was itemized from: its packet pages, how, when, and whether it is checked. */
data class SheetSource(
    val pages: IntRange,
    val editorNote: String,
    val capturedOn: String,
    val status: VerificationStatus,
    val grantedByOwner: Boolean,
)
