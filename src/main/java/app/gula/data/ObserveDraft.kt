package app.gula.data

import app.gula.engine.review.DecisionQueryCallable
import app.gula.engine.review.DraftQueryCallable
import app.gula.engine.review.RevisionQueryCallable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/* ── observeX: stream the Room query of the drafts, decisions or revisions table for [id], chosen by [kind] ── */

internal suspend fun FlowCollector<Any?>.observeDraft(repository: DraftRepository, id: String, kind: Byte) {
    // Kind 0 watches drafts, 1 decisions, and any other value revisions.
    when (kind.toInt()) {
        0 -> {
            val dao = repository.database().draftDao()
            // emitAll suspends until the Room flow ends, so this keeps emitting for as long as the
            // caller collects.
            emitAll(
                androidx.room.Room.createFlow(
                    dao.__db,
                    arrayOf("drafts"),
                    DraftQueryCallable(
                        id,
                        dao,
                    ),
                ),
            )
        }
        1 -> {
            val dao = repository.database().decisionDao()
            emitAll(
                androidx.room.Room.createFlow(
                    dao.__db,
                    arrayOf("decisions"),
                    DecisionQueryCallable(
                        id,
                    ),
                ),
            )
        }
        else -> {
            val dao = repository.database().revisionDao()
            emitAll(
                androidx.room.Room.createFlow(
                    dao.__db,
                    arrayOf("revisions"),
                    RevisionQueryCallable(
                        id,
                        dao,
                    ),
                ),
            )
        }
    }
}
