/*
 * Packs many small one-argument functions into one class, and invoke picks a body by the classId
 * byte given at construction. Some bodies take a SQLiteConnection and empty one whole table,
 * others read a field from a MatchResult, ClinicalFact or ItemResult, and one formats a Byte as
 * hex. Each branch casts its argument to the type it needs, so pairing an id with the wrong
 * argument type throws ClassCastException. Any id without its own branch falls through to the
 * Vocabulary.Match test.
 */
package app.gula.data.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.gula.engine.assessment.AssessmentGrader
import app.gula.engine.assessment.ItemResult
import app.gula.engine.assessment.MedicalAssessmentRubric
import app.gula.engine.assessment.TraumaAssessmentRubric
import app.gula.engine.assessment.Vocabulary
import app.gula.engine.model.ClinicalFact
import java.util.Locale

/** Shared one-argument function bodies for the DAOs and assessment helpers, selected by [classId]. */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "UNUSED_PARAMETER")
public class DraftDao_ImplLambda1(@JvmField public val classId: Byte) : (Any?) -> Any? {

  /** The first argument is ignored. */
  public constructor(unused: Any?, classId: Byte) : this(classId)

  public override fun invoke(o: Any?): Any? {
    return when (classId.toInt()) {
      // Formats as two lowercase hex digits, and a negative byte prints as its unsigned value, so
      // -1 gives ff.
      1 -> {
        "%02x".format(o as Byte)
      }
      // Deletes every row of decisions with a single step.
      6 -> {
        val _connection = o as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM decisions")
        try {
          _stmt.step()
        } finally {
          _stmt.close()
        }
        Unit
      }
      13 -> {
        val _connection = o as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM revisions")
        try {
          _stmt.step()
        } finally {
          _stmt.close()
        }
        Unit
      }
      14 -> {
        val _connection = o as SQLiteConnection
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM structured_entries")
        try {
          _stmt.step()
        } finally {
          _stmt.close()
        }
        Unit
      }
      17 -> {
        (o as MatchResult).value
      }
      // Gives the start offset of the fact's span.
      18 -> {
        (o as ClinicalFact).span.start
      }
      // Gives the category's ordinal, so any ordering by it follows enum declaration order.
      19 -> {
        (o as ClinicalFact).category.ordinal
      }
      20 -> {
        val _itemResult = o as ItemResult
        // Locale.ROOT keeps the lowercasing the same whatever the device language.
        val _lower: String = _itemResult.label.lowercase(Locale.ROOT)
        // Known acronyms are restored to their usual spelling by case 21.
        AssessmentGrader.ACRONYMS.replace(_lower, DraftDao_ImplLambda1(21.toByte()) as (MatchResult) -> CharSequence)
      }
      21 -> {
        val _upper: String = (o as MatchResult).value.uppercase(Locale.ROOT)
        // Uppercases the match, then restores mixed case, so spo2 becomes SPO2 and then SpO2, and
        // abcs becomes ABCs.
        _upper.replace("SPO2", "SpO2").replace("ABCS", "ABCs")
      }
      22 -> {
        (o as ItemResult).label
      }
      23 -> {
        (o as ItemResult).label
      }
      24 -> {
        // Returns the lowercase title of the rubric step picked by the Int argument.
        MedicalAssessmentRubric.step(o as Int).title.lowercase(Locale.ROOT)
      }
      // Gives the index where the match starts in the input.
      25 -> {
        (o as MatchResult).range.first
      }
      26 -> {
        (o as MatchResult).value
      }
      27 -> {
        (o as ItemResult).label
      }
      28 -> {
        TraumaAssessmentRubric.step(o as Int).title.lowercase(Locale.ROOT)
      }
      else -> {
        // Covers every other id and is true only for a non-empty match, where end exceeds start.
        val _match = o as Vocabulary.Match
        _match.end > _match.start
      }
    }
  }
}
