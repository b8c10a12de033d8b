/*
 * Runs one parameterised UPDATE on the connection it is given and returns how many rows changed,
 * with classId choosing the table and column. Cases 0 to 5 write text into one column of drafts or
 * practice_runs and stamp updatedAt. Any other classId sets a draft's status instead. Each case
 * prepares its statement, binds the value, the timestamp and the id to placeholders 1, 2 and 3,
 * and steps it once. It then closes the statement in a finally block, so the statement is released
 * even when binding or stepping throws.
 */
package app.gula.data.db

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

// Single-column UPDATE queries on drafts and practice runs; classId selects the query.
class DraftDaoUpdateLambda : Function1<SQLiteConnection, Int> {
    val classId: Byte

    // New column value, or the draft id for status updates.
    val text: String
    val updatedAt: Long

    // Row id, or the new DraftStatus for status updates.
    val target: Any

    /**
     * Form used for cases 0–5, where text is the new column value and id is kept in target; the
     * parameter order (text, updatedAt, id, classId) differs from the field order, so callers must
     * pass them as listed.
     */
    constructor(text: String, updatedAt: Long, id: String, classId: Byte) {
        this.classId = classId
        this.text = text
        this.updatedAt = updatedAt
        this.target = id
    }

    /**
     * Status form: classId is fixed at 6 and the roles swap, with the new status in target and the
     * draft id in text; impl is not read.
     */
    constructor(impl: DraftDao_Impl, status: DraftStatus, updatedAt: Long, id: String) {
        this.classId = 6
        this.target = status
        this.updatedAt = updatedAt
        this.text = id
    }

    override fun invoke(connection: SQLiteConnection): Int {
        when (this.classId.toInt()) {
            0 -> {
                val id = this.target as String
                val sql: String = "UPDATE drafts SET label = ?, updatedAt = ? WHERE id = ?"
                val statement: SQLiteStatement = connection.prepare(sql)
                try {
                    statement.bindText(1, this.text)
                    statement.bindLong(2, this.updatedAt)
                    statement.bindText(3, id)
                    statement.step()
                    // The result comes from the connection's changed-row count, so it is 0 when no
                    // draft has that id; for example, label "Intro" at updatedAt 1000 for id "d1"
                    // returns the number of drafts whose id is "d1".
                    return getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
            }
            1 -> {
                val id = this.target as String
                val sql2: String = "UPDATE drafts SET notesText = ?, updatedAt = ? WHERE id = ?"
                val statement: SQLiteStatement = connection.prepare(sql2)
                try {
                    statement.bindText(1, this.text)
                    statement.bindLong(2, this.updatedAt)
                    statement.bindText(3, id)
                    statement.step()
                    return getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
            }
            2 -> {
                val id = this.target as String
                val sql3: String = "UPDATE drafts SET pcrText = ?, updatedAt = ? WHERE id = ?"
                val statement: SQLiteStatement = connection.prepare(sql3)
                try {
                    statement.bindText(1, this.text)
                    statement.bindLong(2, this.updatedAt)
                    statement.bindText(3, id)
                    statement.step()
                    return getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
            }
            3 -> {
                val id = this.target as String
                val sql4: String = "UPDATE practice_runs SET feedbackJson = ?, updatedAt = ? WHERE id = ?"
                val statement: SQLiteStatement = connection.prepare(sql4)
                try {
                    statement.bindText(1, this.text)
                    statement.bindLong(2, this.updatedAt)
                    statement.bindText(3, id)
                    statement.step()
                    return getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
            }
            4 -> {
                val id = this.target as String
                val sql5: String = "UPDATE practice_runs SET sheetScoreJson = ?, updatedAt = ? WHERE id = ?"
                val statement: SQLiteStatement = connection.prepare(sql5)
                try {
                    statement.bindText(1, this.text)
                    statement.bindLong(2, this.updatedAt)
                    statement.bindText(3, id)
                    statement.step()
                    return getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
            }
            5 -> {
                val id = this.target as String
                // The extra status condition means a run that is not IN_PROGRESS keeps its
                // scriptJson, and the call returns 0 just as it would for an unknown id.
                val sql6: String = "UPDATE practice_runs SET scriptJson = ?, updatedAt = ? WHERE id = ? AND status = 'IN_PROGRESS'"
                val statement2: SQLiteStatement = connection.prepare(sql6)
                try {
                    statement2.bindText(1, this.text)
                    statement2.bindLong(2, this.updatedAt)
                    statement2.bindText(3, id)
                    statement2.step()
                    return getTotalChangedRows(connection)
                } finally {
                    statement2.close()
                }
            }
            else -> {
                // Every classId outside 0–5 lands here, so target must hold a DraftStatus when
                // this branch runs.
                val status = this.target as DraftStatus
                val sql7: String = "UPDATE drafts SET status = ?, updatedAt = ? WHERE id = ?"
                val statement3: SQLiteStatement = connection.prepare(sql7)
                try {
                    // The enum is stored as its constant name. Because this when is an expression,
                    // it must cover every DraftStatus constant, so adding a constant will not
                    // compile until it is given a string here.
                    val statusValue: String = when (status) {
                        DraftStatus.DRAFT -> "DRAFT"
                        DraftStatus.COMPLETED -> "COMPLETED"
                    }
                    statement3.bindText(1, statusValue)
                    statement3.bindLong(2, this.updatedAt)
                    // In the status form the draft id travels in text, and it is bound to the
                    // WHERE placeholder.
                    statement3.bindText(3, this.text)
                    statement3.step()
                    return getTotalChangedRows(connection)
                } finally {
                    statement3.close()
                }
            }
        }
    }
}
