/*
 * Like FindInlinedThenBy1, each branch consults base first and uses its own key only on a tie, but
 * that key is looked up in the extra object order: a Term-to-rank map for branch 0, and an
 * occurrence list or SearchablePage indexed by the compared numbers for the rest. Branches 1 and
 * else cast base to this class, so these tie-breaks can be stacked.
 */
package app.gula.engine.assessment

import app.gula.engine.library.search.Occurrence
import app.gula.engine.library.search.SearchableBlock
import app.gula.engine.library.search.SearchablePage

/** Tie-breaking comparators that also look up [order]; [classId] selects the comparison. */
class FindInlinedThenBy2(
  val base: Comparator<Any?>,
  val order: Any,
  val classId: Byte,
) : Comparator<Any?> {
  public override fun compare(a: Any?, b: Any?): Int = when (this.classId) {
    0 -> {
      val a = a as Vocabulary.Match
      val b = b as Vocabulary.Match
      val comparison =
          (base as FindInlinedCompareBy1).compare(a, b)
      // Lower rank from order wins; a term absent from the map throws NoSuchElementException from
      // getValue.
      if (comparison == 0) compareValues((order as Map<Term, Int>).getValue(a.term), (order as
          Map<Term, Int>).getValue(b.term)) else comparison
    }
    1 -> {
      val a = a as Number
      val b = b as Number
      val comparison =
          (base as FindInlinedThenBy2).compare(a, b)
      // Among ties, the index whose occurrence list is shorter sorts first.
      if (comparison == 0) (order as ArrayList<List<Occurrence>>)[a.toInt()].size.compareTo((order as ArrayList<List<Occurrence>>)[b.toInt()].size) else comparison
    }
    2 -> {
      val a = a as Number
      val b = b as Number
      val comparison =
          (base as FindInlinedThenBy1).compare(a, b)
      // Swapped arguments put the list whose smallest kind ordinal is larger first; an empty
      // occurrence list makes minOf throw NoSuchElementException.
      if (comparison == 0) compareValues((order as ArrayList<List<Occurrence>>)[b.toInt()].minOf { it.alternative.kind.ordinal }, (order as ArrayList<List<Occurrence>>)[a.toInt()].minOf { it.alternative.kind.ordinal }) else comparison
    }
    else -> {
      val a = a as Number
      val b = b as Number
      val comparison =
          (base as FindInlinedThenBy2).compare(a, b)
      // Headings sort first: for a heading a and plain b this computes false.compareTo(true),
      // which is negative, so a goes ahead.
      if (comparison == 0) ((order as SearchablePage).blocks[b.toInt()].isHeading.compareTo(order.blocks[a.toInt()].isHeading)) else comparison
    }
  }
}
