package app.gula.engine.ichart

import app.gula.engine.language.ClinicalExtractor
import app.gula.engine.language.PlainWords
import app.gula.engine.model.Assertion
import app.gula.engine.model.FactDetail
import java.util.regex.Pattern
import kotlin.text.MatchResult

/** Several small match and formatting lambdas sharing one class, selected by [kind]. */
class SharedLambda(
    private val kind: Byte,
) : (Any?) -> Any? {

    /**
     * Kinds with no branch of their own, including negative ones, fall through to painNote.
     * Branches that read a match throw ClassCastException if value is not a MatchResult.
     */
    public override fun invoke(value: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val sentence = value as NarrativeSentence
                return sentence.text
            }

            1 -> {
                return "no known drug allergies" to Assertion.PRESENT
            }

            2 -> {
                val match = value as MatchResult
                return FactDetail.Oxygen(
                    match.groupValues[1].toDouble(),
                    ClinicalExtractor.deviceName(match.groupValues[2])
                )
            }

            3 -> {
                return "no known allergies" to Assertion.PRESENT
            }

            // An empty device group gives a null device and skips deviceName.
            4 -> {
                val match = value as MatchResult
                val value1 =
                    match.groupValues[2].ifEmpty { null }?.let { ClinicalExtractor.deviceName(it) }
                return FactDetail.Oxygen(match.groupValues[1].toDouble(), value1)
            }

            // An empty group 2 gives a null amount instead of a parse failure.
            5, 6 -> {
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

            10 -> {
                return "transported"
            }

            // Trims first, then turns each whitespace run into one space, so whitespace-only input
            // returns null.
            11 -> {
                val match = value as MatchResult
                val compile = Pattern.compile("\\s+")
                val input = match.groupValues[1].trim()
                val replaceAll = compile.matcher(input).replaceAll(" ")
                return replaceAll.ifEmpty { null }
            }

            12 -> {
                val match = value as MatchResult
                return ClinicalExtractor.fromPatient(
                    "medications",
                    match
                ) to Assertion.UNABLE_TO_OBTAIN
            }

            13 -> {
                return "remained on scene"
            }

            14 -> {
                return null
            }

            15 -> {
                return "drug allergies" to Assertion.DENIED
            }

            16 -> {
                return "resuscitation terminated"
            }

            // Unlike kind 11, this does not trim, so leading and trailing runs become single
            // spaces.
            17 -> {
                val match = value as MatchResult
                val value1 = match.groupValues[1].ifEmpty { null } ?: return null
                val replaceAll =
                    Pattern.compile("\\s+").matcher(value1).replaceAll(" ")
                return replaceAll
            }

            18 -> {
                return "transported"
            }

            // The first non-empty alternative wins. If group 2 matched, "rapidly" comes before
            // group 3, giving just "rapidly" when group 3 is empty. Otherwise groups 4 and 5 are
            // joined.
            19 -> {
                val match = value as MatchResult
                if (match.groupValues[1].isNotEmpty()) {
                    val replaceAll =
                        Pattern.compile("\\s+").matcher(match.groupValues[1]).replaceAll(" ")
                    return replaceAll
                }
                if (match.groupValues[2].isNotEmpty()) {
                    val replaceAll =
                        Pattern.compile("\\s+").matcher(listOf("rapidly", match.groupValues[3])
                            .filter { it.isNotEmpty() }.joinToString(" ")).replaceAll(" ")
                    return replaceAll
                }
                val replaceAll =
                    Pattern.compile("\\s+").matcher(listOf(match.groupValues[4], match.groupValues[5])
                        .filter { it.isNotEmpty() }.joinToString(" ")).replaceAll(" ")
                return replaceAll
            }

            20 -> {
                return "care transferred"
            }

            21 -> {
                val match = value as MatchResult
                val text = match.groupValues[1].ifEmpty { match.groupValues[2] }
                val replaceAll = Pattern.compile("\\s+").matcher(text).replaceAll(" ")
                return replaceAll
            }

            // A match in any of groups 1, 3 or 5 makes the report verbal.
            22 -> {
                val match = value as MatchResult
                return if (match.groupValues[1].isNotEmpty()
                    || match.groupValues[3].isNotEmpty()
                    || match.groupValues[5].isNotEmpty()
                ) {
                    "verbal report given"
                } else {
                    "report given"
                }
            }

            // Searches the whole match, ignoring case, not a single group.
            23 -> {
                val match = value as MatchResult
                return (if (match.value.contains("significant", ignoreCase = true)) {
                    "significant medical history"
                } else {
                    "medical history"
                }) to Assertion.DENIED
            }

            // Takes the first non-empty group among 2, 4 and 6, and returns null when all are
            // empty.
            24 -> {
                val match = value as MatchResult
                val value1 = listOf(match.groupValues[2], match.groupValues[4], match.groupValues[6])
                    .firstOrNull { it.isNotEmpty() }
                val replaceAll = value1?.let { Pattern.compile("\\s+").matcher(it).replaceAll(" ") }
                return replaceAll
            }

            // The non-capturing group keeps any alternation inside pair.second bounded when the
            // result is joined into a larger pattern.
            25 -> {
                val pair = value as Pair<*, *>
                return "(?:" + pair.second + ")"
            }

            // Blank input gives null before it is cleaned.
            26 -> {
                val match = value as MatchResult
                return match.groupValues[1].ifBlank { null }
                    ?.let { PlainWords.of(ClinicalExtractor.clean(it)) }
            }

            27 -> {
                return "allergies" to Assertion.DENIED
            }

            else -> {
                val match = value as MatchResult
                return ClinicalExtractor.painNote(match)
            }
        }
    }
}
