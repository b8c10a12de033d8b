/*
 * Marks an import job rolled back, stamped with the importer's current clock time.
 */
package app.gula.feature.library.data

internal suspend fun PackImporter.rollBackJob(dao: LibraryDao_Impl, jobId: Long) {
    val now = clock()
    dao.finishJob(jobId, "ROLLED_BACK", now, "The import was stopped; nothing was changed.")
}
