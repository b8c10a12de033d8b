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
      2 -> {
        val _connection = o as SQLiteConnection
        // Rows come grouped by attemptId, with events inside each attempt in id order.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM assessment_events ORDER BY attemptId, id")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfAttemptId: Int = getColumnIndexOrThrow(_stmt, "attemptId")
          val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
          val _columnIndexOfAfterSeq: Int = getColumnIndexOrThrow(_stmt, "afterSeq")
          val _columnIndexOfStep: Int = getColumnIndexOrThrow(_stmt, "step")
          val _columnIndexOfComponentId: Int = getColumnIndexOrThrow(_stmt, "componentId")
          val _columnIndexOfMessageSeq: Int = getColumnIndexOrThrow(_stmt, "messageSeq")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
          val _result: MutableList<AssessmentEventRow> = mutableListOf()
          while (_stmt.step()) {
            val _item: AssessmentEventRow
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpAttemptId: String
            _tmpAttemptId = _stmt.getText(_columnIndexOfAttemptId)
            val _tmpKind: AssessmentEventKind
            _tmpKind = AssessmentDao_Impl.__AssessmentEventKind_stringToEnum(_stmt.getText(_columnIndexOfKind))
            val _tmpAfterSeq: Int
            _tmpAfterSeq = _stmt.getLong(_columnIndexOfAfterSeq).toInt()
            val _tmpStep: Int?
            if (_stmt.isNull(_columnIndexOfStep)) {
              _tmpStep = null
            } else {
              _tmpStep = _stmt.getLong(_columnIndexOfStep).toInt()
            }
            val _tmpComponentId: String?
            if (_stmt.isNull(_columnIndexOfComponentId)) {
              _tmpComponentId = null
            } else {
              _tmpComponentId = _stmt.getText(_columnIndexOfComponentId)
            }
            val _tmpMessageSeq: Int?
            if (_stmt.isNull(_columnIndexOfMessageSeq)) {
              _tmpMessageSeq = null
            } else {
              _tmpMessageSeq = _stmt.getLong(_columnIndexOfMessageSeq).toInt()
            }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            _item = AssessmentEventRow(_tmpId,_tmpAttemptId,_tmpKind,_tmpAfterSeq,_tmpStep,_tmpComponentId,_tmpMessageSeq,_tmpCreatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      3 -> {
        val _connection = o as SQLiteConnection
        // The attempt updated most recently comes first.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM assessment_attempts ORDER BY updatedAt DESC")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
          val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mode")
          val _columnIndexOfRubricId: Int = getColumnIndexOrThrow(_stmt, "rubricId")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
          val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
          val _columnIndexOfFinishedAt: Int = getColumnIndexOrThrow(_stmt, "finishedAt")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
          val _result: MutableList<AssessmentAttempt> = mutableListOf()
          while (_stmt.step()) {
            val _item: AssessmentAttempt
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpSequence: Int
            _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
            val _tmpMode: AssessmentMode
            _tmpMode = AssessmentDao_Impl.__AssessmentMode_stringToEnum(_stmt.getText(_columnIndexOfMode))
            val _tmpRubricId: String
            _tmpRubricId = _stmt.getText(_columnIndexOfRubricId)
            val _tmpStatus: AttemptStatus
            _tmpStatus = AssessmentDao_Impl.__AttemptStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
            val _tmpStartedAt: Long
            _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
            val _tmpFinishedAt: Long?
            if (_stmt.isNull(_columnIndexOfFinishedAt)) {
              _tmpFinishedAt = null
            } else {
              _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt)
            }
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            _item = AssessmentAttempt(_tmpId,_tmpSequence,_tmpMode,_tmpRubricId,_tmpStatus,_tmpStartedAt,_tmpFinishedAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      4 -> {
        val _connection = o as SQLiteConnection
        // Messages come grouped by attemptId and in seq order within each attempt.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM assessment_messages ORDER BY attemptId, seq")
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfAttemptId: Int = getColumnIndexOrThrow(_stmt, "attemptId")
          val _columnIndexOfSeq: Int = getColumnIndexOrThrow(_stmt, "seq")
          val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
          val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
          val _columnIndexOfHeardText: Int = getColumnIndexOrThrow(_stmt, "heardText")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
          val _result: MutableList<AssessmentMessageRow> = mutableListOf()
          while (_stmt.step()) {
            val _item: AssessmentMessageRow
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpAttemptId: String
            _tmpAttemptId = _stmt.getText(_columnIndexOfAttemptId)
            val _tmpSeq: Int
            _tmpSeq = _stmt.getLong(_columnIndexOfSeq).toInt()
            val _tmpText: String
            _tmpText = _stmt.getText(_columnIndexOfText)
            val _tmpSource: MessageSource
            _tmpSource = AssessmentDao_Impl.__MessageSource_stringToEnum(_stmt.getText(_columnIndexOfSource))
            val _tmpHeardText: String?
            if (_stmt.isNull(_columnIndexOfHeardText)) {
              _tmpHeardText = null
            } else {
              _tmpHeardText = _stmt.getText(_columnIndexOfHeardText)
            }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            _item = AssessmentMessageRow(_tmpId,_tmpAttemptId,_tmpSeq,_tmpText,_tmpSource,_tmpHeardText,_tmpCreatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      5 -> {
        val _connection = o as SQLiteConnection
        // MAX over an empty table is NULL, and COALESCE turns that into 0. The aggregate always
        // yields exactly one row, so the else below is only a guard.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT COALESCE(MAX(sequence), 0) FROM assessment_attempts")
        try {
          val _result: Int
          if (_stmt.step()) {
            // The Long is narrowed with toInt(), which wraps above Int.MAX_VALUE.
            _result = _stmt.getLong(0).toInt()
          } else {
            _result = 0
          }
          _result
        } finally {
          _stmt.close()
        }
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
