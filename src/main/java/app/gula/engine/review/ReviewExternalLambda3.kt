/*
 * Builds small reusable lambdas for the review engine and its screens. A key function labels a
 * clinical fact by category code, label and the lowercased text its span covers. Compose semantics
 * blocks set content descriptions, image roles, pane titles, live regions, traversal order or
 * error text. The remaining functions each capture one string argument and return a lambda that
 * takes an open SQLiteConnection, prepares one SQL statement, binds that argument, maps the rows
 * to entity objects or runs a delete, and closes the statement in a finally block. A caller
 * supplies the connection, so these lambdas neither open connections nor manage transactions.
 */
package app.gula.engine.review

import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.traversalIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import app.gula.data.db.AssessmentAttempt
import app.gula.data.db.AssessmentDao_Impl
import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.AssessmentEventRow
import app.gula.data.db.AssessmentMessageRow
import app.gula.data.db.AssessmentMode
import app.gula.data.db.AttemptStatus
import app.gula.data.db.Decision
import app.gula.data.db.DictionaryEntryRow
import app.gula.data.db.Draft
import app.gula.data.db.DraftDao_Impl
import app.gula.data.db.DraftField
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.data.db.MessageSource
import app.gula.data.db.Revision
import app.gula.data.db.RevisionDao_Impl
import app.gula.data.db.RevisionReason
import app.gula.data.db.StructuredEntry
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.library.PageSlot
import app.gula.engine.model.ClinicalFact
import app.gula.feature.library.data.BookmarkEntity

/** Ordinal 0: key of a fact built from its category, label and the lowercased text it covers. */
internal fun factTextKey(text: String): (ClinicalFact) -> String = { f ->
    "${f.category.code}:${f.label}:${text.substring(f.span.start, f.span.end).lowercase()}"
}

/** Ordinal 1. */
internal fun describedImage(value: String): SemanticsPropertyReceiver.() -> Unit = {
                contentDescription = value
                this.role = Role.Image
            }

/** Ordinal 2. */
internal fun described(value: String): SemanticsPropertyReceiver.() -> Unit = {
                contentDescription = value
            }

/** Ordinal 3. */
internal fun paneTitled(value: String): SemanticsPropertyReceiver.() -> Unit = { paneTitle = value }

/** Ordinal 4. */
internal fun describedImageAgain(value: String): SemanticsPropertyReceiver.() -> Unit = {
                contentDescription = value
                this.role = Role.Image
            }

/** Ordinal 5. */
internal fun firstPaneTitled(value: String): SemanticsPropertyReceiver.() -> Unit = {
            this.paneTitle = value
            this.traversalIndex = 0.0f
        }

/** Ordinal 6. */
internal fun assertivePaneTitled(value: String): SemanticsPropertyReceiver.() -> Unit = {
                liveRegion = LiveRegionMode.Assertive
                paneTitle = value
            }

/** Ordinal 7. */
internal fun errorDescribed(value: String): SemanticsPropertyReceiver.() -> Unit = { this[SemanticsProperties.Error] = value }

/** Ordinal 8. */
internal fun describedAgain(value: String): SemanticsPropertyReceiver.() -> Unit = { contentDescription = value }

