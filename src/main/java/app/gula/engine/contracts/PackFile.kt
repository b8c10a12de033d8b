package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/** A file listed in a [PackManifest]. */
@Serializable
data class PackFile(
    /** Relative path: no leading `/`, no `..` or empty segments, no backslashes. */
    val path: String,
    /** Lower-case SHA-256 digest, 64 hex chars. */
    val sha256: String,
    val bytes: Long,
) {
    init {
        // A trailing or doubled slash gives an empty segment, so "a/" and "a//b" fail too.
        require(path.isNotBlank() && !path.startsWith("/") && !path.contains('\\') &&
            path.split('/').all { it != ".." && it.isNotEmpty() }) {
            "pack paths are relative, with forward slashes and no \"..\": $path"
        }
        // Upper-case digests are rejected, not normalised.
        require(Regex("""^[0-9a-f]{64}$""").matches(sha256)) { "sha256 is 64 lower-case hex digits" }
        require(bytes >= 0) { "bytes can't be negative" }
    }
}
