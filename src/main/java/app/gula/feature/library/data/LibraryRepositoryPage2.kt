package app.gula.feature.library.data

import app.gula.engine.library.PageLayout

/**
 * Decodes one stored page row into a [LoadedPage]; null when the page, its layout
 * or its slot in the book's page map can't be resolved.
 */
internal fun decodeLoadedPage(
    actions: LibraryRepository,
    book: LoadedBook,
    entity: PageEntity,
): LoadedPage? {
    val page = LibraryRepository.decodePage(entity.pageJson) ?: return null
    // A malformed layout string yields null instead of throwing, so one bad row never aborts the
    // load.
    val layout =
        runCatching { LibraryJson.decodeFromString(PageLayout.serializer(), entity.layoutJson) }
            .getOrNull() ?: return null
    // Pages missing from the book's page map are dropped, not given a guessed slot.
    val slot = book.pageMap.of(page.page) ?: return null
    return LoadedPage(page, layout, actions.importer.images.resolve("${entity.imageSha256}.jpg"), slot)
}
