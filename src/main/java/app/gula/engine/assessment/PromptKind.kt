package app.gula.engine.assessment

/** Help asked for during a learning-mode attempt. */
enum class PromptKind { MISSING, HINT, CHECKLIST }
