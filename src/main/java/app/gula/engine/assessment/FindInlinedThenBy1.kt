/*
 * Compares values with a primary comparison held in base and, only when it returns zero, applies
 * one tie-break key chosen by classId. Branches 3, 10, 14, 15 and 18 cast base to this same class,
 * so several tie-breaks chain into one ordering with the outermost key deciding last. Branches 1,
 * 7 and 16 do not compare through base; they read it as lookup data (a MutableLongIntMap, a list
 * of occurrence lists, a CategoryCatalog) and compare the looked-up values with no tie-break. The
 * class of base must match what the chosen branch casts it to, otherwise the first compare call
 * throws ClassCastException.
 */
package app.gula.engine.assessment

import androidx.collection.MutableLongIntMap
import androidx.compose.ui.semantics.SemanticsNode
import app.gula.engine.library.TextLocatorLocateThenByDescending1
import app.gula.engine.library.search.Occurrence
import app.gula.engine.library.search.SearchResult
import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.ConditionCount
import app.gula.engine.scenarios.ScenarioSelectionPickSortedBy1
import app.gula.engine.simplified.PageOrder
import app.gula.engine.simplified.SimplifiedSearchHit
import app.gula.feature.simplified.data.TextSummary
import app.gula.feature.simplified.ui.ChapterState
import app.gula.feature.simplified.ui.LibraryScreenBuildChaptersCompareBy1

