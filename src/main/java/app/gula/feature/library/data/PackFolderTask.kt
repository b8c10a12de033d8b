package app.gula.feature.library.data

import java.io.File
import java.security.MessageDigest

/** File work on a pack folder, chosen by [mode]. */
internal class PackFolderTask(
    private val folder: File? = null,
    private val mode: Int,
) {
    /**
     * Mode 0 returns a String or null, mode 1 a Boolean and other modes a List<String>, empty when
     * listing fails. Mode 1 needs a non-null folder.
     */
    operator fun invoke(): Any? = when (mode) {
        // SHA-256 hex digest of the folder's pack.json, or null if there is none.
        0 -> File(folder, "pack.json")
            .takeIf { it.isFile }
            ?.readBytes()?.let { MessageDigest.getInstance("SHA-256").digest(it) }
            ?.joinToString("") { "%02x".format(it) }
        // Deletes the folder with all its contents.
        1 -> folder!!.deleteRecursively()
        // Sorted names of the subfolders that hold a pack.json.
        else -> folder
            ?.listFiles()
            ?.filter { File(it, "pack.json").isFile }
            ?.map { it.name }
            ?.sorted().orEmpty()
    }
}
