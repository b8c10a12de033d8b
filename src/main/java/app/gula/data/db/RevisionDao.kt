package app.gula.data.db

/** Reads and writes the `revisions` table. */
interface RevisionDao {
    suspend fun insert(revision: Revision): Long

    suspend fun getById(id: Long): Revision?

    /** The newest revision of one field of a draft, or null when it has none. */
    suspend fun latest(draftId: String, field: DraftField): Revision?

    suspend fun byReason(reason: RevisionReason): List<Revision>

    /** Deletes all but the newest [keep] AUTOSAVE and SESSION_END revisions of one field. */
    suspend fun trimAutosaves(draftId: String, field: DraftField, keep: Int)
}
