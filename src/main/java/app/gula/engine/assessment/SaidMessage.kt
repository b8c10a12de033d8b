package app.gula.engine.assessment

/** A student message the engine has been asked to evaluate. */
public data class SaidMessage(
    val seq: Int,
    val text: String,
)
