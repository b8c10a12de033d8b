package app.gula.engine.assessment

/** A step named by its heading ("airway", "SAMPLE") in message [seq], at [start]..[end]. */
data class StepNamed(val step: Int, val seq: Int, val start: Int, val end: Int)
