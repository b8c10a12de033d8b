package app.gula.engine.scenarios

/** Where a condition change stands in a practice run (see [status]). */
enum class ChangeStatus { APPLIED, DUE, WAITING, AVERTED, AVAILABLE }
