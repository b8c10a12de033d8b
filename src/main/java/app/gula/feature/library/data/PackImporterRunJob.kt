/*
 * Runs one pack import as a tracked job: it inserts a STAGING job row, lets the caller stage files
 * into a working directory for that job, then commits and tries to clean up unused images. Errors
 * mark the job failed and are rethrown as PackImportException. A cancellation before the commit
 * rolls the job back. The working directory and the copied and alreadyStored sets are cleared
 * before and after the run.
 */
package app.gula.feature.library.data

import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun PackImporter.runJob(stage: suspend (File) -> Unit): ImportOutcome {
    val database = database()
    var dao = database.dao()
    withContext(io) { staging.mkdirs() }
    var jobId =
        dao.insertJob(
            ImportJobEntity(0L, "STAGING", null, null, null, clock(), null, null),
        )
    val workingDir = File(staging, jobId.toString()).apply { mkdirs() }
    copied.clear()
    alreadyStored.clear()
    var committed = false
    try {
        stage(workingDir)
        val outcome = commit(database, workingDir, jobId)
        // Set only after commit returns, so a cancellation during cleanup keeps the committed
        // import instead of rolling it back.
        committed = true
        try {
            collectUnusedImages()
        } catch (ignored: IOException) {
            // A failed cleanup doesn't undo the committed import.
        }
        return outcome
    } catch (exception: PackImportException) {
        // NonCancellable lets the job row be updated even while the coroutine is being cancelled.
        withContext(NonCancellable) { failJob(dao, jobId, exception) }
        throw exception
    } catch (cancelled: CancellationException) {
        if (!committed) {
            withContext(NonCancellable) { rollBackJob(dao, jobId) }
        }
        throw cancelled
    } catch (unexpected: Exception) {
        withContext(NonCancellable) { failJob(dao, jobId, unexpected) }
        // An IOException gets a read-failure message, and any other exception is named by its
        // class.
        val message =
            if (unexpected is IOException) {
                "The pack couldn't be read completely. Nothing was changed."
            } else {
                "The pack couldn't be imported (${unexpected::class.simpleName}). Nothing was changed."
            }
        throw PackImportException(message)
    } finally {
        workingDir.deleteRecursively()
        copied.clear()
        alreadyStored.clear()
    }
}
