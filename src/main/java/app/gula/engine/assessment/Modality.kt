package app.gula.engine.assessment

/** How a mention was said: done, not done, later, with doubt, "if needed", or only as a condition. */
enum class Modality { AFFIRMED, NEGATED, DEFERRED, UNCERTAIN, CONDITIONAL, CONDITION_ONLY }
