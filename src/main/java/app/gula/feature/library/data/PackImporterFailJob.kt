/*
 * Records an import job as failed: a refused pack keeps the exception's message as its note, any
 * other stop names the exception's class. An error from the DAO is ignored.
 */
package app.gula.feature.library.data

internal suspend fun PackImporter.failJob(dao: LibraryDao_Impl, jobId: Long, e: Exception) {
    try {
        val now = clock()
        dao.finishJob(jobId, "FAILED", now, if (e is PackImportException) e.message else "Import stopped (${e::class.simpleName}).")
    } catch (_: Exception) {
        // Best effort.
    }
}
