package app.gula.engine.assessment

/**
 * A correction of one kind to a component's credit in one message.
 */
data class Correction(val kind: CorrectionKind, val componentId: String, val messageSeq: Int)
