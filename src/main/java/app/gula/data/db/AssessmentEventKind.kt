package app.gula.data.db

/** A recorded assessment event: a correction (grant, deny) or a prompt (missing, hint, checklist). Stored by name. */
enum class AssessmentEventKind { GRANT, DENY, MISSING, HINT, CHECKLIST }
