package app.gula.data

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.ZipInputStream

/**
 * Pure extraction of text from a supported document's bytes: plain text as-is, a .docx's readable
 * text pulled out of its embedded XML.
 */
object DocumentText {
    /**
     * The document types that can be read: plain text, and a real .docx.
     */
    val MIME_TYPES = arrayOf(
        "text/plain",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
    )

    /**
     * Group 1 holds a text run's content. Tabs become a tab, and breaks and paragraph ends become
     * newlines.
     */
    val DOCX_PART = Regex("""<w:t(?:\s[^>]*)?>([^<]*)</w:t>|<w:tab\s*/>|<w:br\s*/>|<w:cr\s*/>|</w:p>""")

    /**
     * Reads [bytes] (whose reported type is [type]) as a PCR. Plain text passes through as-is;
     * a .docx's readable text is pulled out of its embedded XML. Anything else is refused,
     * pointing at paste. A malformed or oversized file comes back as [DocumentTextResult.Failed].
     */
    fun read(bytes: ByteArray, type: String?): DocumentTextResult {
        if (bytes.size > 1_000_000) return DocumentTextResult.Failed("This file is too large to be a PCR.")
        // A zip archive (as a .docx is) starts with "PK".
        val isZip = bytes.size > 4 && bytes[0] == 0x50.toByte() && bytes[1] == 0x4b.toByte()
        return when {
            // Zip bytes take this branch whatever the reported type, so a .docx sent as text/plain
            // is still read as Word.
            type == MIME_TYPES[1] || isZip -> {
                // A corrupt archive throws here, and a missing document.xml yields null. Both end
                // as Failed.
                val text = runCatching {
                    val xml = documentXml(bytes) ?: return@runCatching null
                    buildString {
                        for (m in DOCX_PART.findAll(xml)) when {
                            m.value.startsWith("<w:t") && m.groups[1] != null -> append(unescape(m.groupValues[1]))
                            m.value.startsWith("<w:tab") -> append('\t')
                            else -> append('\n')
                        }
                    }.trim()
                }.getOrNull() ?: return DocumentTextResult.Failed("Couldn't read this Word file. Try copying its text and pasting it instead.")
                DocumentTextResult.Text(text, "docx")
            }
            type == null || type.startsWith("text/") -> {
                val text = String(bytes, Charsets.UTF_8).removePrefix("\uFEFF")
                // A NUL character marks binary content decoded as text.
                if (text.any { it == '\u0000' }) return DocumentTextResult.Failed("This doesn't look like a text file.")
                DocumentTextResult.Text(text, "txt")
            }
            else -> DocumentTextResult.Failed("Only text files and Word (.docx) files can be imported. For a PDF, copy its text and paste it.")
        }
    }

    /**
     * Returns the contents of `word/document.xml` inside the archive, or null when it is missing
     * or larger than 5 MB.
     */
    fun documentXml(bytes: ByteArray): String? = ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
        var entry = zip.nextEntry
        while (entry != null) {
            if (entry.name == "word/document.xml") return ByteArrayOutputStream().also { out ->
                val buf = ByteArray(8192)
                var n = zip.read(buf)
                while (n >= 0) {
                    out.write(buf, 0, n)
                    // Checked after each write, so up to one buffer past 5,000,000 bytes is read
                    // before giving up.
                    if (out.size() > 5_000_000) return null
                    n = zip.read(buf)
                }
            }.toString(Charsets.UTF_8.name())
            entry = zip.nextEntry
        }
        null
    }

    /**
     * &amp; is replaced last so an escaped entity stays literal: "&amp;lt;" becomes "&lt;", not
     * "<".
     */
    fun unescape(s: String): String =
        s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&")
}

/** What [DocumentText.read] made of a file: its text and kind ("txt" or "docx"), or why it failed. */
sealed interface DocumentTextResult {
    data class Text(val text: String, val kind: String) : DocumentTextResult

    data class Failed(val message: String) : DocumentTextResult
}
