package app.gula.feature.library.data

import app.gula.engine.contracts.BookPage
import app.gula.engine.contracts.BookStructure
import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.DecodeResult
import app.gula.engine.contracts.DocumentRef
import app.gula.engine.contracts.PackManifest
import app.gula.engine.library.LibraryIndex
import app.gula.engine.library.LibraryText
import app.gula.engine.library.PageLabels
import app.gula.engine.library.PageLayout
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ensureActive

/**
 * Commits an imported pack to the library: its pages, their search text,
 * the page aliases, the book row and the finished import job.
 */
internal class PackImporterCommit(private val dao: LibraryDao, private val document: DocumentRef, private val index: LibraryIndex, private val listed: Set<String>, private val dir: File, private val importer: PackImporter, private val chapterTitles: LinkedHashMap<String, String>, private val count: Ref.IntRef, private val structure: BookStructure, private val manifest: PackManifest, private val structureText: String, private val indexText: String, private val jobId: Long, private val sectionTitles: Map<String, String>) {
  suspend operator fun invoke() {
    // Old pages and search texts are deleted first, so a re-import replaces this document's rows
    // instead of adding to them.
    dao.deleteDocumentPages(document.key)
    dao.deleteDocumentPageTexts(document.key)
    for (slot in index.slots.filter { it.isPresent }) {
      // Cancellation is checked before each page, so a cancelled import stops between pages.
      coroutineContext.ensureActive()
      // If the numbering name is "ARABIC" and the label is "12", this gives "arabic-12" and the
      // path "pages/arabic-12.json".
      val label = "${slot.page.numbering.name.lowercase()}-${slot.page.label.lowercase()}"
      val pagePath = "pages/$label.json"
      val layoutPath = "library/layout/$label.json"
      // Both files are checked against the pack listing before either is read.
      if (pagePath !in listed || layoutPath !in listed) {
        throw PackImportException("The pack is incomplete: page ${PageLabels.display(slot.page)} is missing.")
      }
      val pageJson = File(dir, pagePath).readText()
      val page = when (val decoded = ContractJson.decode<BookPage>(pageJson, "gula.book-page")) {
        is DecodeResult.Ok -> decoded.value as BookPage
        is DecodeResult.Rejected -> throw PackImportException("Page ${PageLabels.display(slot.page)} can't be read (${decoded.reason.name.lowercase().replace('_', ' ')}).")
      }
      // The decoded page must name this slot's page and this document.
      if (page.page != slot.page || page.document != document) {
        throw PackImportException("Page ${PageLabels.display(slot.page)} doesn't match the page map.")
      }
      val layoutJson = File(dir, layoutPath).readText()
      val layout = runCatching { LibraryJson.decodeFromString<PageLayout>(layoutJson) }
        .getOrElse { throw PackImportException("The layout of page ${PageLabels.display(slot.page)} can't be read.") }
      // Images are stored by content hash; a missing one is taken from the pack if its copy has the expected hash.
      val image = layout.image
      val stored = File(importer.images, "${image.sha256}.jpg")
      if (!stored.isFile) {
        // A pack image is accepted only if the hash recorded when it was copied matches the
        // layout's hash.
        if (image.path !in listed || importer.copied[image.path]?.first != image.sha256) {
          throw PackImportException("A page image is missing or damaged in the pack.")
        }
        val source = File(dir, image.path)
        // A rename is tried first. If it fails, the image is copied, replacing any partial file.
        if (!source.renameTo(stored)) {
          source.copyTo(stored, overwrite = true)
        }
      }
      dao.insertPage(
        PageEntity(
          position = slot.position,
          documentKey = document.key,
          pageKey = slot.page.key,
          chapterId = slot.chapterId,
          imageSha256 = image.sha256,
          pageJson = pageJson,
          layoutJson = layoutJson,
        )
      )
      // This list is empty when the slot has no chapter or the chapter has no title.
      val chapterTitle = listOfNotNull(slot.chapterId?.let(chapterTitles::get))
      val sectionTitlesFound = page.blocks.mapNotNull { it.sectionId?.let(sectionTitles::get) }.distinct()
      dao.insertPageText(
        PageTextEntity(
          document.key,
          slot.page.key,
          LibraryText.tokens(page.blocks.joinToString("\n") { it.blockText() }).joinToString(" ") { it.plainWord() },
          LibraryText.tokens((chapterTitle + sectionTitlesFound).joinToString("\n")).joinToString(" ") { it.plainWord() },
        )
      )
      // One count per committed page.
      count.element++
    }
    // Rows kept under an alias page key are carried over to the key it stands for.
    index.pageAliases.forEach { (alias, key) ->
      if (alias != key) {
        // Each remove runs before its matching move.
        dao.renameAlias(key, document.key, alias)
        dao.moveBookmarks(key, document.key, alias)
      }
    }
    dao.insertBook(
      BookEntity(
        documentKey = document.key,
        documentId = document.documentId,
        edition = document.edition,
        title = structure.title,
        kind = structure.kind.name,
        contentRevision = structure.contentRevision,
        packId = manifest.packId,
        importedAt = importer.clock(),
        structureJson = structureText,
        indexJson = indexText,
      )
    )
    // The job is marked committed only after the pages, aliases and book row are written.
    dao.finishCommit(
      state = "COMMITTED",
      finishedAt = importer.clock(),
      reason = null,
      packId = manifest.packId,
      document = document.key,
      revision = structure.contentRevision,
      id = jobId,
    )
  }
}
