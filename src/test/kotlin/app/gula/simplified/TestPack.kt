package app.gula.simplified

import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The small pack under src/test/resources/simplified/pack, with pack.json's file list made here; [edit] changes files first. */
object TestPack {
    fun files(edit: (String, String) -> String = { _, text -> text }): Map<String, ByteArray> {
        val root = File(javaClass.getResource("/simplified/pack/pack.json")!!.toURI()).parentFile
        val docs = root.walk().filter { it.isFile && it.name != "pack.json" }.sortedBy { it.path }
            .associate { it.relativeTo(root).path.replace('\\', '/') to edit(it.relativeTo(root).path, it.readText().trim()).toByteArray() }
        val listed = docs.entries.joinToString(",") { (path, bytes) ->
            val sha = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
            """{"path":"$path","sha256":"$sha","bytes":${bytes.size}}"""
        }
        val manifest = edit("pack.json", File(root, "pack.json").readText().trim().replace("\"files\":[]", "\"files\":[$listed]"))
        return mapOf("pack.json" to manifest.toByteArray()) + docs
    }

    /** The pack as a zip, wrapped in one folder as a packer makes it. */
    fun zip(files: Map<String, ByteArray> = files()): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip -> files.forEach { (path, bytes) -> zip.putNextEntry(ZipEntry("airway/$path")); zip.write(bytes); zip.closeEntry() } }
    }.toByteArray()
}
