package app.gula.data.db

/** Whether an assessment attempt is still running. Stored by name. */
enum class AttemptStatus { IN_PROGRESS, FINISHED }
