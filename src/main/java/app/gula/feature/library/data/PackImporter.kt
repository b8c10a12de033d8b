package app.gula.feature.library.data

import androidx.room.withTransaction
import app.gula.DatabaseProvider
import app.gula.engine.contracts.BookStructure
import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.ContractSchemas
import app.gula.engine.contracts.DecodeResult
import app.gula.engine.contracts.PackKind
import app.gula.engine.contracts.PackManifest
import app.gula.engine.library.LibraryIndex
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.DigestInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Brings one book pack into the library: its entries are copied and hashed as they arrive,
 * then checked against the pack's description before its book structure and page map are
 * merged in one transaction.
 *
 * A pack can come from anywhere, so every check happens again here:
 *
 * - the pack's schema versions must be ones this app understands;
 * - every file the description lists must be present with the promised hash and length;
 * - its book structure and page map must decode and name the same book as the description;
 * - it must continue the book already on the tablet (same pack, no older revision).
 */
internal class PackImporter(
    private val booksDir: File,
    internal val database: DatabaseProvider,
    internal val clock: () -> Long,
    internal val io: CoroutineDispatcher,
) {
    internal val staging = File(booksDir, STAGING_DIR)
    internal val images = File(booksDir, "images")

    /** paths copied this session → their sha256 and length, checked at commit */
    internal val copied = HashMap<String, Pair<String, Long>>()

    /** pack paths whose picture was on the tablet already → the stored hash */
    internal val alreadyStored = HashMap<String, String>()

    /** Streams one pack entry to disk under [dir], hashing it as it goes so no file is buffered
     * whole. A picture that is already stored is not written again. */
    @Throws(PackImportException::class, IOException::class, NoSuchAlgorithmException::class)
    fun copyInto(dir: File, path: String, source: InputStream) {
        // Leading slashes are dropped so that an absolute entry name still lands under dir.
        val relative = path.trimStart('/')
        // a hostile pack cannot send files out of the target folder
        if (relative.isEmpty() || '\\' in relative || relative.split('/').any { it == ".." || it.isEmpty() }) {
            throw PackImportException("The pack contains a file with an unsafe name.")
        }
        STORED_IMAGE.matchEntire(relative)?.let { match ->
            val sha256 = match.groupValues[1]
            // This entry is skipped without reading the source, so its bytes are not hashed here.
            // commit compares the name's hash and the stored file's length against the
            // description.
            if (File(images, "$sha256.jpg").isFile) {
                // re-importing a pack only needs to know the hash is there
                alreadyStored[relative] = sha256
                return
            }
        }
        val target = File(dir, relative)
        // Creates the entry's subfolders, such as images/, before the file is opened.
        target.parentFile?.mkdirs()
        val digest = MessageDigest.getInstance("SHA-256")
        var size = 0L
        // the caller owns the source stream; only the written file is closed here
        val input = DigestInputStream(source, digest)
        target.outputStream().use { out ->
            val scratch = ByteArray(65536)
            while (true) {
                val read = input.read(scratch)
                if (read < 0) break
                out.write(scratch, 0, read)
                size += read
            }
        }
        // Each byte becomes two lowercase hex digits, so 32 bytes make 64 characters, the same
        // form as STORED_IMAGE names.
        copied[relative] = digest.digest().joinToString("") { "%02x".format(it) } to size
    }

    /** Deletes stored pictures that no book refers to any more. */
    suspend fun collectUnusedImages() = withContext(io) {
        // If the image store was never created, there is nothing to collect.
        if (!images.isDirectory) return@withContext
        val referenced = database().dao().referencedImageHashes().toHashSet()
        // A file is kept when its name without the extension is a referenced hash.
        images.listFiles()?.forEach { file ->
            if (file.isFile && file.nameWithoutExtension !in referenced) file.delete()
        }
    }

    /** Checks everything [copyInto] put under [dir] against the pack's description and, if all
     * of it holds, merges the book in one transaction. A PackImportException means the pack is
     * unusable or belongs to another book. */
    suspend fun commit(library: LibraryDatabase, dir: File, jobId: Long): ImportOutcome {
        val manifestFile = File(dir, "pack.json")
        if (!manifestFile.isFile) {
            throw PackImportException("This file is not a book pack (it has no pack.json).")
        }
        val manifest = ContractJson.decode(manifestFile.readText(), "gula.pack", PackManifest.serializer())
        val decoded = when (manifest) {
            is DecodeResult.Ok -> manifest.value
            is DecodeResult.Rejected -> throw PackImportException(
                "The pack's description can't be read (${manifest.reason.name.lowercase().replace('_', ' ')}).",
            )
        }
        if (decoded.kind != PackKind.BOOK) {
            throw PackImportException("This pack holds ${decoded.kind.name.lowercase()} content, not a book.")
        }
        val acceptable = ContractSchemas.CURRENT
        // An unknown schema name yields null, and null != false is true, so it is rejected just
        // like a newer version. With CURRENT = {book: 2}, "book" at 2 passes, "book" at 3 fails,
        // and "notes" at 1 fails.
        if (decoded.schemas.any { (name, version) -> (acceptable[name] as Int?)?.let { version > it } != false }) {
            throw PackImportException("This pack was made by a newer Gula. Update Gula first.")
        }
        val document = decoded.document ?: throw PackImportException("The pack doesn't say which book it holds.")

        // every file promised in the description is present with the promised hash and length
        for (file in decoded.files) {
            val storedHash = alreadyStored[file.path]
            if (storedHash != null) {
                // the tablet already has this picture; its pack path was never written
                val stored = File(images, "$storedHash.jpg")
                if (storedHash != file.sha256 || stored.length() != file.bytes) {
                    if (storedHash == file.sha256) stored.delete() // a partial file would pass the next attempt's presence check
                    throw PackImportException("A page picture on this tablet doesn't match the pack (${file.path}). Import the pack again.")
                }
                continue
            }
            val seen = copied[file.path]
                ?: throw PackImportException("The pack is incomplete: a file is missing (${file.path}).")
            if (seen.first != file.sha256 || seen.second != file.bytes ||
                STORED_IMAGE.matchEntire(file.path)?.groupValues?.get(1)?.let { it != seen.first } == true
            ) {
                throw PackImportException("A file in the pack is damaged (${file.path}). Copy the pack again.")
            }
        }

        // the book's structure and page map: the pack must carry exactly what it promises
        val contained = decoded.files.map { it.path }.toSet()
        // The file is read only if the description lists it, so a book.json that sits on disk but
        // is not listed (and so was never hash-checked) is never used.
        val structure = File(dir, "book.json").takeIf { "book.json" in contained }
            ?: throw PackImportException("The pack has no book structure.")
        val structureText = structure.readText()
        val decodedStructure = ContractJson.decode(
            structureText, "gula.book-structure", BookStructure.serializer(),
        )
        val incoming = when (decodedStructure) {
            is DecodeResult.Ok -> decodedStructure.value
            is DecodeResult.Rejected -> throw PackImportException(
                "The book structure can't be read (${decodedStructure.reason.name.lowercase().replace('_', ' ')}).",
            )
        }
        if (incoming.document != document) throw PackImportException("The pack's book and its structure don't match.")
        // The same rule as book.json: only a listed, hash-checked page map is read.
        val mapFile = File(dir, "library/index.json").takeIf { "library/index.json" in contained }
            ?: throw PackImportException("The pack has no page map.")
        val mapText = mapFile.readText()
        val parsedMap = runCatching { LibraryJson.decodeFromString(LibraryIndex.serializer(), mapText) }
            .getOrNull()?.takeIf {
                // A document that parses but has another format name or a formatVersion above 1 is
                // treated as unreadable.
                it.format == "gula.library.index" && it.formatVersion <= 1
            } ?: throw PackImportException("The page map can't be read; this pack may be from a newer Gula.")
        if (parsedMap.document != document) throw PackImportException("The pack's book and its page map don't match.")

        val dao = library.dao()
        val existing = dao.book(document.key)
        // a pack moves a book forward, never changes which book it is
        if (existing != null && existing.packId != decoded.packId) {
            throw PackImportException(
                "This pack (${decoded.packId}) isn't the one this book came from (${existing.packId}). Nothing was changed.",
            )
        }
        // a pack never moves a book backwards
        if (existing != null && incoming.contentRevision < existing.contentRevision) {
            throw PackImportException(
                "This pack is older (revision ${incoming.contentRevision}) than the book on this tablet " +
                    "(revision ${existing.contentRevision}). Nothing was changed.",
            )
        }
        val contentRevision = incoming.contentRevision

        // If chapter ids repeat, the last chapter's title wins.
        val titles = incoming.chapters.associateTo(LinkedHashMap()) { it.id to it.title }
        // every section id and alias → the section's title
        val lookup = incoming.chapters.flatMap { chapter ->
            chapter.sections.flatMap { section ->
                (listOf(section.id) + section.aliases).map { alias -> alias to section.title }
            }
        }.toMap()

        images.mkdirs()
        val pages = Ref.IntRef()
        // The pages and the book row are written together, so the book row never points at a page
        // set that is only half written.
        library.withTransaction {
            val bookKey = document.key
            // the pack's pictures move into the shared image store under their hash
            for (path in contained) {
                val hash = STORED_IMAGE.matchEntire(path)?.groupValues?.get(1) ?: continue
                val staged = File(dir, path)
                // Pictures recorded in alreadyStored were never written to dir, so they have
                // nothing to move.
                if (!staged.isFile) continue
                val stored = File(images, "$hash.jpg")
                // If the rename fails, for example across file systems, the picture is copied
                // instead and replaces any file with that name.
                if (!staged.renameTo(stored)) staged.copyTo(stored, overwrite = true)
            }
            PackImporterCommit(
                dao, document, parsedMap, contained, dir, this@PackImporter, titles, pages, incoming, decoded,
                structureText, mapText, jobId, lookup,
            )()
        }
        // The previous revision is null when the book is new to the tablet.
        return ImportOutcome(contentRevision, pages.element, existing?.contentRevision, incoming.title)
    }

    internal companion object {
        /** Folder under the books directory where pack entries are staged. */
        const val STAGING_DIR = "staging"
        val STORED_IMAGE = Regex("""images/([0-9a-f]{64})\.jpg""")
    }
}
