package app.gula.data.db

/** Reads and writes the `structured_entries` table. */
interface StructuredEntryDao {
    /** Replaces the entry on the same draft and field key. */
    suspend fun upsert(entry: StructuredEntry)

    suspend fun forSession(draftId: String): List<StructuredEntry>

    suspend fun deleteEntry(draftId: String, fieldKey: String)

    /** Deletes every entry of the draft whose field key starts with [prefix]. */
    suspend fun deleteFor(draftId: String, prefix: String)
}
