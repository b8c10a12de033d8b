/*
 * Builds a small book pack in memory for the Library tests and zips it. It holds one blank JPEG, a
 * book structure with one chapter and one section, text and layout files for printed pages 1 and
 * 2, and an index with three page slots and an import status. The manifest is built last from the
 * files already in the map, so it lists the SHA-256 and size of every other file but not its own.
 * zip writes any such map as archive entries in the map's order.
 */
package app.gula.library

import app.gula.engine.contracts.BlockKind
import app.gula.engine.contracts.BookPage
import app.gula.engine.contracts.BookStructure
import app.gula.engine.contracts.ChapterInfo
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.DocumentRef
import app.gula.engine.contracts.PackFile
import app.gula.engine.contracts.PackKind
import app.gula.engine.contracts.PackManifest
import app.gula.engine.contracts.PageNumbering
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.Provenance
import app.gula.engine.contracts.SectionInfo
import app.gula.engine.contracts.SourceKind
import app.gula.engine.contracts.TextBlock
import app.gula.engine.library.BlockLayout
import app.gula.engine.library.ChapterProgress
import app.gula.engine.library.ChapterState
import app.gula.engine.library.ImportStatus
import app.gula.engine.library.ImportWarning
import app.gula.engine.library.LabelSource
import app.gula.engine.library.LibraryIndex
import app.gula.engine.library.PageImage
import app.gula.engine.library.PageLayout
import app.gula.engine.library.PageSlot
import app.gula.engine.library.SlotStatus
import app.gula.engine.library.WarningKind
import app.gula.feature.library.data.LibraryJson
import kotlinx.serialization.KSerializer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A hand-made book pack: two scanned pages (1, 2) of chapter 1, page 3 not scanned yet, one picture. */
object TestPack {
    val book = DocumentRef("emt-care", "ed11")
    private val source = Provenance(ContentOrigin.SOURCE)
    fun page(label: String) = PrintedPage(PageNumbering.ARABIC, label)
    /**
     * The page texts by label; their order fixes the order in which the page files are added.
     */
    private val texts = mapOf("1" to "Airway management opens the airway.", "2" to "Chest pain: assess with OPQRST.")

    private fun <T> contract(serializer: KSerializer<T>, value: T) = ContractJson.encode(serializer, value)
    /**
     * Lower-case hex of the SHA-256 digest, used both for the file hashes and for the picture's
     * file name.
     */
    private fun sha(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    /** The pack's files by path; [revision] is its content revision, [damage] spoils one hash. */
    fun files(revision: Int = 1, damage: Boolean = false): Map<String, ByteArray> {
        // ImageIO encodes a blank 10×14 RGB picture as JPEG; the layouts give the same size.
        val picture = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(10, 14, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray() // the page picture, 10×14
        val image = "images/${sha(picture)}.jpg"
        // Insertion-ordered, so the manifest's file list and the zip follow the order in which
        // files are added.
        val files = linkedMapOf<String, ByteArray>(image to picture)
        // Chapter 1 runs from page 1 to page 3; its one section, ch1/chest-pain, starts on page 2.
        val chapter = ChapterInfo("ch1", "1", "Airway", page("1"), page("3"), listOf(SectionInfo("ch1/chest-pain", "Chest pain", firstPage = page("2"))))
        files["book.json"] = contract(BookStructure.serializer(), BookStructure(document = book, title = "EMT Care", kind = SourceKind.TEXTBOOK, chapters = listOf(chapter), contentRevision = revision, provenance = source)).toByteArray()
        for ((label, text) in texts) {
            // Only page 2's paragraph belongs to the section; page 1's belongs to none.
            val blocks = listOf(TextBlock(BlockKind.PARAGRAPH, text, if (label == "2") "ch1/chest-pain" else null))
            files["pages/arabic-$label.json"] = contract(BookPage.serializer(), BookPage(document = book, page = page(label), chapterId = "ch1", blocks = blocks)).toByteArray()
            // One word box covering characters 0 to 6 of the paragraph.
            files["library/layout/arabic-$label.json"] = LibraryJson.encodeToString(PageLayout.serializer(),
                PageLayout(page = page(label), image = PageImage(image, sha(picture), 10, 14), blocks = listOf(BlockLayout(listOf(intArrayOf(0, 6, 1000, 2000, 3000, 500)))), labelSource = LabelSource.PRINTED)).toByteArray()
        }
        val slots = listOf(
            PageSlot(1, page("1"), SlotStatus.PRESENT, "ch1", LabelSource.PRINTED),
            PageSlot(2, page("2"), SlotStatus.PRESENT, "ch1", LabelSource.PRINTED),
            PageSlot(3, page("3"), SlotStatus.MISSING, "ch1", LabelSource.EXPECTED),
        )
        // These counts are what LibraryTest expects on the card and the import status screen, such
        // as 2 of 3 pages scanned and page 3 missing.
        val progress = ChapterProgress("ch1", "1", "Airway", page("1"), page("3"), 3, 2, listOf(3), state = ChapterState.PARTIAL)
        val status = ImportStatus(2, 2, 2, 3, 1, 0, 0, 0, listOf(progress),
            listOf(ImportWarning(WarningKind.LOW_CONFIDENCE, "Page 2 was hard to read.", listOf("arabic:2"))), "pages 3\u20139")
        files["library/index.json"] = LibraryJson.encodeToString(LibraryIndex.serializer(),
            LibraryIndex(document = book, title = "EMT Care", contentRevision = revision, generatedAt = "2026-12-01", slots = slots, status = status)).toByteArray()
        // With damage, only pages/arabic-2.json is listed with a wrong hash, the hash of a single
        // byte, while its size stays right.
        val listed = files.map { (path, bytes) -> PackFile(path, if (damage && path == "pages/arabic-2.json") sha(byteArrayOf(1)) else sha(bytes), bytes.size.toLong()) }
        files["pack.json"] = contract(PackManifest.serializer(), PackManifest(packId = "emt-care-pages", kind = PackKind.BOOK, title = "EMT Care", document = book,
            contentRevision = revision, createdAt = "2026-12-01", schemas = mapOf("gula.book-page" to 1, "gula.book-structure" to 1), files = listed, provenance = source)).toByteArray()
        return files
    }

    /** The pack zipped into [dir]. */
    fun zip(dir: File, revision: Int = 1, damage: Boolean = false): File = zip(File(dir, "pack-$revision-$damage.zip"), files(revision, damage))

    /** [files] zipped into [out]. */
    fun zip(out: File, files: Map<String, ByteArray>): File = out.also {
        // use closes the stream and so finishes the archive; each entry is closed after its bytes
        // are written.
        ZipOutputStream(out.outputStream()).use { zip ->
            for ((path, bytes) in files) {
                zip.putNextEntry(ZipEntry(path)); zip.write(bytes); zip.closeEntry()
            }
        }
    }
}
