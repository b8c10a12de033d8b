/*
 * Marks a job failed when an import stops, naming the exception's class, and ignores any error
 * from the DAO.
 */
package app.gula.feature.library.data

internal suspend fun PackImporter.stopped(dao: LibraryDao_Impl, jobId: Long, e: Exception) {
    try {
        dao.finishJob(jobId, "FAILED", clock(), "Import stopped (${e::class.simpleName}).")
    } catch (_: Exception) {
        // Best effort.
    }
}
