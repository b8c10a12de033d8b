package app.gula.feature.library

import android.content.Context

import app.gula.AppContainerSkills
import app.gula.data.FeatureDatabaseSpec
import app.gula.data.FeatureStorage
import app.gula.engine.contracts.BookProvider
import app.gula.feature.library.data.LibraryDatabase
import app.gula.feature.library.data.LibraryRepository

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composition group for the Library feature: its database, its directory under the app's files
 * dir, the repository built on them and the [BookProvider] wrapping that repository. Starts a
 * background task in the given scope when created.
 */
class LibraryContainer(
    val context: Context,
    scope: CoroutineScope,
    val providers: AppContainerSkills,
) {
    /**
     * Library data gets its own "library" database, and its files go in filesDir/library.
     */
    val repository = LibraryRepository(
        storage = FeatureStorage(
            context,
            FeatureDatabaseSpec("library", LibraryDatabase::class.java, emptyList()),
        ),
        cacheDir = File(context.filesDir, "library"),
    )
    val bookProvider: BookProvider = LibraryBookProvider(repository)

    init {
        // The rescan runs asynchronously and is cancelled with the scope, so the container can be
        // used before it finishes.
        scope.launch { repository.rescanInventory() }
    }
}
