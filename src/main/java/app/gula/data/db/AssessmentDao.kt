package app.gula.data.db

/** Reads and writes the assessment tables. */
interface AssessmentDao {
    /** Returns the number of rows changed: 0 when no attempt has the id. */
    suspend fun setStatus(id: String, status: AttemptStatus, finishedAt: Long?, updatedAt: Long): Int
}
