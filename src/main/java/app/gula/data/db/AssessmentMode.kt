package app.gula.data.db

/** How an assessment attempt is run: with learning prompts, or strict. Stored by name. */
enum class AssessmentMode { LEARNING, STRICT }
