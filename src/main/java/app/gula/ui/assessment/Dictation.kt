package app.gula.ui.assessment

import app.gula.engine.assessment.TranscriptCheckResult

/** A pending voice turn before it is sent. */
data class Dictation(
    /** The raw recognized sentence. */
    val heard: String,
    /** The text to send. */
    val text: String,
    /** The check result for the utterance. */
    val check: app.gula.engine.assessment.TranscriptCheckResult,
)
