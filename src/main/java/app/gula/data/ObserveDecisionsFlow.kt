/*
 * Wraps an upstream flow of decision lists and, for each list received, emits one summary value
 * whose type depends on kind: a count, a line number or null, or a map of tallies per mode. The
 * kind switch runs once per collect, and each branch then collects source itself, so every
 * upstream list produces exactly one emission.
 */
package app.gula.data

/** Maps each list emitted by [source] to a value chosen by [kind]. */
internal class ObserveDecisionsFlow(
    private val source: kotlinx.coroutines.flow.Flow<List<DecisionWithComments>>,
    private val kind: Byte,
) : kotlinx.coroutines.flow.Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        // Any kind other than 0 to 3, negative bytes included, falls to the last branch.
        when (kind.toInt()) {
            0 -> {
                // Counts decisions that are not generated and have a positive count; items (not
                // generated, count 2), (not generated, count 0) and (generated, count 5) emit 1.
                source.collect { value ->
                    collector.emit(
                        value.count { d -> !d.decision.generated && d.decision.count > 0 },
                    )
                }
            }
            1 -> {
                source.collect { value ->
                    var zero: Int? = null
                    for (item in value) {
                        if (item.decision.kept && (item.decision.mode == ReviewMode.COMMENT)) {
                            zero = item.decision.lineStart
                            break
                        }
                    }
                    collector.emit(zero)
                }
            }
            2 -> {
                // Counts generated decisions that carry no skippedReason.
                source.collect { value ->
                    collector.emit(
                        value.count { d -> d.decision.generated && d.decision.skippedReason == null },
                    )
                }
            }
            3 -> {
                source.collect { value ->
                    val h = linkedMapOf("keep" to 0, "comment" to 0, "ask" to 0)
                    for (item in value) {
                        val key = when (item.decision.mode) {
                            ReviewMode.KEEP -> "keep"
                            ReviewMode.COMMENT -> "comment"
                            ReviewMode.ASK -> "ask"
                        }
                        h[key] = (h[key] ?: 0) + 1
                    }
                    collector.emit(h)
                }
            }
            else -> {
                // Picks the first decision that is not generated, has a skippedReason, or has no
                // suggestion whose mode is other than SKIP; an empty suggestion list also
                // qualifies.
                source.collect { value ->
                    val firstActionable = value.firstOrNull { d ->
                        val s = d.decision
                        !s.generated ||
                            s.skippedReason != null ||
                            d.suggestions.none { it.mode != SuggestionMode.SKIP }
                    }?.decision
                    collector.emit(
                        when {
                            // Emits 0 when nothing qualifies, the lineStart of a generated match,
                            // and the count of a match that is not generated.
                            firstActionable == null -> 0
                            firstActionable.generated -> firstActionable.lineStart
                            else -> firstActionable.count
                        },
                    )
                }
            }
        }
    }
}
