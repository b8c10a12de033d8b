package app.gula.feature.simplified.data

import androidx.room.Dao

@Dao
interface SimplifiedDao {
    @androidx.room.Upsert
    suspend fun upsertPack(row: PackRow)

    /**
     * Upsert inserts new rows and replaces rows whose primary key already exists.
     */
    @androidx.room.Upsert
    suspend fun upsertText(row: List<TextRow>)

    @androidx.room.Upsert
    suspend fun upsertFacts(row: List<FactsRow>)

    // Stores the pack, then its texts and facts; empty lists are skipped.
    suspend fun importAll(pack: PackRow, texts: List<TextRow>, facts: List<FactsRow>) {
        upsertPack(pack)
        if (texts.isNotEmpty()) upsertText(texts)
        if (facts.isNotEmpty()) upsertFacts(facts)
    }

    /**
     * Ordering by at, then id, keeps reviews with equal timestamps in insertion order.
     */
    @androidx.room.Query("SELECT * FROM reviews WHERE textId IN (:textIds) ORDER BY at, id")
    suspend fun reviewsFor(textIds: List<String>): List<ReviewRow>
}
