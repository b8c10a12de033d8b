/*
 * Creates the library database through FeatureStorage, writes a STAGING import job with raw SQL
 * and closes it. It then opens the database again with a new FeatureStorage on the same context.
 * The reopened storage must be Ready, and the job must be listed as staging until finishJob marks
 * it FAILED.
 */
package app.gula.library

import androidx.test.core.app.ApplicationProvider
import app.gula.data.FeatureDatabaseSpec
import app.gula.data.FeatureStorage
import app.gula.data.StorageState
import app.gula.feature.library.data.LibraryDatabase
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The library's own database: created, closed and opened again (schema and FTS table validated). */
@RunWith(RobolectricTestRunner::class)
class LibraryDataTest {
    init { AndroidKeyStoreStandIn.install() }

    /**
     * Builds a new FeatureStorage over the same "library" spec each time, so the second call
     * reopens the file the first one wrote.
     */
    private fun storage() = FeatureStorage(
        ApplicationProvider.getApplicationContext(),
        FeatureDatabaseSpec("library", LibraryDatabase::class.java, emptyList()),
    )

    @Test
    fun reopensAndFinishesStagingJobs() = runBlocking {
        val first = storage()
        val db = first.database() as LibraryDatabase
        // Raw SQL writes the row straight to the table without going through the DAO.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO import_jobs (state, startedAt) VALUES ('STAGING', 5)")
        db.close()

        val again = storage()
        val dao = (again.database() as LibraryDatabase).dao()
        assertEquals(StorageState.Ready, again.state.value)
        val staging = dao.stagingJobs()
        assertEquals(1, staging.size)
        // Finishing the job as FAILED removes it from stagingJobs.
        dao.finishJob(staging[0].id, "FAILED", 9, "Import stopped.")
        assertEquals(emptyList<Any>(), dao.stagingJobs())
        // Nothing was imported, so no image hashes are referenced.
        assertEquals(emptyList<String>(), dao.referencedImageHashes())
    }
}
