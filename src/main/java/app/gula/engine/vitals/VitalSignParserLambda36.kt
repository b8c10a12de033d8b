package app.gula.engine.vitals

import app.gula.engine.model.SourceSpan
import app.gula.engine.model.TextSource

/**
 * Maps a match in the text to an [UnreadVitalMention] (the clock-time case moved to VitalSignParser.clockTime).
 * Gives null for matches overlapping one of the excluded ranges or followed by a unit.
 */
class VitalSignParserLambda36(val `$gcsRun`: ArrayList<IntRange>, val `$idx`: String, val `$source`: TextSource, val `$id`: Byte) : Function1<Any?, Any?> {
  override fun invoke(p0: Any?): Any? {
    val m = p0 as MatchResult
    return when (`$id`) {
      else -> {
        val i = m.range.first
        // This first check only tests the start position. The full span is checked again once the
        // value length is known.
        if (`$gcsRun`.any { i <= it.last && it.first <= i }) return null
        val valueMatch = VitalSignParser.unreadValue.find(`$idx`.substring(VitalSignParser.end(m)), 0) ?: return null
        val valueText = valueMatch.value.trimEnd()
        // Trailing whitespace after the value is left out of the span.
        val end = VitalSignParser.end(m) + valueText.length
        if (`$gcsRun`.any { i <= it.last && it.first < end }) return null
        // A value followed by a unit is not a vital sign.
        if (Regex(
            "^\\s*(?:min\\b|mins\\b|minutes?\\b|hrs?\\b(?!\\s*[=:]?\\s*\\d)|hours?\\b|days?\\b|weeks?\\b|mg\\b|mcg\\b|g\\b|grams?\\b|ml\\b|cc\\b|units?\\b|l\\b|lpm\\b|liters?\\b|litres?\\b|yo\\b|y/o\\b|years?\\b|yrs?\\b|x\\b|times\\b|feet\\b|ft\\b|miles?\\b|lbs?\\b|kg\\b)",
            VitalSignParser.IC,
          ).containsMatchIn(`$idx`.substring(end))
        ) return null
        UnreadVitalMention(SourceSpan(`$source`, i, end), `$idx`.substring(i, end))
      }
    }
  }
}
