/*
 * Turns a note's text into vitals, clinical facts and questions. A dictionary pass first rewrites
 * the doctor's own vital words in a same-length copy, so the vital sign parser can read them while
 * every span it reports still points into the original text. The parser's measurements are then
 * tagged again with the doctor's words. The clinical extractor reads the original text along with
 * the spans the vitals already claimed, and newborn vitals are turned into findings and merged
 * with its facts.
 */
package app.gula.engine

import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.language.ClinicalExtractor
import app.gula.engine.model.Assertion
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.TextSource
import app.gula.engine.vitals.TemperatureUnit
import app.gula.engine.vitals.UnreadVitalMention
import app.gula.engine.vitals.VitalMeasurement
import app.gula.engine.vitals.VitalSignParser
import app.gula.engine.vitals.VitalValue

object NoteInterpreter {
    fun interpret(
        text: String,
        source: TextSource = TextSource.NOTES,
        dictionary: PersonalDictionary = PersonalDictionary.EMPTY,
    ): Interpretation {
        // The doctor's own words for a vital are overwritten, in a LOCAL copy, with the word the parser
        // reads (padded with spaces to the same length), so every offset stays valid. A hit that overlaps
        // an earlier one is skipped. Each replaced range remembers the doctor's own word, which the
        // measurements found there get back.
        val (checked, marks) = dictionary.vitalWords.let { words ->
            if (words.isEmpty()) return@let text to emptyList<Pair<IntRange, String>>()
            val buffer = text.toCharArray()
            val marks = ArrayList<Pair<IntRange, String>>()
            for ((word, placeholder, own) in words) {
                for (hit in word.findAll(text)) {
                    // A hit shorter than the placeholder is skipped, because the placeholder
                    // cannot be written over it without shifting later offsets; placeholder "HR"
                    // over the hit "puls" becomes "HR  ".
                    if (hit.value.length < placeholder.length) continue
                    // Both ranges are inclusive, so a hit at 5..8 overlaps a mark at 8..10 and is
                    // skipped, which lets earlier dictionary entries win.
                    if (marks.any { it.first.first <= hit.range.last && hit.range.first <= it.first.last }) continue
                    val filled = placeholder.padEnd(hit.value.length)
                    for ((i, c) in filled.withIndex()) buffer[hit.range.first + i] = c
                    marks.add(hit.range to own)
                }
            }
            String(buffer) to marks
        }
        // Because every replacement keeps its length, spans found in the rewritten copy are
        // equally valid in the original text.
        val vitalsPass = VitalSignParser.parse(checked, source)
        // When nothing was replaced, the parser's result is used unchanged.
        val vitals = if (marks.isEmpty()) vitalsPass else vitalsPass.copy(
            sets = vitalsPass.sets.map { set ->
                set.copy(measurements = set.measurements.map { it.withOwnWordsMark(marks) })
            },
            // Unread mentions take their text from the original note, not from the local copy.
            unread = vitalsPass.unread.map { u ->
                UnreadVitalMention(u.span, text.substring(u.span.start, u.span.end))
            },
            newborn = vitalsPass.newborn.map { it.withOwnWordsMark(marks) },
        )
        // The extractor reads the original text and receives every span the vitals pass produced,
        // as half-open ranges.
        val clinicalPass = ClinicalExtractor.extract(
            text = text,
            source = source,
            structuredValueSpans = vitals.sets
                .flatMap { set -> set.measurements.map { (it.span.start until it.span.end) } }
                .plus(vitals.unread.map { (it.span.start until it.span.end) })
                .plus(vitals.newborn.map { (it.span.start until it.span.end) }),
            dictionary = dictionary,
        )
        // Only heart rate, respiratory rate, temperature and SpO2 readings become newborn
        // findings; any other value type is dropped.
        val newbornFacts = vitals.newborn.mapNotNull { measurement ->
            val (what, value) = when (val v = measurement.value) {
                is VitalValue.HeartRate -> "heart rate" to "${v.perMinute}/min"
                is VitalValue.RespiratoryRate -> "respiratory rate" to "${v.perMinute}/min"
                is VitalValue.Temperature -> "temperature" to run {
                    // Whole values print without decimals: 37.0 prints as "37", while 37.5 stays
                    // "37.5".
                    val num = if (v.value % 1.0 == 0.0) v.value.toLong().toString() else v.value.toString()
                    val unit = when (v.unit) {
                        TemperatureUnit.CELSIUS -> " °C"
                        TemperatureUnit.FAHRENHEIT -> " °F"
                        // A reading with no unit prints the number alone.
                        null -> ""
                    }
                    "$num$unit"
                }
                is VitalValue.Spo2 -> "SpO2" to "${v.percent}%"
                else -> return@mapNotNull null
            }
            ClinicalFact(
                category = FactCategory.FINDING,
                label = "newborn's $what",
                assertion = Assertion.PRESENT,
                span = measurement.span,
                detail = FactDetail.Note(text = value),
            )
        }
        // Facts are ordered by span end, then span start; the sort is stable, so on an exact tie
        // clinical facts stay ahead of newborn facts.
        val facts = (clinicalPass.facts + newbornFacts)
            .sortedWith(compareBy<ClinicalFact>({ it.span.end }, { it.span.start }))
        return Interpretation(vitals, facts, clinicalPass.questions)
    }

    /** Keeps the doctor's own word on a measurement swallowed by their shortcut - see [interpret]. */
    private fun VitalMeasurement.withOwnWordsMark(marks: List<Pair<IntRange, String>>): VitalMeasurement {
        // Span end is exclusive and the mark range inclusive, so a measurement starting at 10
        // misses a mark ending at 9 but hits one ending at 10. The first overlapping mark wins.
        val own = marks.firstOrNull { (range, _) ->
            range.first < span.end && span.start <= range.last
        }?.second
        return if (own == null) this else copy(ownWords = own)
    }

}
