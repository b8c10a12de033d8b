package app.gula.feature.library.data

import app.gula.engine.contracts.BookPage

/**
 * Each method casts the same untyped list to the row type it needs, and nothing checks this, so
 * books() needs BookEntity rows and the page methods need PageJsonRow rows.
 */
internal class LibraryBookLoader(
    private val entities: List<*>,
    private val actions: LibraryRepository,
) {
    /** Loads every stored book, skipping those that cannot be loaded. */
    @Suppress("UNCHECKED_CAST")
    suspend fun books(): List<LoadedBook> = (entities as List<BookEntity>)
        .mapNotNull { actions.load(it) }

    /** Decodes the stored page rows in order, skipping those that cannot be decoded. */
    @Suppress("UNCHECKED_CAST")
    suspend fun pagesByPosition(): List<BookPage> = (entities as List<PageJsonRow>)
        .sortedBy { it.position }
        .mapNotNull { LibraryRepository.decodePage(it.pageJson) }

    /** Decodes the stored page rows in the alternate order, skipping those that cannot be decoded. */
    @Suppress("UNCHECKED_CAST")
    suspend fun pagesByPack(): List<BookPage> = (entities as List<PageJsonRow>)
        .sortedBy { it.pageKey }
        .mapNotNull { LibraryRepository.decodePage(it.pageJson) }
}
