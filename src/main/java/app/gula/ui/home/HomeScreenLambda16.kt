/*
 * Holds one Function1 whose invoke picks a body by classId and applies it to its single argument.
 * Many branches cast the argument to a single type and return a key, label or display string built
 * from it. Five branches read a whole Room table through a SQLiteConnection into a list of row
 * objects. The final branches configure back-stack popping for navigation or a fade transition. No
 * state changes between calls beyond the fixed classId, so one instance can be invoked repeatedly,
 * but the caller must pass the argument type its classId expects.
 */
package app.gula.ui.home

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavOptionsBuilder
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import app.gula.getLabel
import app.gula.feature.simplified.data.ProgressRow
import app.gula.feature.simplified.data.ReviewRow
import app.gula.feature.simplified.data.TextRow
import app.gula.feature.simplified.data.TextSummary
import app.gula.ui.assessment.Dictation
import app.gula.ui.navigation.AssessmentChatDestination
import app.gula.ui.navigation.WorkspaceDestination

import kotlin.collections.IndexedValue

// classId selects which of the merged lambda bodies this instance runs.
class HomeScreenLambda16(val classId: Byte) : kotlin.jvm.functions.Function1<Any?, Any?> {
  /**
   * Each branch casts p1 without a check, so an argument of another type throws
   * ClassCastException, and any classId outside 0 to 28 reaches the else branch.
   */
  override fun invoke(
    p1: Any?,
  ): Any = when (classId) {
      0 -> {
        val it = p1 as app.gula.data.db.Draft
        it.id
      }
      1 -> {
        // Returns the id of the nested run rather than anything on the row itself.
        val it = p1 as app.gula.feature.scenarios.ui.HistoryRow

        it.run.id
      }
      2 -> {
        val it = p1 as app.gula.feature.scenarios.ui.ScenarioRow

        it.id
      }
      3 -> {
        val it = p1 as app.gula.engine.scenarios.DifficultyFilter


    it.label

      }
      4 -> {
        // The cast is to a nullable type, so null is accepted and shown as "Both", while any other
        // value is labelled through getLabel.
        val it = p1 as app.gula.engine.contracts.ScenarioClass?

        if (it == null) "Both" else getLabel(it)
      }
      5 -> {
        // Added and Unchanged outcomes both display only their id, unlike Revised, which also
        // shows the revision.
        val it = p1 as app.gula.feature.scenarios.data.ImportOutcome.Added

        it.id
      }
      6 -> {
        // Builds text such as "abc (revision 2)" for id abc and revision 2.
        val it = p1 as app.gula.feature.scenarios.data.ImportOutcome.Revised

        "${it.id} (revision ${it.revision})"
      }
      7 -> {
        val it = p1 as app.gula.feature.scenarios.data.ImportOutcome.Unchanged

        it.id
      }
      8 -> {
        // A rejected outcome shows its reason instead of an id.
        val it = p1 as app.gula.feature.scenarios.data.ImportOutcome.Rejected

        it.reason
      }
      9 -> {
        // The destructuring skips component1, the index, and casts component2, the value, to
        // ExpectedPriority before returning its order.
        val (_, ep) = p1 as IndexedValue<*>

        (ep as app.gula.engine.contracts.ExpectedPriority).order

      }
      10 -> {
        // A single destructured name takes component1, which is the index, so this returns the
        // zero-based position, for example 0 for the first element, and ignores the value.
        val (stepZeroBased) = p1 as IndexedValue<*>


        stepZeroBased

      }
      11 -> {
        val _connection = p1 as SQLiteConnection
        // Rows come back sorted by at, with id breaking ties, so reviews that share a timestamp
        // keep a fixed order.
        val _stmt = _connection.prepare("SELECT * FROM reviews ORDER BY at, id")
        try {
          // Column positions are looked up by name once, before the loop, because SELECT * leaves
          // column order to the table definition; a missing column throws before any row is read.
          val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")


          val _columnIndexOfTextId = getColumnIndexOrThrow(_stmt, "textId")



          val _columnIndexOfRevision = getColumnIndexOrThrow(_stmt, "revision")


          val _columnIndexOfContentHash = getColumnIndexOrThrow(_stmt, "contentHash")



          val _columnIndexOfAction = getColumnIndexOrThrow(_stmt, "action")



          val _columnIndexOfFindingKey = getColumnIndexOrThrow(_stmt, "findingKey")



          val _columnIndexOfAnchorJson = getColumnIndexOrThrow(_stmt, "anchorJson")



          val _columnIndexOfNote = getColumnIndexOrThrow(_stmt, "note")



          val _columnIndexOfAt = getColumnIndexOrThrow(_stmt, "at")


          val _result = mutableListOf<ReviewRow>()
          // step() advances one row and returns false after the last one, so an empty table yields
          // an empty list.
          while (_stmt.step()) {
            val _item: ReviewRow
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)

            val _tmpTextId: String
            _tmpTextId = _stmt.getText(_columnIndexOfTextId)

            val _tmpRevision: Int
            // The value is read as a 64-bit integer and narrowed with toInt(), which keeps only
            // the low 32 bits of values beyond Int range.
            _tmpRevision = _stmt.getLong(_columnIndexOfRevision).toInt()

            val _tmpContentHash: String
            _tmpContentHash = _stmt.getText(_columnIndexOfContentHash)

            val _tmpAction: String
            _tmpAction = _stmt.getText(_columnIndexOfAction)

            // findingKey and anchorJson are the only columns checked with isNull first, so SQL
            // NULL becomes Kotlin null there, while the other text columns are read directly.
            val _tmpFindingKey: String?
            if (_stmt.isNull(_columnIndexOfFindingKey)) {
              _tmpFindingKey = null
            } else {
              _tmpFindingKey = _stmt.getText(_columnIndexOfFindingKey)
            }

            val _tmpAnchorJson: String?
            if (_stmt.isNull(_columnIndexOfAnchorJson)) {
              _tmpAnchorJson = null
            } else {
              _tmpAnchorJson = _stmt.getText(_columnIndexOfAnchorJson)
            }

            val _tmpNote: String
            _tmpNote = _stmt.getText(_columnIndexOfNote)

            val _tmpAt: Long
            _tmpAt = _stmt.getLong(_columnIndexOfAt)
            _item = ReviewRow(_tmpId,_tmpTextId,_tmpRevision,_tmpContentHash,_tmpAction,_tmpFindingKey,_tmpAnchorJson,_tmpNote,_tmpAt)
            _result.add(_item)
          }
          _result
        } finally {
          // Closing in finally releases the prepared statement whether the loop completes or a
          // read throws.
          _stmt.close()
        }
      }
      12 -> {
        val _connection = p1 as SQLiteConnection
        // Selects every column of texts without ORDER BY, so the list order is whatever order
        // SQLite returns.
        val _stmt = _connection.prepare("SELECT * FROM texts")
        try {
          // Each of the fourteen lookups below throws if its column is absent from the result.
          val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")


          val _columnIndexOfPackId = getColumnIndexOrThrow(_stmt, "packId")



          val _columnIndexOfDocumentKey = getColumnIndexOrThrow(_stmt, "documentKey")



          val _columnIndexOfChapterId = getColumnIndexOrThrow(_stmt, "chapterId")



          val _columnIndexOfSectionKey = getColumnIndexOrThrow(_stmt, "sectionKey")



          val _columnIndexOfSectionIds = getColumnIndexOrThrow(_stmt, "sectionIds")



          val _columnIndexOfMode = getColumnIndexOrThrow(_stmt, "mode")



          val _columnIndexOfSchema = getColumnIndexOrThrow(_stmt, "schema")



          val _columnIndexOfJson = getColumnIndexOrThrow(_stmt, "json")



          val _columnIndexOfRevision = getColumnIndexOrThrow(_stmt, "revision")


          val _columnIndexOfBookContentRevision = getColumnIndexOrThrow(_stmt, "bookContentRevision")


          val _columnIndexOfOrdinal = getColumnIndexOrThrow(_stmt, "ordinal")



          val _columnIndexOfContentHash = getColumnIndexOrThrow(_stmt, "contentHash")



          val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")


          val _result = mutableListOf<TextRow>()
          while (_stmt.step()) {
            val _item: TextRow
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpPackId: String
            _tmpPackId = _stmt.getText(_columnIndexOfPackId)
            val _tmpDocumentKey: String
            _tmpDocumentKey = _stmt.getText(_columnIndexOfDocumentKey)
            val _tmpChapterId: String
            _tmpChapterId = _stmt.getText(_columnIndexOfChapterId)
            val _tmpSectionKey: String
            _tmpSectionKey = _stmt.getText(_columnIndexOfSectionKey)
            val _tmpSectionIds: String
            _tmpSectionIds = _stmt.getText(_columnIndexOfSectionIds)
            val _tmpMode: String
            _tmpMode = _stmt.getText(_columnIndexOfMode)
            val _tmpSchema: String
            _tmpSchema = _stmt.getText(_columnIndexOfSchema)
            val _tmpJson: String
            _tmpJson = _stmt.getText(_columnIndexOfJson)
            val _tmpRevision: Int
            _tmpRevision = _stmt.getLong(_columnIndexOfRevision).toInt()
            val _tmpBookContentRevision: Int
            _tmpBookContentRevision = _stmt.getLong(_columnIndexOfBookContentRevision).toInt()
            val _tmpOrdinal: Int
            _tmpOrdinal = _stmt.getLong(_columnIndexOfOrdinal).toInt()
            val _tmpContentHash: String
            _tmpContentHash = _stmt.getText(_columnIndexOfContentHash)
            val _tmpTitle: String
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            _item = TextRow(_tmpId,_tmpPackId,_tmpDocumentKey,_tmpChapterId,_tmpSectionKey,_tmpSectionIds,_tmpMode,_tmpSchema,_tmpJson,_tmpRevision,_tmpBookContentRevision,_tmpOrdinal,_tmpContentHash,_tmpTitle)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      13 -> {
        val _connection = p1 as SQLiteConnection
        // Names its columns explicitly and leaves out sectionIds, schema and json, so the
        // positional indexes 0 to 10 below must stay in step with this list, because reordering it
        // alone would read the wrong columns.
        val _stmt = _connection.prepare("SELECT id, packId, documentKey, chapterId, sectionKey, mode, revision, bookContentRevision, ordinal, contentHash, title FROM texts")
        try {
          val _result = mutableListOf<TextSummary>()
          while (_stmt.step()) {
            val _item: TextSummary
            val _tmpId: String
            _tmpId = _stmt.getText(0)
            val _tmpPackId: String
            _tmpPackId = _stmt.getText(1)
            val _tmpDocumentKey: String
            _tmpDocumentKey = _stmt.getText(2)
            val _tmpChapterId: String
            _tmpChapterId = _stmt.getText(3)
            val _tmpSectionKey: String
            _tmpSectionKey = _stmt.getText(4)
            val _tmpMode: String
            _tmpMode = _stmt.getText(5)
            val _tmpRevision: Int
            _tmpRevision = _stmt.getLong(6).toInt()
            val _tmpBookContentRevision: Int
            _tmpBookContentRevision = _stmt.getLong(7).toInt()
            val _tmpOrdinal: Int
            _tmpOrdinal = _stmt.getLong(8).toInt()
            val _tmpContentHash: String
            _tmpContentHash = _stmt.getText(9)
            val _tmpTitle: String
            _tmpTitle = _stmt.getText(10)
            _item = TextSummary(_tmpId,_tmpPackId,_tmpDocumentKey,_tmpChapterId,_tmpSectionKey,_tmpMode,_tmpRevision,_tmpBookContentRevision,_tmpOrdinal,_tmpContentHash,_tmpTitle)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      14 -> {
        val _connection = p1 as SQLiteConnection
        // The progress rows are returned in the order SQLite yields them, with no sorting applied.
        val _stmt = _connection.prepare("SELECT * FROM progress")
        try {
          val _columnIndexOfDocumentKey = getColumnIndexOrThrow(_stmt, "documentKey")



          val _columnIndexOfSectionKey = getColumnIndexOrThrow(_stmt, "sectionKey")



          val _columnIndexOfLastMode = getColumnIndexOrThrow(_stmt, "lastMode")



          val _columnIndexOfBlockIndex = getColumnIndexOrThrow(_stmt, "blockIndex")


          val _columnIndexOfFinished = getColumnIndexOrThrow(_stmt, "finished")


          val _columnIndexOfUpdatedAt = getColumnIndexOrThrow(_stmt, "updatedAt")


          val _result = mutableListOf<ProgressRow>()
          while (_stmt.step()) {
            val _item: ProgressRow
            val _tmpDocumentKey: String
            _tmpDocumentKey = _stmt.getText(_columnIndexOfDocumentKey)
            val _tmpSectionKey: String
            _tmpSectionKey = _stmt.getText(_columnIndexOfSectionKey)
            val _tmpLastMode: String
            _tmpLastMode = _stmt.getText(_columnIndexOfLastMode)
            val _tmpBlockIndex: Int
            _tmpBlockIndex = _stmt.getLong(_columnIndexOfBlockIndex).toInt()
            val _tmpFinished: Boolean
            val _tmp: Int
            // finished is stored as an integer and maps to true for any non-zero value, so 1 or 2
            // give true and 0 gives false.
            _tmp = _stmt.getLong(_columnIndexOfFinished).toInt()
            _tmpFinished = _tmp != 0
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            _item = ProgressRow(_tmpDocumentKey,_tmpSectionKey,_tmpLastMode,_tmpBlockIndex,_tmpFinished,_tmpUpdatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      15 -> {
        val _connection = p1 as SQLiteConnection
        // Runs the same query and column mapping as case 11, returning reviews ordered by at and
        // then id.
        val _stmt = _connection.prepare("SELECT * FROM reviews ORDER BY at, id")
        try {
          val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")


          val _columnIndexOfTextId = getColumnIndexOrThrow(_stmt, "textId")



          val _columnIndexOfRevision = getColumnIndexOrThrow(_stmt, "revision")


          val _columnIndexOfContentHash = getColumnIndexOrThrow(_stmt, "contentHash")



          val _columnIndexOfAction = getColumnIndexOrThrow(_stmt, "action")



          val _columnIndexOfFindingKey = getColumnIndexOrThrow(_stmt, "findingKey")



          val _columnIndexOfAnchorJson = getColumnIndexOrThrow(_stmt, "anchorJson")



          val _columnIndexOfNote = getColumnIndexOrThrow(_stmt, "note")



          val _columnIndexOfAt = getColumnIndexOrThrow(_stmt, "at")


          val _result = mutableListOf<ReviewRow>()
          while (_stmt.step()) {
            val _item: ReviewRow
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)

            val _tmpTextId: String
            _tmpTextId = _stmt.getText(_columnIndexOfTextId)

            val _tmpRevision: Int
            _tmpRevision = _stmt.getLong(_columnIndexOfRevision).toInt()

            val _tmpContentHash: String
            _tmpContentHash = _stmt.getText(_columnIndexOfContentHash)

            val _tmpAction: String
            _tmpAction = _stmt.getText(_columnIndexOfAction)

            val _tmpFindingKey: String?
            if (_stmt.isNull(_columnIndexOfFindingKey)) {
              _tmpFindingKey = null
            } else {
              _tmpFindingKey = _stmt.getText(_columnIndexOfFindingKey)
            }

            val _tmpAnchorJson: String?
            if (_stmt.isNull(_columnIndexOfAnchorJson)) {
              _tmpAnchorJson = null
            } else {
              _tmpAnchorJson = _stmt.getText(_columnIndexOfAnchorJson)
            }

            val _tmpNote: String
            _tmpNote = _stmt.getText(_columnIndexOfNote)

            val _tmpAt: Long
            _tmpAt = _stmt.getLong(_columnIndexOfAt)
            _item = ReviewRow(_tmpId,_tmpTextId,_tmpRevision,_tmpContentHash,_tmpAction,_tmpFindingKey,_tmpAnchorJson,_tmpNote,_tmpAt)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      16 -> {
        // Joins the two keys with a pipe, so documentKey intro and chapterId 3 give "intro|3".
        val it = p1 as app.gula.feature.simplified.ui.ChapterState





        "${it.documentKey}|${it.chapterId}"

      }
      17 -> {
        // Produces text such as "✓ Warm-up" when the item is done and "○ Extra (optional)" when it
        // is undone and optional; the optional marker is dropped once the item is done.
        val it = p1 as app.gula.engine.assessment.ChecklistItem
        "${if (it.done) "✓ " else "○ "}${it.label}${if (it.optional && !it.done) " (optional)" else ""}"
      }
      18 -> {
        val it = p1 as app.gula.ui.assessment.ChatItem
        it.key
      }
      19 -> {
        val f = p1 as app.gula.engine.assessment.TranscriptFlag
        // The conditions are checked in order, so when heard and other are both empty the first
        // one wins and yields a phrase with empty quotes.
        when {
          f.heard.isEmpty() -> "“${f.other}” may have been said"
          f.other.isEmpty() -> "check “${f.heard}”"
          else -> "“${f.heard}” may have been “${f.other}”"
        }
      }
      20 -> {
        val it = p1 as Dictation

        it.heard
      }
      21 -> {
        // Yields a key such as "step-3" from the step's number.
        val it = p1 as app.gula.engine.assessment.StepResult

        "step-${it.step.number}"
      }
      22 -> {
        val it = p1 as app.gula.engine.assessment.SheetCriterion

        it.sheetText
      }
      23 -> {
        // Only checks the argument's type and returns Unit without using the value.
        p1 as app.gula.ui.assessment.Dictation

        Unit
      }
      24 -> {
        val it = p1 as app.gula.engine.assessment.RubricComponent


    it.label

      }
      25 -> {
        val it = p1 as app.gula.ui.assessment.ManualRow

        it.key
      }
      26 -> {
        val it = p1 as NavOptionsBuilder
        // inclusive = true removes the AssessmentChatDestination entry itself, along with
        // everything above it, from the back stack.
        it.popUpTo<AssessmentChatDestination> { inclusive = true }
        Unit
      }
      27 -> {
        val it = p1 as NavOptionsBuilder
        // Pops back through WorkspaceDestination and removes that entry too, because inclusive is
        // set.
        it.popUpTo<WorkspaceDestination> { inclusive = true }
        Unit
      }
      28 -> {
        p1 as AnimatedContentTransitionScope<*>
        // tween takes its duration in milliseconds, so the incoming content fades in over 160 ms.
        fadeIn(tween(160))
      }
      else -> {
        p1 as AnimatedContentTransitionScope<*>
        // Every classId not matched above lands here and fades the outgoing content out over 120
        // ms, slightly faster than the fade-in.
        fadeOut(tween(120))
      }
  }
}
