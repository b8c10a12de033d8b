package app.gula.engine.assessment

/** Steps [others] stand in the wrong order against [step], first seen at [messageSeq]. */
data class SequenceIssue(val kind: SequenceKind, val step: Int, val others: List<Int>, val messageSeq: Int)