/** Ordinal 9: assessment attempt by id. */
internal fun attemptById(id: String): (SQLiteConnection) -> AssessmentAttempt? = { raw ->
        val stmt = raw.prepare("SELECT * FROM assessment_attempts WHERE id = ?")
        try {
          // SQLite parameter indexes start at 1, so this fills the only placeholder in the WHERE
          // clause.
          stmt.bindText(1, id)
          // Column positions are looked up by name before stepping, so the row mapping does not
          // depend on the column order that SELECT * returns. A missing column throws here, before
          // any row is read.
          val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
          val _columnIndexOfSequence = getColumnIndexOrThrow(stmt, "sequence")
          val _columnIndexOfMode = getColumnIndexOrThrow(stmt, "mode")
          val _columnIndexOfRubricId = getColumnIndexOrThrow(stmt, "rubricId")
          val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
          val _columnIndexOfStartedAt = getColumnIndexOrThrow(stmt, "startedAt")
          val _columnIndexOfFinishedAt = getColumnIndexOrThrow(stmt, "finishedAt")
          val _columnIndexOfUpdatedAt = getColumnIndexOrThrow(stmt, "updatedAt")
          // Left unassigned so each branch of the step check must set it exactly once.
          val _result: AssessmentAttempt?
          if (stmt.step()) {
            val _tmpId: String
            _tmpId = stmt.getText(_columnIndexOfId)
            val _tmpSequence: Int
            // The sequence is read as a 64-bit integer and narrowed with toInt, which keeps only
            // the low 32 bits. Stored sequences are expected to fit in an Int.
            _tmpSequence = stmt.getLong(_columnIndexOfSequence).toInt()
            val _tmpMode: AssessmentMode
            // The stored mode text goes through the enum converter on AssessmentDao_Impl, so the
            // column must hold a name that converter accepts.
            _tmpMode = AssessmentDao_Impl.__AssessmentMode_stringToEnum(stmt.getText(_columnIndexOfMode))
            val _tmpRubricId: String
            _tmpRubricId = stmt.getText(_columnIndexOfRubricId)
            val _tmpStatus: AttemptStatus
            _tmpStatus = AssessmentDao_Impl.__AttemptStatus_stringToEnum(stmt.getText(_columnIndexOfStatus))
            val _tmpStartedAt: Long
            _tmpStartedAt = stmt.getLong(_columnIndexOfStartedAt)
            // The finish time is nullable. Its NULL check runs before getLong so an unfinished
            // attempt keeps a null finish time and is not read as a number.
            val _tmpFinishedAt: Long?
            if (stmt.isNull(_columnIndexOfFinishedAt)) {
              _tmpFinishedAt = null
            } else {
              _tmpFinishedAt = stmt.getLong(_columnIndexOfFinishedAt)
            }
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = stmt.getLong(_columnIndexOfUpdatedAt)
            // Constructor arguments are positional, so their order must match the parameter order
            // of AssessmentAttempt.
            _result = AssessmentAttempt(_tmpId,_tmpSequence,_tmpMode,_tmpRubricId,_tmpStatus,_tmpStartedAt,_tmpFinishedAt,_tmpUpdatedAt)
          } else {
            // An id with no row gives null rather than an exception. Only the first row is ever
            // stepped, so at most one attempt comes back.
            _result = null
          }
          // The try block's value becomes the lambda's result, and the finally block still runs
          // after it.
          _result
        } finally {
          // Closing in finally releases the prepared statement even when binding, a column lookup
          // or an enum conversion throws.
          stmt.close()
        }
      }

/** Ordinal 10: deletes an assessment attempt. */
internal fun deleteAttempt(id: String): (SQLiteConnection) -> Unit = { raw ->
        val stmt = raw.prepare("DELETE FROM assessment_attempts WHERE id = ?")
        try {
          // The id is bound before stepping, because the DELETE runs when step is called.
          stmt.bindText(1, id)
          // One step runs the DELETE to completion. If no row has this id, nothing is removed and
          // no error is raised.
          stmt.step()
        } finally {
          stmt.close()
        }
      }

