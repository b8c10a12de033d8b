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

  /**
   * The branch is chosen by classId, and o is cast to the type that branch expects, so a wrong
   * argument type throws ClassCastException. Any classId outside 0..28, negative bytes included,
   * takes the last branch and treats o as a Vocabulary.Match.
   */
  public override fun invoke(o: Any?): Any? {
    return when (classId.toInt()) {
      // %x formats a negative Byte as unsigned and %02 pads to two digits, so 10 gives "0a" and -1
      // gives "ff"; the output is always two lowercase hex characters.
      1 -> {
        "%02x".format(o as Byte)
      }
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
      7 -> {
        val _connection = o as SQLiteConnection
        // Only keys starting with "q:" are read. SQLite LIKE ignores ASCII case by default, so
        // "Q:" keys match too.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM decisions WHERE itemKey LIKE 'q:%'")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfDraftId: Int = getColumnIndexOrThrow(_stmt, "draftId")
          val _columnIndexOfItemKey: Int = getColumnIndexOrThrow(_stmt, "itemKey")
          val _columnIndexOfChoice: Int = getColumnIndexOrThrow(_stmt, "choice")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
          val _result: MutableList<Decision> = mutableListOf()
          while (_stmt.step()) {
            val _item: Decision
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpDraftId: String
            _tmpDraftId = _stmt.getText(_columnIndexOfDraftId)
            val _tmpItemKey: String
            _tmpItemKey = _stmt.getText(_columnIndexOfItemKey)
            val _tmpChoice: String
            _tmpChoice = _stmt.getText(_columnIndexOfChoice)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            _item = Decision(_tmpId,_tmpDraftId,_tmpItemKey,_tmpChoice,_tmpUpdatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      8 -> {
        val _connection = o as SQLiteConnection
        // Only the key column is selected, so it is read by position 0 instead of by name.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT `key` FROM dictionary_rejections")
        try {
          val _result: MutableList<String> = mutableListOf()
          while (_stmt.step()) {
            val _item: String
            _item = _stmt.getText(0)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      11 -> {
        val _connection = o as SQLiteConnection
        // Entries come sorted by phraseKey rather than by the displayed phrase.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM dictionary_entries ORDER BY phraseKey")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfPhrase: Int = getColumnIndexOrThrow(_stmt, "phrase")
          val _columnIndexOfPhraseKey: Int = getColumnIndexOrThrow(_stmt, "phraseKey")
          val _columnIndexOfMeaning: Int = getColumnIndexOrThrow(_stmt, "meaning")
          val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
          val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
          val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
          val _result: MutableList<DictionaryEntryRow> = mutableListOf()
          while (_stmt.step()) {
            val _item: DictionaryEntryRow
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpPhrase: String
            _tmpPhrase = _stmt.getText(_columnIndexOfPhrase)
            val _tmpPhraseKey: String
            _tmpPhraseKey = _stmt.getText(_columnIndexOfPhraseKey)
            val _tmpMeaning: String
            _tmpMeaning = _stmt.getText(_columnIndexOfMeaning)
            val _tmpCategory: String?
            if (_stmt.isNull(_columnIndexOfCategory)) {
              _tmpCategory = null
            } else {
              _tmpCategory = _stmt.getText(_columnIndexOfCategory)
            }
            val _tmpEnabled: Boolean
            // The flag is stored as an integer, and any nonzero value counts as enabled.
            _tmpEnabled = _stmt.getLong(_columnIndexOfEnabled).toInt() != 0
            val _tmpOrigin: String
            _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            _item = DictionaryEntryRow(_tmpId,_tmpPhrase,_tmpPhraseKey,_tmpMeaning,_tmpCategory,_tmpEnabled,_tmpOrigin,_tmpCreatedAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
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
      // Returns the start offset of the fact's span.
      18 -> {
        (o as ClinicalFact).span.start
      }
      // Returns the category's declaration index, so reordering the category constants changes
      // this value.
      19 -> {
        (o as ClinicalFact).category.ordinal
      }
      // Lowercasing with Locale.ROOT keeps the result independent of the device locale; under a
      // Turkish locale, "I" would otherwise become a dotless "ı".
      20 -> {
        val _itemResult = o as ItemResult
        val _lower: String = _itemResult.label.lowercase(Locale.ROOT)
        // Known acronyms are restored to their usual spelling by case 21.
        AssessmentGrader.ACRONYMS.replace(_lower, DraftDao_ImplLambda1(21.toByte()) as (MatchResult) -> CharSequence)
      }
      // The whole match is uppercased, and then two mixed-case forms are restored. "spo2" becomes
      // "SPO2" and then "SpO2", and "abcs" becomes "ABCs". The replacements act on substrings, so
      // the same fix applies inside a longer match.
      21 -> {
        val _upper: String = (o as MatchResult).value.uppercase(Locale.ROOT)
        _upper.replace("SPO2", "SpO2").replace("ABCS", "ABCs")
      }
      22 -> {
        (o as ItemResult).label
      }
      23 -> {
        (o as ItemResult).label
      }
      24 -> {
        // Lowercased with Locale.ROOT, as in case 20, so the title compares the same on every
        // device.
        MedicalAssessmentRubric.step(o as Int).title.lowercase(Locale.ROOT)
      }
      // Returns the index of the first character of the match.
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
        // Same as case 24, but looks the step up in the trauma rubric instead of the medical one.
        TraumaAssessmentRubric.step(o as Int).title.lowercase(Locale.ROOT)
      }
      else -> {
        // True only for a non-empty match. A zero-length match, where end equals start, gives
        // false.
        val _match = o as Vocabulary.Match
        _match.end > _match.start
      }
    }
  }
}
