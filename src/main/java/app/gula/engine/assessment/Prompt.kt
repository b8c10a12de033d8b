package app.gula.engine.assessment

/**
 * A data class, so prompts with equal fields compare equal.
 */
data class Prompt(
    val afterSeq: Int,
    val kind: PromptKind,
    /** The step it concerns, if any. */
    val step: Int?,
)
