package app.gula.engine.assessment

/** One meaning-bearing word mismatch ([heard] = primary, [other] = probe, or "" when absent). */
public data class TranscriptFlag(
    val heard: String,
    val other: String,
)
