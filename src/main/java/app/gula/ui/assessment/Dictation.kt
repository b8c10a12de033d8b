package app.gula.ui.assessment

import app.gula.engine.assessment.TranscriptCheckResult

/** A pending voice turn before it is sent. */
data class Dictation(
    /** The raw recognized sentence. */
    val transcript: String,
    /** The text to send. */
    val text: String,
    /** The check result for the utterance. */
    val evaluation: app.gula.engine.assessment.TranscriptCheckResult,
)
