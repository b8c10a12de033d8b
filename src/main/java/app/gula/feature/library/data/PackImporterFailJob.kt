/*
 * Records an import job as failed, keeping the exception's message as its note.
 */
package app.gula.feature.library.data

internal suspend fun PackImporter.failJob(dao: LibraryDao_Impl, jobId: Long, e: PackImportException) {
    val now = clock()
    dao.finishJob(jobId, "FAILED", now, e.message)
}
