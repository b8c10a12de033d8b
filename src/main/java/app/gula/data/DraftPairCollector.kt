package app.gula.data

import app.gula.data.db.Draft
import app.gula.data.db.DraftStatus
import app.gula.data.db.RevisionReason

import kotlinx.coroutines.flow.FlowCollector

/**
 * Pairs the latest generated revision of each COMPLETED draft with that
 * draft's current PCR text.
 *
 * @param collector downstream collector receiving (generated content, pcr) pairs
 * @param repository supplies the database used to query revisions
 */
internal class DraftPairCollector(
    private val collector: FlowCollector<List<Pair<String, String>>>,
    private val repository: DraftRepository,
) : FlowCollector<List<Draft>> {
    /**
     * Always emits exactly one list per input, even an empty one, so downstream still sees an
     * update when no draft is completed.
     */
    override suspend fun emit(value: List<Draft>) {
        // Stage 1: filter to COMPLETED drafts only
        val completedIds = value
            .filter { it.status == DraftStatus.COMPLETED }
            .associateBy { it.id }
        // Stage 2: load generated revisions scoped to those drafts
        val genByDraft = if (completedIds.isEmpty()) {
            // Skips the revision query entirely when no draft is completed.
            emptyMap()
        } else {
            // Drafts without a generated revision form no group and yield no pair. Groups are
            // never empty, so maxBy cannot fail, and getValue cannot miss.
            repository.database().revisionDao()
                .byReason(RevisionReason.GENERATED)
                .filter { it.draftId in completedIds }
                .groupBy { it.draftId }
        }
        // Stage 3: pair latest generated revision with current PCR
        collector.emit(
            genByDraft.map { (draftId, revs) ->
                revs.maxBy { it.createdAt }.content to completedIds.getValue(draftId).pcrText
            },
        )
    }
}
