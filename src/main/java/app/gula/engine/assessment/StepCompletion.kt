package app.gula.engine.assessment

/** 2 points, 1 point, or nothing for a step. */
enum class StepCompletion { COMPLETE, PARTIAL, MISSING }
