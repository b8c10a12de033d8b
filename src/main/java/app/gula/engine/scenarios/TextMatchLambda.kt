/*
 * Picks one small conversion by `classId` and applies it to the single argument: sort keys, text
 * formatters, a predicate or a constant marker. An instance holds only its id, so equal ids always
 * behave the same. Each branch casts the argument to the type it expects, so a mismatched argument
 * throws ClassCastException.
 */
package app.gula.engine.scenarios

import app.gula.engine.simplified.Finding
import app.gula.engine.simplified.OriginalSection.OriginalBlock
import app.gula.engine.simplified.ReviewLog
import app.gula.engine.simplified.SimplifiedSearchIndex
import app.gula.engine.structured.NoteItem

/** Stateless `(Any?) -> Any?` thunks for the tiny recurring non-capturing lambdas. */
class TextMatchLambda(val classId: Byte) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (classId.toInt()) {
        0 -> folded(p1 as String) // moved to ScenarioCatalog.kt
        1 -> (p1 as IndexedValue<*>).index
        2 -> (p1 as kotlin.Pair<*, *>).second as Comparable<Any?>
        3 -> (p1 as kotlin.Pair<app.gula.engine.contracts.AssessmentFinding, *>).first.id
        // A null minute becomes Int.MAX_VALUE, so snapshots at minutes 5, null and 2 sort as 2, 5,
        // null.
        4 -> (p1 as IndexedValue<app.gula.engine.contracts.VitalsSnapshot>).value.atMinute ?: Int.MAX_VALUE
        5 -> (p1 as IndexedValue<*>).index
        6 -> (p1 as IndexedValue<app.gula.engine.contracts.VitalsSnapshot>).value.atMinute
          ?: Int.MAX_VALUE
        7 -> (p1 as IndexedValue<*>).index
        8 -> (p1 as app.gula.engine.contracts.SkillStep).order
        9 -> (p1 as app.gula.engine.contracts.SkillStep).order
        10 -> { val (input, d) = p1 as kotlin.Pair<String, String>; "$input $d" }
        11 -> (p1 as app.gula.engine.contracts.SafetyCriticalPoint).text
        12 -> { val s = p1 as String; "\"$s\"" }
        13 -> (p1 as app.gula.engine.contracts.SafetyCriticalPoint).kind.name.lowercase()
          .replace('_', ' ')
        // Replaces a match with spaces of the same length, so a four-character match becomes four
        // spaces and later offsets do not shift.
        14 -> { val m = p1 as MatchResult; " ".repeat(m.value.length) }
        15 -> (p1 as OriginalBlock).text
        16 -> (p1 as OriginalBlock).text
        17 -> (p1 as OriginalBlock).text
        18 -> (p1 as OriginalBlock).text
        19 -> { val f = p1 as Finding; "${f.kind.name} ${ReviewLog.keyOf(f).substringAfterLast('|')}" }
        // Formats a byte as two lowercase hex digits, and a negative byte such as -1 gives "ff".
        20 -> { val b = p1 as Byte; "%02x".format(b) }
        21 -> { val b = p1 as Byte; "%02x".format(b) }
        22 -> { val b = p1 as Byte; "%02x".format(b) }
        // Accepts every entry, whatever its contents.
        23 -> { p1 as SimplifiedSearchIndex.Entry; true }
        24 -> { p1 as SimplifiedSearchIndex.Entry; true }
        25 -> { val s = p1 as String; s.lowercase() }
        26 -> { val e = p1 as NoteItem; e.text.lowercase() }
        27 -> { val m = p1 as MatchResult; m.value }
        // Ignores the match and returns a fixed marker kind paired with two nulls.
        28 -> { p1 as MatchResult; app.gula.engine.vitals.SetMarkerKind.AT_DESTINATION to Pair(null, null) }
        else -> { p1 as MatchResult; app.gula.engine.vitals.SetMarkerKind.PRIOR_TO_ARRIVAL to Pair(null, null) }
    }
}
