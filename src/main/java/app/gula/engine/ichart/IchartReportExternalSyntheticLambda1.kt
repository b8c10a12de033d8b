/*
 * Turns one argument into a value, with the kind byte fixed at construction choosing the branch on
 * every call. Kind 0 reads a NarrativeSentence's text. Kinds 6 to 9 build FactDetail.Oxygen from a
 * regex match and name the device through ClinicalExtractor.deviceName. Kinds 17, 19 and 24 return
 * capture groups with whitespace runs collapsed to one space. Any unlisted kind passes the match
 * to ClinicalExtractor.painNote, and an argument of the wrong type throws ClassCastException.
 */
package app.gula.engine.ichart

import app.gula.engine.language.ClinicalExtractor
import app.gula.engine.language.PlainWords
import app.gula.engine.model.Assertion
import app.gula.engine.model.FactDetail
import java.util.regex.Pattern
import kotlin.text.MatchResult

/**
 * Several small match and formatting lambdas sharing one class, selected by [kind]. The
 * extractor's builders (allergy, medication, history and disposition labels, oxygen, the note
 * clean-ups, the lexicon alternation) moved to engine/language/ClinicalExtractor.kt.
 */
class SharedLambda(
    private val kind: Byte,
) : (Any?) -> Any? {

    public override fun invoke(value: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val sentence = value as NarrativeSentence
                return sentence.text
            }

            // An empty group 2 means no flow was written and gives a null flow; a non-numeric one
            // throws NumberFormatException.
            6 -> {
                val match = value as MatchResult
                return FactDetail.Oxygen(
                    match.groupValues[2].ifEmpty { null }?.toDouble(),
                    ClinicalExtractor.deviceName(match.groupValues[1])
                )
            }

            7, 9 -> {
                val match = value as MatchResult
                return FactDetail.Oxygen(
                    match.groupValues[2].toDouble(),
                    ClinicalExtractor.deviceName(match.groupValues[1])
                )
            }

            8 -> {
                val match = value as MatchResult
                return FactDetail.Oxygen(
                    null,
                    ClinicalExtractor.deviceName(match.groupValues[1])
                )
            }

            14 -> {
                return null
            }

            17 -> {
                val match = value as MatchResult
                val value1 = match.groupValues[1].ifEmpty { null } ?: return null
                val replaceAll =
                    Pattern.compile("\\s+").matcher(value1).replaceAll(" ")
                return replaceAll
            }

            19 -> {
                val match = value as MatchResult
                if (match.groupValues[1].isNotEmpty()) {
                    val replaceAll =
                        Pattern.compile("\\s+").matcher(match.groupValues[1]).replaceAll(" ")
                    return replaceAll
                }
                // Only whether group 2 matched matters, since its text is replaced by "rapidly"
                // plus group 3. So "worsening" gives "rapidly worsening", and an empty group 3
                // gives "rapidly".
                if (match.groupValues[2].isNotEmpty()) {
                    val replaceAll =
                        Pattern.compile("\\s+").matcher(listOf("rapidly", match.groupValues[3])
                            .filter { it.isNotEmpty() }.joinToString(" ")).replaceAll(" ")
                    return replaceAll
                }
                // Groups 4 and 5 are joined by a space, skipping empty ones; both empty gives an
                // empty string, not null.
                val replaceAll =
                    Pattern.compile("\\s+").matcher(listOf(match.groupValues[4], match.groupValues[5])
                        .filter { it.isNotEmpty() }.joinToString(" ")).replaceAll(" ")
                return replaceAll
            }

            24 -> {
                val match = value as MatchResult
                // The first non-empty group among 2, 4 and 6 wins; if all are empty, null is
                // returned.
                val value1 = listOf(match.groupValues[2], match.groupValues[4], match.groupValues[6])
                    .firstOrNull { it.isNotEmpty() }
                val replaceAll = value1?.let { Pattern.compile("\\s+").matcher(it).replaceAll(" ") }
                return replaceAll
            }

            else -> {
                val match = value as MatchResult
                return ClinicalExtractor.painNote(match)
            }
        }
    }
}
