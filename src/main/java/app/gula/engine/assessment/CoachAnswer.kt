package app.gula.engine.assessment

/** The Coach's answer text, with the step it concerns, if any. */
data class CoachAnswer(val text: String, val step: Int?)