/** Tie-breaking comparators merged into one class; [classId] selects the comparison, [base] is the primary one. */
class FindInlinedThenBy1(
  val base: Any,
  val classId: Byte,
) : Comparator<Any?> {
  /**
   * Base is cast again on every call, so a mismatch between classId and base only shows when
   * sorting starts.
   */
  public override fun compare(a: Any?, b: Any?): Int = when (this.classId) {
    0 -> {
      val a = a as Vocabulary.Match
      val b = b as Vocabulary.Match
      val comparison =
          (base as FindInlinedCompareBy1).compare(a, b)
      if (comparison == 0) compareValues(a.start, b.start) else comparison
    }
    // Each number is used as a Long key into the map and the mapped Ints are compared: with {5→2,
    // 9→1}, comparing 5 with 9 gives 2 vs 1, positive, so 9 sorts first.
    1 -> {
      val a = a as Number
      val b = b as Number
      (base as MutableLongIntMap).get(a.toLong()).compareTo((base as MutableLongIntMap).get(b.toLong()))
    }
    2 -> {
      val a = a as SemanticsNode
      val b = b as SemanticsNode
      val comparison = (base as Comparator<SemanticsNode>).compare(a, b)
      // On a tie the lower zIndex wins, and equal zIndex falls back to placeOrder, e.g. zIndex 0
      // and 0 with placeOrder 3 and 1 puts the second node first.
      if (comparison == 0) {
        val aNode = a.layoutNode
        val bNode = b.layoutNode
        if (aNode.zIndex == bNode.zIndex) {
          aNode.placeOrder.compareTo(bNode.placeOrder)
        } else {
          aNode.zIndex.compareTo(bNode.zIndex)
        }
      } else {
        comparison
      }
    }
    3 -> {
      val a = a as SemanticsNode
      val b = b as SemanticsNode
      val comparison =
          (base as FindInlinedThenBy1).compare(a, b)
      // Node id gives a final ascending order after the chained comparison.
      if (comparison == 0) compareValues(a.id, b.id) else comparison
    }
    4 -> {
      val a = a as Pair<*, Comparable<Any?>>
      val b = b as Pair<*, Comparable<Any?>>
      val comparison =
          (base as FindInlinedCompareBy1).compare(a, b)
      if (comparison == 0) compareValues(a.second, b.second) else comparison
    }
    5 -> {
      val a = a as SequenceIssue
      val b = b as SequenceIssue
      val comparison =
          (base as FindInlinedCompareBy1).compare(a, b)
      if (comparison == 0) compareValues(a.messageSeq, b.messageSeq) else comparison
    }
    6 -> {
      val a = a as Number
      val b = b as Number
      val comparison = (base as TextLocatorLocateThenByDescending1).compare(a, b)
      // Swapped arguments make this tie-break descending: 8 sorts before 5.
      if (comparison == 0) compareValues(b.toInt(), a.toInt()) else comparison
    }
    7 -> {
      val a = a as Number
      // The numbers are indexes into the list held in base, and each is ranked by how many
      // distinct concepts its occurrence list holds, fewest first: [x, x, y] counts 2 and [z]
      // counts 1, so [z] sorts ahead. An index outside the list throws IndexOutOfBoundsException.
      val b = b as Number
      (base as ArrayList<List<Occurrence>>)[a.toInt()].map { it.concept }.toSet().size.compareTo((base as ArrayList<List<Occurrence>>)[b.toInt()].map { it.concept }.toSet().size)
    }
    8 -> {
      val a = a as SearchResult
      val b = b as SearchResult
      val comparison =
          (base as FindInlinedCompareBy1).compare(a, b)
      if (comparison == 0) compareValues(a.position, b.position) else comparison
    }
    9 -> {
      val a = a as Occurrence
      val b = b as Occurrence
      val comparison =
          (base as FindInlinedCompareBy1).compare(a, b)
      // Ties fall back to the declaration order of the alternative's kind enum.
      if (comparison == 0) compareValues(a.alternative.kind.ordinal, b.alternative.kind.ordinal) else comparison
    }
    10 -> {
      val a = a as Occurrence
      val b = b as Occurrence
      val comparison =
          (base as FindInlinedThenBy1).compare(a, b)
      // Swapped ends put the occurrence ending later first when earlier keys tie.
      if (comparison == 0) compareValues(b.end, a.end) else comparison
    }
    11 -> {
      val a = a as ConditionCount
      val b = b as ConditionCount
      val comparison =
          (base as ScenarioSelectionPickSortedBy1).compare(a, b)
      // Lowercasing makes this tie-break ignore case, so "Asthma" and "asthma" still tie.
      if (comparison == 0) compareValues(a.condition.lowercase(), b.condition.lowercase()) else comparison
    }
    12 -> {
      val a = a as Pair<Comparable<Any?>, *>
      val b = b as Pair<Comparable<Any?>, *>
      val comparison =
          (base as ScenarioSelectionPickSortedBy1).compare(a, b)
      if (comparison == 0) compareValues(a.first, b.first) else comparison
    }
    13 -> {
      val a = a as SimplifiedSearchHit
      val b = b as SimplifiedSearchHit
      val comparison =
          (base as PageOrder).compare(a, b)
      if (comparison == 0) compareValues(a.sectionKey, b.sectionKey) else comparison
    }
    14 -> {
      val a = a as SimplifiedSearchHit
      val b = b as SimplifiedSearchHit
      val comparison =
          (base as FindInlinedThenBy1).compare(a, b)
      if (comparison == 0) compareValues(a.mode.ordinal, b.mode.ordinal) else comparison
    }
    15 -> {
      val a = a as SimplifiedSearchHit
      val b = b as SimplifiedSearchHit
      val comparison =
          (base as FindInlinedThenBy1).compare(a, b)
      // A missing block index sorts as -1.
      if (comparison == 0) compareValues(a.blockIndex ?: -1, b.blockIndex ?: -1) else comparison
    }
    16 -> {
      // Strings are ordered by the labels the catalog gives them, not by their own text.
      val a = a as String
      val b = b as String
      (base as CategoryCatalog).labelFor(a).compareTo((base as CategoryCatalog).labelFor(b))
    }
    17 -> {
      val a = a as ChapterState
      val b = b as ChapterState
      val comparison =
          (base as LibraryScreenBuildChaptersCompareBy1).compare(a, b)
      if (comparison == 0) {
        // Ids of the form "ch-N" are ranked by N, so "ch-3" precedes "ch-10", which plain text
        // order would reverse. Ids that do not parse, such as "intro", rank as Int.MAX_VALUE,
        // after every numbered chapter. Two such ids tie here and are left to any later tie-break.
        val aIndex = a.chapterId.removePrefix("ch-").toIntOrNull() ?: Int.MAX_VALUE
        val bIndex = b.chapterId.removePrefix("ch-").toIntOrNull() ?: Int.MAX_VALUE
        aIndex.compareTo(bIndex)
      } else {
        comparison
      }
    }
    18 -> {
      val a = a as ChapterState
      val b = b as ChapterState
      val comparison =
          (base as FindInlinedThenBy1).compare(a, b)
      if (comparison == 0) compareValues(a.chapterId, b.chapterId) else comparison
    }
    else -> {
      // Reached for classId 19 and above and for negatives; an empty list throws
      // NoSuchElementException from first() once base reports a tie.
      val a = a as List<TextSummary>
      val b = b as List<TextSummary>
      val comparison =
          (base as LibraryScreenBuildChaptersCompareBy1).compare(a, b)
      if (comparison == 0) compareValues(a.first().sectionKey, b.first().sectionKey) else comparison
    }
  }
}
