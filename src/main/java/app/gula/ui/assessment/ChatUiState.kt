package app.gula.ui.assessment

import app.gula.data.db.AssessmentMode

/**
 * The defaults describe the state before anything loads: loading is true, items are empty, mode is
 * STRICT and the sheet is "Medical".
 */
data class ChatUiState(
    val loading: Boolean = true,
    val missing: Boolean = false,
    val label: String = "",
    val mode: AssessmentMode = AssessmentMode.STRICT,
    val finished: Boolean = false,
    val items: List<ChatItem> = emptyList(),
    /** Where the conversation is. */
    val where: String? = null,
    /** The phases to check off, in order. */
    val checklist: List<app.gula.engine.assessment.ChecklistRow> = emptyList(),
    /** The active sheet's name. */
    val sheet: String = "Medical",
    /** An optional notice about the sheet. */
    val sheetNotice: String? = null,
    /** The session's speech recognition hints. */
    val speechHints: List<String> = emptyList(),
)
