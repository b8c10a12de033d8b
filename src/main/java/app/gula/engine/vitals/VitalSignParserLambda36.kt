package app.gula.engine.vitals

import app.gula.engine.model.SourceSpan
import app.gula.engine.model.TextSource

/**
 * Maps a match in the text to a [ClockTime] (`$id` 0) or an [UnreadVitalMention] (any other id).
 * Gives null for matches overlapping one of the excluded ranges or followed by a unit.
 */
class VitalSignParserLambda36(val `$gcsRun`: ArrayList<IntRange>, val `$idx`: String, val `$source`: TextSource, val `$id`: Byte) : Function1<Any?, Any?> {
  override fun invoke(p0: Any?): Any? {
    val m = p0 as MatchResult
    return when (`$id`) {
      0.toByte() -> {
        val matchIndex = m.range.first
        val matchEnd = VitalSignParser.end(m)
        // The match covers [matchIndex, matchEnd) and each run range is inclusive. Any overlap
        // drops the match.
        if (`$gcsRun`.any { matchIndex <= it.last && it.first < matchEnd }) return null
        // A number followed by a unit is not a clock time.
        if (Regex(
            "^\\s*(?:min\\b|mins\\b|minutes?\\b|hrs?\\b(?!\\s*[=:]?\\s*\\d)|hours?\\b|days?\\b|weeks?\\b|mg\\b|mcg\\b|g\\b|grams?\\b|ml\\b|cc\\b|units?\\b|l\\b|lpm\\b|liters?\\b|litres?\\b|yo\\b|y/o\\b|years?\\b|yrs?\\b|x\\b|times\\b|feet\\b|ft\\b|miles?\\b|lbs?\\b|kg\\b)",
            VitalSignParser.IC,
          ).containsMatchIn(`$idx`.substring(matchEnd))
        ) return null
        // "@ ..." / "at ..." right after a treatment is not taken as a time here.
        val trimmed = m.value.trimStart()
        // Only the 16 characters before the match are checked for a treatment.
        if ((trimmed.startsWith("@") || trimmed.startsWith("at", ignoreCase = true)) &&
          VitalSignParser.treatmentBefore.containsMatchIn(`$idx`.substring(maxOf(matchIndex - 16, 0), matchIndex))
        ) return null
        val hh = m.groupValues[1]
        val softDigits = m.groupValues[4]
        val t =
          when {
            hh.isNotEmpty() -> {
              val ampm = m.groupValues[3].lowercase()
              var h = hh.toInt()
              // 12-hour clock: 3pm becomes 15, 12pm stays 12, and 12am becomes 0.
              if (ampm == "pm" && h < 12) h += 12
              if (ampm == "am" && h == 12) h = 0
              h to m.groupValues[2].toInt()
            }
            // For "0930" this gives 9:30. For a three-digit "930" it gives 93:30, which the range
            // check rejects.
            softDigits.isNotEmpty() -> softDigits.take(2).toInt() to softDigits.takeLast(2).toInt()
            else ->
              listOf(m.groupValues[5], m.groupValues[6], m.groupValues[7], m.groupValues[8]).first { it.isNotEmpty() }
                .let { token ->
                  if (token.contains(':')) token.substringBefore(':').toInt() to token.substringAfter(':').toInt()
                  else token.take(2).toInt() to token.takeLast(2).toInt()
                }
          }
        // Values such as 25:00 or 12:75 are not treated as times.
        if (t.first !in 0..23 || t.second !in 0..59) return null
        // The span starts after any leading whitespace in the match.
        val leadingSpaces = m.value.length - m.value.trimStart().length
        ClockTime(t.first, t.second, SourceSpan(`$source`, matchIndex + leadingSpaces, VitalSignParser.trimTrailingSpace(matchEnd, m.value)))
      }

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