/** Ordinal 11: messages of an attempt in sequence order. */
internal fun messagesForAttempt(id: String): (SQLiteConnection) -> List<AssessmentMessageRow> = { raw ->
        val stmt = raw.prepare("SELECT * FROM assessment_messages WHERE attemptId = ? ORDER BY seq")
        try {
          stmt.bindText(1, id)
          // The columns are resolved once per call, and each row reuses those positions.
          val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
          val _columnIndexOfAttemptId = getColumnIndexOrThrow(stmt, "attemptId")
          val _columnIndexOfSeq = getColumnIndexOrThrow(stmt, "seq")
          val _columnIndexOfText = getColumnIndexOrThrow(stmt, "text")
          val _columnIndexOfSource = getColumnIndexOrThrow(stmt, "source")
          val _columnIndexOfHeardText = getColumnIndexOrThrow(stmt, "heardText")
          val _columnIndexOfCreatedAt = getColumnIndexOrThrow(stmt, "createdAt")
          // Starts empty, so an attempt with no messages yields an empty list, not null.
          val _result: MutableList<AssessmentMessageRow> = mutableListOf()
          // step returns true for each row in seq order and false after the last one, which ends
          // the loop.
          while (stmt.step()) {
            val _item: AssessmentMessageRow
            val _tmpId: Long
            _tmpId = stmt.getLong(_columnIndexOfId)
            val _tmpAttemptId: String
            _tmpAttemptId = stmt.getText(_columnIndexOfAttemptId)
            val _tmpSeq: Int
            // seq is narrowed to Int the same way as the attempt sequence.
            _tmpSeq = stmt.getLong(_columnIndexOfSeq).toInt()
            val _tmpText: String
            _tmpText = stmt.getText(_columnIndexOfText)
            val _tmpSource: MessageSource
            _tmpSource = AssessmentDao_Impl.__MessageSource_stringToEnum(stmt.getText(_columnIndexOfSource))
            // heardText is nullable. A NULL column stays null instead of becoming empty text.
            val _tmpHeardText: String?
            if (stmt.isNull(_columnIndexOfHeardText)) {
              _tmpHeardText = null
            } else {
              _tmpHeardText = stmt.getText(_columnIndexOfHeardText)
            }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = stmt.getLong(_columnIndexOfCreatedAt)
            // Positional arguments must follow the parameter order of AssessmentMessageRow.
            _item = AssessmentMessageRow(_tmpId,_tmpAttemptId,_tmpSeq,_tmpText,_tmpSource,_tmpHeardText,_tmpCreatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          stmt.close()
        }
      }

/** Ordinal 12: events of an attempt in id order. */
internal fun eventsForAttempt(id: String): (SQLiteConnection) -> List<AssessmentEventRow> = { raw ->
        val stmt = raw.prepare("SELECT * FROM assessment_events WHERE attemptId = ? ORDER BY id")
        try {
          // The rows come back sorted by the numeric id column, not by afterSeq or createdAt.
          stmt.bindText(1, id)
          val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
          val _columnIndexOfAttemptId = getColumnIndexOrThrow(stmt, "attemptId")
          val _columnIndexOfKind = getColumnIndexOrThrow(stmt, "kind")
          val _columnIndexOfAfterSeq = getColumnIndexOrThrow(stmt, "afterSeq")
          val _columnIndexOfStep = getColumnIndexOrThrow(stmt, "step")
          val _columnIndexOfComponentId = getColumnIndexOrThrow(stmt, "componentId")
          val _columnIndexOfMessageSeq = getColumnIndexOrThrow(stmt, "messageSeq")
          val _columnIndexOfCreatedAt = getColumnIndexOrThrow(stmt, "createdAt")
          val _result: MutableList<AssessmentEventRow> = mutableListOf()
          while (stmt.step()) {
            val _item: AssessmentEventRow
            val _tmpId: Long
            _tmpId = stmt.getLong(_columnIndexOfId)
            val _tmpAttemptId: String
            _tmpAttemptId = stmt.getText(_columnIndexOfAttemptId)
            val _tmpKind: AssessmentEventKind
            // The kind text is converted by the AssessmentDao_Impl enum converter, so stored
            // values must be names it accepts.
            _tmpKind = AssessmentDao_Impl.__AssessmentEventKind_stringToEnum(stmt.getText(_columnIndexOfKind))
            val _tmpAfterSeq: Int
            _tmpAfterSeq = stmt.getLong(_columnIndexOfAfterSeq).toInt()
            // step, componentId and messageSeq are each nullable. They are checked one at a time,
            // so any mix of present and missing values maps through.
            val _tmpStep: Int?
            if (stmt.isNull(_columnIndexOfStep)) {
              _tmpStep = null
            } else {
              _tmpStep = stmt.getLong(_columnIndexOfStep).toInt()
            }
            val _tmpComponentId: String?
            if (stmt.isNull(_columnIndexOfComponentId)) {
              _tmpComponentId = null
            } else {
              _tmpComponentId = stmt.getText(_columnIndexOfComponentId)
            }
            val _tmpMessageSeq: Int?
            if (stmt.isNull(_columnIndexOfMessageSeq)) {
              _tmpMessageSeq = null
            } else {
              _tmpMessageSeq = stmt.getLong(_columnIndexOfMessageSeq).toInt()
            }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = stmt.getLong(_columnIndexOfCreatedAt)
            // Positional arguments must follow the parameter order of AssessmentEventRow.
            _item = AssessmentEventRow(_tmpId,_tmpAttemptId,_tmpKind,_tmpAfterSeq,_tmpStep,_tmpComponentId,_tmpMessageSeq,_tmpCreatedAt)
            _result.add(_item)
          }
          // An attempt with no events returns the empty list created before the loop.
          _result
        } finally {
          stmt.close()
        }
      }

/** Ordinal 13: assessment attempt by id. */
internal fun attemptByIdAgain(id: String): (SQLiteConnection) -> AssessmentAttempt? = { raw ->
        val stmt = raw.prepare("SELECT * FROM assessment_attempts WHERE id = ?")
        try {
          // Runs the same query and column mapping as attemptById, with the same null result for
          // an unknown id.
          stmt.bindText(1, id)
          val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
          val _columnIndexOfSequence = getColumnIndexOrThrow(stmt, "sequence")
          val _columnIndexOfMode = getColumnIndexOrThrow(stmt, "mode")
          val _columnIndexOfRubricId = getColumnIndexOrThrow(stmt, "rubricId")
          val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
          val _columnIndexOfStartedAt = getColumnIndexOrThrow(stmt, "startedAt")
          val _columnIndexOfFinishedAt = getColumnIndexOrThrow(stmt, "finishedAt")
          val _columnIndexOfUpdatedAt = getColumnIndexOrThrow(stmt, "updatedAt")
          val _result: AssessmentAttempt?
          if (stmt.step()) {
            val _tmpId: String
            _tmpId = stmt.getText(_columnIndexOfId)
            val _tmpSequence: Int
            _tmpSequence = stmt.getLong(_columnIndexOfSequence).toInt()
            val _tmpMode: AssessmentMode
            _tmpMode = AssessmentDao_Impl.__AssessmentMode_stringToEnum(stmt.getText(_columnIndexOfMode))
            val _tmpRubricId: String
            _tmpRubricId = stmt.getText(_columnIndexOfRubricId)
            val _tmpStatus: AttemptStatus
            _tmpStatus = AssessmentDao_Impl.__AttemptStatus_stringToEnum(stmt.getText(_columnIndexOfStatus))
            val _tmpStartedAt: Long
            _tmpStartedAt = stmt.getLong(_columnIndexOfStartedAt)
            val _tmpFinishedAt: Long?
            if (stmt.isNull(_columnIndexOfFinishedAt)) {
              _tmpFinishedAt = null
            } else {
              _tmpFinishedAt = stmt.getLong(_columnIndexOfFinishedAt)
            }
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = stmt.getLong(_columnIndexOfUpdatedAt)
            // Positional arguments must match the parameter order of AssessmentAttempt.
            _result = AssessmentAttempt(_tmpId,_tmpSequence,_tmpMode,_tmpRubricId,_tmpStatus,_tmpStartedAt,_tmpFinishedAt,_tmpUpdatedAt)
          } else {
            // No matching row gives null.
            _result = null
          }
          _result
        } finally {
          stmt.close()
        }
      }

/** Ordinal 14: highest message sequence of an attempt, 0 when none. */
internal fun maxMessageSeq(attemptId: String): (SQLiteConnection) -> Int = { _connection ->
                val _sql: String = "SELECT COALESCE(MAX(seq), 0) FROM assessment_messages WHERE attemptId = ?"
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                  // Only one parameter is bound, so the index stays at 1.
                  var _argIndex: Int = 1
                  _stmt.bindText(_argIndex, attemptId)
                  val _result: Int
                  // An aggregate query without GROUP BY returns exactly one row. When the attempt
                  // has no messages, MAX is NULL and COALESCE turns it into 0. For example, seq
                  // values 1, 2 and 5 give 5, and no messages give 0. The else branch is a
                  // fallback for the case where no row is returned.
                  if (_stmt.step()) {
                    val _tmp: Int
                    // The single result column has no name, so it is read by position 0. It is
                    // then narrowed to Int like the other sequence values.
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                  } else {
                    _result = 0
                  }
                  _result
                } finally {
                  // The statement is closed even if stepping or reading throws.
                  _stmt.close()
                }
              }

/** Ordinal 16: deletes the decisions of a draft. */
internal fun deleteDecisionsForDraft(draftId: String): (SQLiteConnection) -> Unit = { raw ->
        val stmt = raw.prepare("DELETE FROM decisions WHERE draftId = ?")
        try {
          // All decisions with this draft id are removed in one statement. A draft with no
          // decisions deletes nothing.
          stmt.bindText(1, draftId)
          stmt.step()
        } finally {
          stmt.close()
        }
      }

/** Ordinal 17: decisions of a draft. */
internal fun decisionsForDraftAgain(draftId: String): (SQLiteConnection) -> List<Decision> = { raw ->
        val stmt = raw.prepare("SELECT * FROM decisions WHERE draftId = ?")
        try {
          // The query has no ORDER BY, so the list follows whatever row order SQLite returns.
          stmt.bindText(1, draftId)
          val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
          val _columnIndexOfDraftId = getColumnIndexOrThrow(stmt, "draftId")
          val _columnIndexOfItemKey = getColumnIndexOrThrow(stmt, "itemKey")
          val _columnIndexOfChoice = getColumnIndexOrThrow(stmt, "choice")
          val _columnIndexOfUpdatedAt = getColumnIndexOrThrow(stmt, "updatedAt")
          // A draft with no decisions returns an empty list.
          val _result: MutableList<Decision> = mutableListOf()
          while (stmt.step()) {
            val _item: Decision
            val _tmpId: Long
            _tmpId = stmt.getLong(_columnIndexOfId)
            val _tmpDraftId: String
            _tmpDraftId = stmt.getText(_columnIndexOfDraftId)
            val _tmpItemKey: String
            _tmpItemKey = stmt.getText(_columnIndexOfItemKey)
            val _tmpChoice: String
            _tmpChoice = stmt.getText(_columnIndexOfChoice)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = stmt.getLong(_columnIndexOfUpdatedAt)
            // Positional arguments must follow the parameter order of Decision.
            _item = Decision(_tmpId,_tmpDraftId,_tmpItemKey,_tmpChoice,_tmpUpdatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          stmt.close()
        }
      }

/** Ordinal 20: draft by id. */
internal fun draftByIdAgain(id: String): (SQLiteConnection) -> Draft? = { raw ->
        val stmt = raw.prepare("SELECT * FROM drafts WHERE id = ?")
        try {
          // The draft id is bound to the only placeholder. At most one row is read.
          stmt.bindText(1, id)
          val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
          val _columnIndexOfSequence = getColumnIndexOrThrow(stmt, "sequence")
          val _columnIndexOfLabel = getColumnIndexOrThrow(stmt, "label")
          val _columnIndexOfKind = getColumnIndexOrThrow(stmt, "kind")
          val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
          val _columnIndexOfNotesText = getColumnIndexOrThrow(stmt, "notesText")
          val _columnIndexOfPcrText = getColumnIndexOrThrow(stmt, "pcrText")
          val _columnIndexOfCreatedAt = getColumnIndexOrThrow(stmt, "createdAt")
          val _columnIndexOfUpdatedAt = getColumnIndexOrThrow(stmt, "updatedAt")
          val _result: Draft?
          if (stmt.step()) {
            val _tmpId: String
            _tmpId = stmt.getText(_columnIndexOfId)
            val _tmpSequence: Int
            _tmpSequence = stmt.getLong(_columnIndexOfSequence).toInt()
            val _tmpLabel: String
            _tmpLabel = stmt.getText(_columnIndexOfLabel)
            val _tmpKind: DraftKind
            // Kind and status text are converted by the enum converters on DraftDao_Impl, so
            // stored values must be names those converters accept.
            _tmpKind = DraftDao_Impl.__DraftKind_stringToEnum(stmt.getText(_columnIndexOfKind))
            val _tmpStatus: DraftStatus
            _tmpStatus = DraftDao_Impl.__DraftStatus_stringToEnum(stmt.getText(_columnIndexOfStatus))
            val _tmpNotesText: String
            // notesText and pcrText are read as non-null text with no NULL check, so these columns
            // are expected to always hold a value.
            _tmpNotesText = stmt.getText(_columnIndexOfNotesText)
            val _tmpPcrText: String
            _tmpPcrText = stmt.getText(_columnIndexOfPcrText)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = stmt.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = stmt.getLong(_columnIndexOfUpdatedAt)
            // Positional arguments must follow the parameter order of Draft.
            _result = Draft(_tmpId,_tmpSequence,_tmpLabel,_tmpKind,_tmpStatus,_tmpNotesText,_tmpPcrText,_tmpCreatedAt,_tmpUpdatedAt)
          } else {
            // An unknown draft id gives null.
            _result = null
          }
          _result
        } finally {
          stmt.close()
        }
      }

/** Ordinal 22: deletes the revisions of a draft. */
internal fun deleteRevisionsForDraft(draftId: String): (SQLiteConnection) -> Unit = { raw ->
        val stmt = raw.prepare("DELETE FROM revisions WHERE draftId = ?")
        try {
          // Every revision row with this draft id is deleted in one step.
          stmt.bindText(1, draftId)
          stmt.step()
        } finally {
          stmt.close()
        }
      }

/** Ordinal 25: deletes the structured entries of a draft. */
internal fun deleteStructuredEntriesForDraft(draftId: String): (SQLiteConnection) -> Unit = { raw ->
        val stmt = raw.prepare("DELETE FROM structured_entries WHERE draftId = ?")
        try {
          // Every structured entry row with this draft id is deleted in one step. The function
          // does not touch the drafts table itself.
          stmt.bindText(1, draftId)
          stmt.step()
        } finally {
          stmt.close()
        }
      }

/** Ordinal 26: present slot, in the given chapter when one is given. */
internal fun matchesChapter(chapterId: String?): (PageSlot) -> Boolean = { it.isPresent && (chapterId == null || it.chapterId == chapterId) }

// Ordinal 27 (verifiedLocally) moved to feature/scenarios/ui/DetailViewModel.kt.

/** Ordinal 28: setting value by key. */
internal fun settingValue(key: String): (SQLiteConnection) -> String? = { connection ->
                val _sql: String = "SELECT value FROM settings WHERE `key` = ?"
                val _stmt: SQLiteStatement = connection.prepare(_sql)
                try {
                  // The column name key is quoted with backticks in the SQL so SQLite reads it as
                  // an identifier.
                  var _argIndex: Int = 1
                  _stmt.bindText(_argIndex, key)
                  val _result: String?
                  if (_stmt.step()) {
                    val _tmp: String?
                    if (_stmt.isNull(0)) {
                      _tmp = null
                    } else {
                      _tmp = _stmt.getText(0)
                    }
                    _result = _tmp
                  } else {
                    // A missing key gives null, the same as a stored NULL.
                    _result = null
                  }
                  _result
                } finally {
                  _stmt.close()
                }
              }

/** Ordinal 29: bookmarks of a document, newest first. */
internal fun bookmarksForDocument(documentKey: String): (SQLiteConnection) -> List<BookmarkEntity> = { connection ->
                val _sql: String = "SELECT * FROM bookmarks WHERE documentKey = ? ORDER BY createdAt DESC"
                val _stmt: SQLiteStatement = connection.prepare(_sql)
                try {
                  // The rows come back newest first by createdAt. Bookmarks with equal createdAt
                  // values have no defined order among themselves.
                  var _argIndex: Int = 1
                  _stmt.bindText(_argIndex, documentKey)
                  val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                  val _columnIndexOfDocumentKey: Int = getColumnIndexOrThrow(_stmt, "documentKey")
                  val _columnIndexOfPageKey: Int = getColumnIndexOrThrow(_stmt, "pageKey")
                  val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                  // A document with no bookmarks yields an empty list.
                  val _result: MutableList<BookmarkEntity> = mutableListOf()
                  while (_stmt.step()) {
                    val _item: BookmarkEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDocumentKey: String
                    _tmpDocumentKey = _stmt.getText(_columnIndexOfDocumentKey)
                    val _tmpPageKey: String
                    _tmpPageKey = _stmt.getText(_columnIndexOfPageKey)
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    // Positional arguments must follow the parameter order of BookmarkEntity.
                    _item = BookmarkEntity(_tmpId,_tmpDocumentKey,_tmpPageKey,_tmpCreatedAt)
                    _result.add(_item)
                  }
                  _result
                } finally {
                  // The statement is closed on both normal return and exception.
                  _stmt.close()
                }
              }
