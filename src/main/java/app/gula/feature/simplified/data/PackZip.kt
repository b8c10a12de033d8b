/*
 * Unpacks a pack ZIP into an in-memory map from normalised path to file bytes, enforcing caps on
 * file count, per-file size and total size. If pack.json sits inside one wrapping directory, it
 * then strips that directory.
 */
package app.gula.feature.simplified.data

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.file.FileSystemException
import java.util.zip.ZipInputStream

/**
 * Crossing any of these caps throws FileSystemException.
 */
private const val MAX_PACK_BYTES = 150L * 1024L * 1024L

private const val MAX_ENTRY_BYTES = 40L * 1024L * 1024L

private const val MAX_ENTRIES = 20_000

/**
 * Reads a pack ZIP into memory, flattening a single wrapping directory
 * that holds `pack.json`.
 *
 * Bounded throughout: a malformed or malicious archive could otherwise express an
 * unbounded uncompressed size.
 */
object PackZip {

    /**
     * Entries keep archive order, and the given stream is closed when done. A repeated normalised
     * path keeps its first position but takes the later bytes.
     */
    fun read(stream: InputStream): LinkedHashMap<String, ByteArray> {
        val entries = LinkedHashMap<String, ByteArray>()
        var totalBytes = 0L
        ZipInputStream(stream.buffered()).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                if (entry.isDirectory) continue
                // Counts distinct stored paths, so the next file is refused once 20,000 are held.
                if (entries.size >= MAX_ENTRIES) {
                    throw FileSystemException("The pack has more than $MAX_ENTRIES files.")
                }
                // Backslashes become slashes and leading slashes go, so \book\pack.json is stored
                // as book/pack.json.
                val path = entry.name.replace('\\', '/').trimStart('/')
                val buffer = ByteArrayOutputStream()
                val chunk = ByteArray(64 * 1024)
                var entryBytes = 0L
                while (true) {
                    val read = zip.read(chunk)
                    if (read < 0) break
                    entryBytes += read
                    // Checked per chunk before writing, so no more than 40 MB of one file is ever
                    // buffered.
                    if (entryBytes > MAX_ENTRY_BYTES) {
                        throw FileSystemException("A file in the pack is larger than 40 MB.")
                    }
                    buffer.write(chunk, 0, read)
                }
                val bytes = buffer.toByteArray()
                totalBytes += bytes.size
                // The running total is tested once per finished file.
                if (totalBytes > MAX_PACK_BYTES) {
                    throw FileSystemException(
                        "The pack is larger than ${MAX_PACK_BYTES / (1024 * 1024)} MB.",
                    )
                }
                entries[path] = bytes
            }
        }

        if (entries.containsKey("pack.json")) return entries

        // Only a pack.json exactly one directory deep, such as book/pack.json, qualifies; the
        // first in archive order wins.
        val rootedAt = entries.keys
            .firstOrNull { it.endsWith("/pack.json") && it.count { ch -> ch == '/' } == 1 }
            ?: return entries
        val prefix = rootedAt.substringBefore('/') + "/"
        // Only flatten when everything sits under the one wrapping directory; otherwise
        // leave the tree alone.
        if (!entries.keys.all { it.startsWith(prefix) }) return entries
        // For example, book/pack.json and book/a.txt become pack.json and a.txt.
        return LinkedHashMap(
            entries.mapKeys { (path, _) -> path.removePrefix(prefix) },
        )
    }
}
