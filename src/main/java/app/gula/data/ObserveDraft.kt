/*
 * Supplies three live database streams for one draft id: the draft row, its decisions and its
 * revisions. observeDraft picks the stream by kind and forwards it into the calling collector,
 * matching the Flow<Any?> shape of the other observers. The draft and revision streams pair Room's
 * createFlow with a query lambda defined below; createFlow reruns the lambda whenever the named
 * table changes, and each run prepares, reads and closes its own statement.
 */
package app.gula.data

import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.gula.data.db.Draft
import app.gula.data.db.DraftDao_Impl
import app.gula.data.db.DraftField
import app.gula.data.db.DraftKind
import app.gula.data.db.DraftStatus
import app.gula.data.db.Revision
import app.gula.data.db.RevisionDao_Impl
import app.gula.data.db.RevisionReason
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/* ── observeX: stream the Room query of the drafts, decisions or revisions table for [id], chosen by [kind] ── */

internal suspend fun FlowCollector<Any?>.observeDraft(repository: DraftRepository, id: String, kind: Byte) {
    // Kind 0 watches drafts, kind 1 hands off to the decision DAO, and every other value, negative
    // ones included, watches revisions.
    when (kind.toInt()) {
        0 -> {
            // emitAll suspends and forwards every result of the Room flow until that flow ends or
            // collection is cancelled; false runs the query outside a transaction, and only
            // changes to the drafts table trigger a re-query.
            emitAll(
                createFlow(
                    repository.database(),
                    false,
                    arrayOf("drafts"),
                    draftById(id),
                ),
            )
        }
        1 -> {
            // Decisions come from the DAO's own observing query rather than from a lambda in this
            // file.
            emitAll(repository.database().decisionDao().observe(id))
        }
        else -> {
            // Listens on revisions only, so a change to the draft row alone does not re-emit the
            // list.
            emitAll(
                createFlow(
                    repository.database(),
                    false,
                    arrayOf("revisions"),
                    revisionsForDraft(id),
                ),
            )
        }
    }
}

/** Ordinal 19: draft by id. */
internal fun draftById(id: String): (SQLiteConnection) -> Draft? = { raw ->
        val stmt = raw.prepare("SELECT * FROM drafts WHERE id = ?")
        try {
          // SQLite parameters are numbered from 1, so this binds the single placeholder.
          stmt.bindText(1, id)
          // Indexes are looked up by name because SELECT * fixes no column order; a missing column
          // throws before any row is read.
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
            // The column is read as a 64-bit value and narrowed with toInt to fit the Int field.
            _tmpSequence = stmt.getLong(_columnIndexOfSequence).toInt()
            val _tmpLabel: String
            _tmpLabel = stmt.getText(_columnIndexOfLabel)
            val _tmpKind: DraftKind
            // Stored text becomes the enum through the DAO helper, as the status column does
            // below.
            _tmpKind = DraftDao_Impl.__DraftKind_stringToEnum(stmt.getText(_columnIndexOfKind))
            val _tmpStatus: DraftStatus
            _tmpStatus = DraftDao_Impl.__DraftStatus_stringToEnum(stmt.getText(_columnIndexOfStatus))
            val _tmpNotesText: String
            _tmpNotesText = stmt.getText(_columnIndexOfNotesText)
            val _tmpPcrText: String
            _tmpPcrText = stmt.getText(_columnIndexOfPcrText)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = stmt.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = stmt.getLong(_columnIndexOfUpdatedAt)
            _result = Draft(_tmpId,_tmpSequence,_tmpLabel,_tmpKind,_tmpStatus,_tmpNotesText,_tmpPcrText,_tmpCreatedAt,_tmpUpdatedAt)
          } else {
            _result = null
          }
          _result
        } finally {
          // Closing in finally frees the statement on every path, including when a lookup or
          // conversion throws.
          stmt.close()
        }
      }

/** Ordinal 23: revisions of a draft, newest first. */
internal fun revisionsForDraft(draftId: String): (SQLiteConnection) -> List<Revision> = { raw ->
        val stmt = raw.prepare("SELECT * FROM revisions WHERE draftId = ? ORDER BY createdAt DESC, id DESC")
        try {
          // The query breaks ties on createdAt by larger id first: rows (createdAt 5, id 7) and
          // (createdAt 5, id 8) come out as 8 then 7.
          stmt.bindText(1, draftId)
          val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
          val _columnIndexOfDraftId = getColumnIndexOrThrow(stmt, "draftId")
          val _columnIndexOfField = getColumnIndexOrThrow(stmt, "field")
          val _columnIndexOfContent = getColumnIndexOrThrow(stmt, "content")
          val _columnIndexOfReason = getColumnIndexOrThrow(stmt, "reason")
          val _columnIndexOfCreatedAt = getColumnIndexOrThrow(stmt, "createdAt")
          val _result: MutableList<Revision> = mutableListOf()
          // Steps until no rows remain, appending in query order; a draft with no revisions yields
          // an empty list, never null.
          while (stmt.step()) {
            val _item: Revision
            val _tmpId: Long
            _tmpId = stmt.getLong(_columnIndexOfId)
            val _tmpDraftId: String
            _tmpDraftId = stmt.getText(_columnIndexOfDraftId)
            val _tmpField: DraftField
            _tmpField = RevisionDao_Impl.__DraftField_stringToEnum(stmt.getText(_columnIndexOfField))
            val _tmpContent: String
            _tmpContent = stmt.getText(_columnIndexOfContent)
            val _tmpReason: RevisionReason
            _tmpReason = RevisionDao_Impl.__RevisionReason_stringToEnum(stmt.getText(_columnIndexOfReason))
            val _tmpCreatedAt: Long
            _tmpCreatedAt = stmt.getLong(_columnIndexOfCreatedAt)
            _item = Revision(_tmpId,_tmpDraftId,_tmpField,_tmpContent,_tmpReason,_tmpCreatedAt)
            _result.add(_item)
          }
          _result
        } finally {
          // As with the draft query, the statement is closed even when mapping a row fails.
          stmt.close()
        }
      }
