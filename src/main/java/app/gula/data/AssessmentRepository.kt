package app.gula.data

import androidx.room.withTransaction
import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.AssessmentMode
import app.gula.data.db.AttemptStatus
import app.gula.data.db.GulaDatabase
import app.gula.data.db.MessageSource
import app.gula.engine.assessment.AssessmentSheet

class AssessmentRepository(
    private val database: suspend () -> GulaDatabase,
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    suspend fun start(mode: AssessmentMode, sheet: AssessmentSheet): String {
        val db = database()
        return db.withTransaction {
            db.assessmentDao().start(mode, sheet, now())
        }
    }

    suspend fun addPrompt(sessionId: String, kind: AssessmentEventKind, section: Int?) {
        val db = database()
        db.withTransaction {
            db.assessmentDao().addPrompt(sessionId, kind, section, now())
        }
    }

    suspend fun addMessage(sessionId: String, title: String, source: MessageSource, text: String): Long {
        val db = database()
        return db.withTransaction {
            db.messageDao().add(sessionId, title, now(), source, text)
        }
    }

    suspend fun addCorrection(sessionId: String, kind: AssessmentEventKind, text: String, sectionNumber: Int) {
        // Any other kind throws IllegalArgumentException before the database is opened.
        require(kind == AssessmentEventKind.GRANT || kind == AssessmentEventKind.DENY)
        val db = database()
        db.withTransaction {
            db.assessmentDao().addCorrection(sessionId, kind, text, sectionNumber, now())
        }
    }

    suspend fun removeCorrection(eventId: Long) {
        database().assessmentDao().deleteCorrection(eventId)
    }

    suspend fun finish(sessionId: String) {
        // Read once so both timestamps passed to setStatus are identical.
        val now = now()
        database().assessmentDao().setStatus(sessionId, AttemptStatus.FINISHED, now, now)
    }

    suspend fun delete(sessionId: String) {
        database().assessmentDao().delete(sessionId)
    }
}
