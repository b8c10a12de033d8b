package app.gula.engine.language

import app.gula.engine.model.Assertion
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.SourceSpan
import app.gula.engine.model.TextSource
import kotlin.text.RegexOption

/**
 * Resolves the assertion of every fact from the clause around it.
 *
 * A parser classifies; this classifies in context. `CHF` after "denies" is denied and `CHF` unsupported is present.
 * Forward cues ("denies", "no", "unable to obtain") govern the facts after them up to the end of the clause; backward
 * cues ("denied", "not assessed") govern the facts before them back to the start of the clause. A pseudo-negation
 * ("no change", "not sure") is not counted as a cue.
 */
internal abstract class AssertionDetector {

    private class Trigger(val start: Int, val end: Int, val assertion: Assertion, val forward: Boolean)

    companion object {
        /**
         * The alphanumeric lookarounds keep "no" from matching inside "know" or "nose".
         */
        private fun rx(body: String) =
            Regex("(?<![a-z0-9])(?:$body)(?![a-z0-9])", IC)

        /**
         * Companion properties initialise in declaration order, so this must stay above the
         * trigger lists that call rx.
         */
        private val IC = setOf(RegexOption.IGNORE_CASE)

        private val forwardTriggers: List<Pair<Regex, Assertion>> = listOf(
            rx("unable\\s+to\\s+(?:obtain|assess|get|determine)|could\\s+not\\s+(?:obtain|assess)|couldn'?t\\s+(?:obtain|assess)|uto") to Assertion.UNABLE_TO_OBTAIN,
            rx("refused|refuses|refusing|declined|declines") to Assertion.REFUSED,
            rx("unknown|unk|possible|possibly|questionable|suspected") to Assertion.UNKNOWN,
            rx("denies|denied|denying|negative\\s+for|neg\\s+for|absence\\s+of|free\\s+of|never\\s+had|never|without|w/o|no|not|nor") to Assertion.DENIED,
            // "-" standing in for "no" and fused to what follows: "-N/V", "-edema", "-CP".
            Regex("(?<![a-z0-9])-(?=[a-z])", IC) to Assertion.DENIED,
            // "( - )" standing in for "denies".
            Regex("\\(\\s*-\\s*\\)") to Assertion.DENIED,
            // A bare "-" opening a line or list item ("- fever", "- cough").
            Regex("(?:(?<=^)|(?<=[,;\\n])|(?<=[,;]\\s))-\\s(?=[a-z])", setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)) to Assertion.DENIED,
            // A "?" directly before a word ("?pneumonia") marks it uncertain.
            Regex("\\?(?=\\s?[a-z])", IC) to Assertion.UNKNOWN
        )

        private val backwardTriggers: List<Pair<Regex, Assertion>> = listOf(
            rx("not\\s+(?:assessed|checked|obtained|evaluated|taken|tested)|deferred") to Assertion.NOT_ASSESSED,
            rx("unable\\s+to\\s+(?:be\\s+)?(?:obtain|assess)(?:ed)?|unobtainable|uto") to Assertion.UNABLE_TO_OBTAIN,
            rx("refused|declined") to Assertion.REFUSED,
            rx("unknown|unk") to Assertion.UNKNOWN,
            rx("denied|negative|neg|absent|not\\s+present|none|ruled\\s+out") to Assertion.DENIED,
            rx("held|withheld|not\\s+(?:given|administered)") to Assertion.DENIED
        )

        private val pseudoTrigger = Regex(
            "^(?:no|not|without|w/o)\\s+(?:change|changes|further|increase|longer|relief|improvement|response|only|difficulty|incident|complications?|issues?|assistance|delay|sure|certain)(?![a-z])",
            IC
        )

        private val terminator = Regex(
            "(?<![a-z])(?:but|however|although|though|except|aside\\s+from|other\\s+than|pt|patient|he|she|they|states|stated|reports|reported|c/o|c/c|complains|endorses|admits|positive|pos|presents|is|was|are|were|has|had|found|appears|with|w/)(?![a-z/])|\\+",
            IC
        )

        // A gap holding only "or"/"nor", which carries a cue on to a fact of another category.
        private val orJoin = Regex("^\\s*(?:or|nor)\\s*$", IC)

        // A gap of separators only, with an optional "and"/"or"/"nor" and an optional "any"/"no".
        private val listSeparator = Regex("^[\\s,/&]*(?:(?:and|or|nor)[\\s,]*)?(?:(?:any|no)\\s+)?$", IC)

        // Short comma-terminated items between a list verb and the first fact it governs.
        private val unknownListItems = Regex("^(?:\\s*(?:any\\s+)?[a-z0-9/()&.'+]{1,12}(?:\\s+[a-z0-9/()&.'+]{1,12})?\\s*,)+\\s*$", IC)

