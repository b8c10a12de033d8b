package app.gula.engine.assessment

/** Declaration order is the report order. */
enum class SequenceKind { OUT_OF_ORDER, SKIPPED, RETURNED, ORDER_NOTE }
