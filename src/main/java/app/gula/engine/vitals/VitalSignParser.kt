package app.gula.engine.vitals

import app.gula.engine.model.Certainty
import kotlin.text.Regex
import kotlin.ranges.IntRange

/** Parser for vital sign measurements in free text. */
object VitalSignParser {
    /**
     * Maps a match to a candidate, or null when the span overlaps an occupied reading or a unit
     * follows it. The match end is exclusive and IntRange.last is inclusive, so 5 until 8 against
     * 8..10 is not an overlap. "hr" followed by a number is not read as a unit. Group 1 must have
     * matched.
     */
    private fun continuationCandidate(
        text: String,
        occupied: ArrayList<IntRange>,
    ): (MatchResult) -> ContinuationCandidate? = { match ->
        val start = match.range.first
        val end = match.end()
        when {
            // The span is already taken by another reading.
            occupied.any { start <= it.last && it.first < end } -> null
            // A unit right after the number marks a dose, duration or quantity rather than a vital.
            Regex(
                """^\s*(?:min\b|mins\b|minutes?\b|hrs?\b(?!\s*[=:]?\s*\d)|hours?\b|days?\b|weeks?\b|mg\b|mcg\b|g\b|grams?\b|ml\b|cc\b|units?\b|l\b|lpm\b|liters?\b|litres?\b|yo\b|y/o\b|years?\b|yrs?\b|x\b|times\b|feet\b|ft\b|miles?\b|lbs?\b|kg\b)""",
                IC,
            ).containsMatchIn(text.substring(end)) -> null
            else -> ContinuationCandidate(
                start,
                match.groups[1]!!.range.first,
                end,
                match.groupValues[1],
                match.groupValues[2].ifEmpty { null },
            )
        }
    }

    private data class Candidate(val start: Int, val end: Int, val value: VitalValue, val certainty: Certainty, val reason: String)
    private data class Found(val measurement: VitalMeasurement, val keywordless: Boolean)
    private data class Rule(val regex: Regex, val keywordless: Boolean, val build: (MatchResult, Int) -> VitalValue?)
    private data class MarkerRule(val regex: Regex, val build: (MatchResult) -> VitalValue?)
    /**
     * valueStart is where group 1 begins; second is null when group 2 matched empty.
     */
    private data class ContinuationCandidate(val start: Int, val valueStart: Int, val end: Int, val first: String, val second: String?)
    private data class ResolvedContinuation(val measurement: VitalMeasurement)

    private class SetBuilder {
        class Draft(boundary: SetBoundary) {
            var time: ClockTime? = null
            /**
             * Kept mutable so the boundary can change after the draft is created.
             */
            var boundary: SetBoundary = boundary
            val markers = ArrayList<SetMarker>()
            val measurements = ArrayList<VitalMeasurement>()
        }
    }
}
