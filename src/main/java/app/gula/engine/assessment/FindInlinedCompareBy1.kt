/*
 * Orders untyped values by one key chosen through classId: each of the twenty-nine numbered
 * branches and the else branch casts both arguments to its expected type, reads a single key and
 * passes it to compareValues, where a null key sorts before any non-null one. Most branches sort
 * ascending. Branches 12, 14, 23, 28 and else pass their keys swapped, so they sort descending.
 * Instances also act as the primary comparison inside FindInlinedThenBy1 and FindInlinedThenBy2,
 * whose branches cast their base to this class and add a tie-break.
 */
package app.gula.engine.assessment

import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Index
import app.gula.engine.dictionary.DictionarySuggestion
import app.gula.engine.gcs.GcsResponse
import app.gula.engine.library.search.Occurrence
import app.gula.engine.library.search.SearchResult
import app.gula.engine.model.AmbiguityQuestion
import app.gula.engine.model.ClinicalFact
import app.gula.engine.practice.WordingTip
import app.gula.engine.privacy.IdentifierFinding
import app.gula.engine.review.ReviewedFact
import app.gula.engine.vitals.VitalSet

/** Several single-key comparators merged into one class; [classId] selects the comparison. */
class FindInlinedCompareBy1(val classId: Byte) : Comparator<Any?> {
  /**
   * An argument of the wrong class throws ClassCastException; for generic targets such as
   * Map.Entry or Pair only the raw type is checked at the cast.
   */
  public override fun compare(a: Any?, b: Any?): Int = when (this.classId) {
    0 -> {
      val a = a as Vocabulary.Match
      val b = b as Vocabulary.Match
      // Ascending by start offset: starts 7 and 3 give a positive result, so the match at 3 comes
      // first.
      compareValues(a.start, b.start)
    }
    1 -> {
      val a = a as Map.Entry<Int?, *>
      val b = b as Map.Entry<Int?, *>
      // Null keys sort before every Int key; branch 2 uses exactly the same ordering.
      compareValues(a.key, b.key)
    }
    2 -> {
      val a = a as Map.Entry<Int?, *>
      val b = b as Map.Entry<Int?, *>
      compareValues(a.key, b.key)
    }
    3 -> {
      val a = a as Column
      val b = b as Column
      compareValues(a.name, b.name)
    }
    4 -> {
      val a = a as Index
      val b = b as Index
      compareValues(a.name, b.name)
    }
    5 -> {
      val a = a as Pair<Comparable<Any?>, *>
      val b = b as Pair<Comparable<Any?>, *>
      // Casting to Comparable<Any?> lets compareValues call the first component's own compareTo,
      // so both firsts must be mutually comparable at run time.
      compareValues(a.first, b.first)
    }
    6 -> {
      val a = a as SequenceIssue
      val b = b as SequenceIssue
      compareValues(a.kind, b.kind)
    }
    7 -> {
      val a = a as Evidence
      val b = b as Evidence
      compareValues(a.messageSeq, b.messageSeq)
    }
    8 -> {
      val a = a as SaidMessage
      val b = b as SaidMessage
      compareValues(a.seq, b.seq)
    }
    9 -> {
      val a = a as SaidMessage
      val b = b as SaidMessage
      compareValues(a.seq, b.seq)
    }
    10 -> {
      val a = a as Prompt
      val b = b as Prompt
      compareValues(a.afterSeq, b.afterSeq)
    }
    11 -> {
      val a = a as List<Vocabulary.Match>
      val b = b as List<Vocabulary.Match>
      // Lists are ordered by the start of their first match; an empty list throws
      // NoSuchElementException from first().
      compareValues(a.first().start, b.first().start)
    }
    12 -> {
      val b = b as Vocabulary.Match
      val a = a as Vocabulary.Match
      // Longest match first: for a spanning 2..9 (length 7) and b spanning 4..6 (length 2),
      // compareValues(2, 7) is negative, so a sorts ahead.
      compareValues(b.end - b.start, a.end - a.start)
    }
    13 -> {
      val a = a as DictionarySuggestion
      val b = b as DictionarySuggestion
      compareValues(a.phrase, b.phrase)
    }
    14 -> {
      val a = a as GcsResponse
      val b = b as GcsResponse
      // Swapped arguments put the highest score first.
      compareValues(b.score, a.score)
    }
    15 -> {
      val a = a as VitalSet
      val b = b as VitalSet
      compareValues(a.index, b.index)
    }
    16 -> {
      val a = a as ReviewedFact
      val b = b as ReviewedFact
      // Branches 16 to 19 all order reviewed facts by the start of the underlying fact's span.
      compareValues(a.fact.span.start, b.fact.span.start)
    }
    17 -> {
      val a = a as ReviewedFact
      val b = b as ReviewedFact
      compareValues(a.fact.span.start, b.fact.span.start)
    }
    18 -> {
      val a = a as ReviewedFact
      val b = b as ReviewedFact
      compareValues(a.fact.span.start, b.fact.span.start)
    }
    19 -> {
      val a = a as ReviewedFact
      val b = b as ReviewedFact
      compareValues(a.fact.span.start, b.fact.span.start)
    }
    20 -> {
      val a = a as VitalSet
      val b = b as VitalSet
      compareValues(a.index, b.index)
    }
    21 -> {
      val a = a as ClinicalFact
      val b = b as ClinicalFact
      compareValues(a.span.start, b.span.start)
    }
    22 -> {
      val a = a as AmbiguityQuestion
      val b = b as AmbiguityQuestion
      compareValues(a.span.start, b.span.start)
    }
    23 -> {
      val a = a as SearchResult
      val b = b as SearchResult
      compareValues(b.score, a.score)
    }
    24 -> {
      val a = a as IntRange
      val b = b as IntRange
      // Only the first element is compared, so 3..5 and 3..9 tie.
      compareValues(a.first, b.first)
    }
    25 -> {
      val a = a as Occurrence
      val b = b as Occurrence
      compareValues(a.start, b.start)
    }
    26 -> {
      val a = a as WordingTip
      val b = b as WordingTip
      compareValues(a.start, b.start)
    }
    27 -> {
      val a = a as IdentifierFinding
      val b = b as IdentifierFinding
      compareValues(a.start, b.start)
    }
    28 -> {
      val a = a as Map.Entry<*, Int>
      val b = b as Map.Entry<*, Int>
      // Largest entry value first, e.g. values 4 and 9 put the 9 entry ahead.
      compareValues(b.value, a.value)
    }
    else -> {
      // Reached for every classId outside 0..28, negatives included; orders pairs by second
      // component, largest first.
      val a = a as Pair<*, Int>
      val b = b as Pair<*, Int>
      compareValues(b.second, a.second)
    }
  }
}