        // Denial cues whose object may be a whole list ("negative for SOB/CP/pressure").
        private val listVerb = Regex("^(?:denies|denied|denying|negative\\s+for|neg\\s+for)$", IC)

        // One or two short unrecognised comma items between two listed facts.
        private val unknownBetween = Regex("^\\s*,\\s*(?:[a-z0-9/()&.'+]{1,12}(?:\\s+[a-z0-9/()&.'+]{1,12})?\\s*,\\s*){1,2}(?:(?:and|or|nor)\\s+)?$", IC)

        // A hedge right after a fact: "..., but pt is not sure", "can't remember".
        private val unsureAfter = Regex("^\\s*,?\\s*(?:but\\s+)?(?:(?:pt|patient|she|he|they)\\s+)?(?:is\\s+|was\\s+|'?s\\s+)?(?:not\\s+sure|unsure|uncertain|isn'?t\\s+sure|can'?t\\s+(?:remember|recall)|doesn'?t\\s+(?:know|remember))(?![a-z])", IC)

        /**
         * This counts whitespace-separated tokens, so an empty or blank gap counts as 0.
         */
        private fun words(s: String) = s.trim().split("\\s+".toRegex()).count { it.isNotEmpty() }

        /**
         * Sets the assertion of each fact and attaches the cue span that negated or hedged it.
         * The facts are returned sorted.
         */
        fun apply(text: String, source: TextSource, facts: ArrayList<ClinicalFact>, skipRanges: ArrayList<IntRange>): List<ClinicalFact> {
            // An empty input returns the same list instance, not a sorted copy.
            if (facts.isEmpty()) return facts
            // Best, indexOfFirst/indexOfLast and neighbour gaps all index this sorted list, not
            // the caller's list.
            val sorted = facts.sortedBy { it.span.start }
            val clauses = Clauses(text)
            // Best ruling per fact: the nearest cue; on a tie the one assigned first stays.
            val best = arrayOfNulls<Pair<Trigger, Int>>(sorted.size)
            fun assign(i: Int, trigger: Trigger, distance: Int) {
                val current = best[i]
                // A strict less-than keeps the earlier assignment on a tie, and forward cues are
                // assigned before backward ones.
                if (current == null || distance < current.second) best[i] = trigger to distance
            }
            // Ranges a cue may not overlap: the given skip ranges and every fact's own span.
            val skip = skipRanges + sorted.map { fact -> fact.span.start until fact.span.end }
            val triggers = mutableListOf<Trigger>()
            // Collects cue matches, dropping those that overlap a skipped range, start a pseudo-negation or overlap
            // a cue of the same direction collected earlier.
            fun collect(patterns: List<Pair<Regex, Assertion>>, forward: Boolean) {
                for ((pattern, assertion) in patterns) {
                    pattern.findAll(text).forEach { match ->
                        val trigger = Trigger(match.range.first, match.range.last + 1, assertion, forward)
                        // Trigger end is exclusive and IntRange last is inclusive, so a cue at
                        // 5..8 and a range 8..9 do not overlap.
                        if (skip.any { trigger.start <= it.last && it.first < trigger.end }) return@forEach
                        // The pseudo-negation pattern is anchored at the cue's start, so it only
                        // rejects a cue that begins the phrase, as in "no change".
                        if (forward && pseudoTrigger.containsMatchIn(text.substring(trigger.start))) return@forEach
                        // Within one direction the earlier pattern wins, so list order is
                        // priority: "could not obtain" is kept as UNABLE_TO_OBTAIN and its inner
                        // "not" is dropped.
                        if (triggers.any { it.forward == forward && trigger.start < it.end && it.start < trigger.end }) return@forEach
                        triggers += trigger
                    }
                }
            }
            collect(forwardTriggers, forward = true)
            collect(backwardTriggers, forward = false)

            // Forward cues claim the first fact after them within the clause, then the facts listed after it.
            // The gap to the first fact holds at most four words and no terminator, parenthesis or comma, unless a
            // list verb is followed by short comma items.
            for (trigger in triggers.filter { it.forward }) {
                val boundary = clauses.end(trigger.end)
                val first = sorted.indexOfFirst { it.span.start >= trigger.end }
                // The first fact after the cue must start before the end of the cue's clause.
                if (first < 0 || sorted[first].span.start >= boundary) continue
                val gap = text.substring(trigger.end, sorted[first].span.start)
                val listVerbCue = listVerb.matches(text.substring(trigger.start, trigger.end))
                // The gap in "denies nausea, vomiting, CP" is " nausea, vomiting, ", which is two
                // words, so it passes.
                val unknownList = listVerbCue && unknownListItems.matches(gap) && words(gap) <= 6
                if (terminator.containsMatchIn(gap) || gap.contains('(')) continue
                if (gap.contains(',') && !unknownList) continue
                if (words(gap) > 4 && !unknownList) continue
                // Distance is the characters between the cue's end and the fact. In "denies CP"
                // the cue ends at 6 and CP starts at 7, so the distance is 1.
                assign(first, trigger, sorted[first].span.start - trigger.end)
                // Another forward cue later in the clause keeps commas from carrying this one on.
                val denialList = !listVerbCue &&
                    triggers.any { it.forward && it.start > sorted[first].span.end && it.start < boundary }
                var i = first + 1
                while (i < sorted.size && sorted[i].span.start < boundary) {
                    val next = sorted[i]
                    // Adjacent or overlapping facts give an empty gap, which listSeparator
                    // accepts.
                    val gapAfter = if (next.span.start > sorted[i - 1].span.end) text.substring(sorted[i - 1].span.end, next.span.start) else ""
                    if (!continuesList(gapAfter, sorted[first], next, denialList, listVerbCue)) break
                    // A comma-joined finding that carries a location ("in", "at", "over", "bilat...") ends the list.
                    if (next.category == FactCategory.FINDING && gapAfter.contains(',') &&
                        !Regex("(?<![a-z])(?:and|or|nor)(?![a-z])", IC).containsMatchIn(gapAfter)
                    ) {
                        // This matches a location word inside the fact's own text, as in "rales in
                        // bases".
                        if (Regex("\\s(?:in|at|on|over|throughout)\\s", IC).containsMatchIn(text.substring(next.span.start, next.span.end))) break
                        if (Regex(
                                "^\\s+(?:in|at|on|over|throughout|bilat\\w*|diffuse\\w*)(?![a-z])",
                                IC
                            ).containsMatchIn(text.substring(next.span.end))
                        ) break
                    }
                    assign(i, trigger, next.span.start - trigger.end)
                    i++
                }
            }
            // Backward cues claim the last fact before them within the clause ("fever denied").
            // At most two words, no comma and no terminator may stand between the fact and the cue.
            for (trigger in triggers.filterNot { it.forward }) {
                val boundary = clauses.start(trigger.start)
                val last = sorted.indexOfLast { it.span.end <= trigger.start }
                // The last fact before the cue must start at or after the start of the cue's
                // clause.
                if (last < 0 || sorted[last].span.start < boundary) continue
                val gap = text.substring(sorted[last].span.end, trigger.start)
                if (terminator.containsMatchIn(gap) || gap.contains(',') || words(gap) > 2) continue
                assign(last, trigger, trigger.start - sorted[last].span.end)
                // Facts listed before it share the cue.
                var i = last - 1
                while (i >= 0 && sorted[i].span.start >= boundary) {
                    val next = sorted[i + 1]
                    val gapBefore = if (next.span.start > sorted[i].span.end) text.substring(sorted[i].span.end, next.span.start) else ""
                    // Backward lists never get the comma restriction or the unrecognised-item
                    // allowance.
                    if (!continuesList(gapBefore, sorted[last], sorted[i], denialList = false, mentalStatus = false)) break
                    assign(i, trigger, trigger.start - sorted[i].span.end)
                    i--
                }
            }

            // Only facts still present take a cue's assertion. A denial followed by a hedge
            // ("denies SOB, but not sure") becomes unknown.
            return sorted.mapIndexed { i, fact ->
                val triggered = best[i] ?: return@mapIndexed fact
                // Only the trigger is used here; the distance served only to pick the best cue.
                val (trigger) = triggered
                // A fact whose assertion is not PRESENT keeps its assertion and span.
                if (fact.assertion != Assertion.PRESENT) return@mapIndexed fact
                // The hedge is searched only in the 40 characters after the fact, and only for
                // denials.
                val reliability = trigger.assertion == Assertion.DENIED && unsureAfter.containsMatchIn(text.substring(fact.span.end).take(40))
                // The returned fact keeps its span and records the cue's span.
                fact.copy(
                    assertion = if (reliability) Assertion.UNKNOWN else trigger.assertion,
                    assertionSpan = SourceSpan(source, trigger.start, trigger.end)
                )
            }
        }

        /**
         * Whether the gap between two facts carries a cue on from [first] to [next]. Never from a mental-status
         * fact; to a fact of another category only over a bare "or"/"nor" and not onto a mental-status fact; within
         * one category over plain separators (commas not when [denialList]) or, after a list verb ([mentalStatus]),
         * over one or two short unrecognised items.
         */
        private fun continuesList(
            gap: String,
            first: ClinicalFact,
            next: ClinicalFact,
            denialList: Boolean,
            mentalStatus: Boolean
        ): Boolean {
            // A mental-status fact never carries its cue to the facts that follow it.
            if (first.category == FactCategory.MENTAL_STATUS) return false
            return if (next.category != first.category) {
                next.category != FactCategory.MENTAL_STATUS && orJoin.matches(gap)
            } else {
                (mentalStatus && unknownBetween.matches(gap)) ||
                    (listSeparator.matches(gap) && (!gap.contains(',') || !denialList))
            }
        }
    }
}
