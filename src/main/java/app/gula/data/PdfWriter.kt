package app.gula.data

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.graphics.withTranslation
import java.io.IOException
import java.io.OutputStream

/**
 * Writes an exported text to the file the system's save picker returned: as a PDF when [pdf],
 * else as plain text. Blocking: call it off the main thread.
 */
@Throws(IOException::class)
fun writeExport(context: Context, uri: Uri, text: String, pdf: Boolean) {
    val contentResolver = context.contentResolver
    if (pdf) {
        // Mode "wt" truncates existing content, so a shorter export leaves no old
        // bytes at the end. A null stream becomes an IOException, and use closes the
        // stream even if writing fails.
        val stream = contentResolver.openOutputStream(uri, "wt") ?: throw IOException("The file couldn't be opened")
        stream.use {
            writePdf(it, text)
        }
    } else {
        val stream = contentResolver.openOutputStream(uri, "wt") ?: throw IOException("The file couldn't be opened")
        stream.use {
            // Plain text is always written as UTF-8.
            it.write(text.toByteArray(Charsets.UTF_8))
        }
    }
}

/**
 * The suggested file name of an export. Example: label "  My Draft #2 " gives "Gula-My-Draft-2.txt",
 * as runs of other characters become one dash, edge dashes are cut and at most 40 characters are
 * kept. A label without letters or digits gives "Gula-PCR.pdf" for PDF.
 */
fun exportFileName(label: String, pdf: Boolean): String =
    "Gula-${label
        .trim()
        .replace(Regex("[^A-Za-z0-9]+"), "-")
        .trim('-')
        .take(40)
        .ifEmpty { "PCR" }}.${if (pdf) "pdf" else "txt"}"

@Throws(IOException::class)
fun writePdf(
    output: OutputStream,
    text: String,
) {
    val marginLeft = 54
    // A page of 612 by 792 points is US Letter at 72 points per inch. The 54 point margins
    // leave 504 points of text width.
    val usableWidth = 612 - 2 * marginLeft
    val document = PdfDocument()
    try {
        val body = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 11f
            color = Color.BLACK
        }
        val mark = TextPaint(body).apply {
            textSize = 9f
            color = Color.DKGRAY
        }
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, body, usableWidth)
            .setLineSpacing(0f, 1.15f)
            .build()
        // Pages break on line boundaries, so no line is cut between two pages, and the
        // page mark sits in a fixed band below the clipped text.
        val marginTop = marginLeft
        // 792 minus the 54 top margin minus 666 leaves a 72 point bottom band. The page
        // mark's baseline sits 27 points above the bottom edge, inside that band.
        val bodyHeight = 666
        var pageNumber = 0
        var line = 0
        while (line < layout.lineCount) {
            pageNumber++
            val page =
                document.startPage(
                    PdfDocument.PageInfo.Builder(612, 792, pageNumber).create(),
                )
            val topPx = layout.getLineTop(line)
            // The last line on a page is the final one whose bottom stays within 666 of
            // this page's first line top. A single line taller than that still gets a page
            // to itself.
            val lastLine = generateSequence(line) { it + 1 }.first {
                it + 1 >= layout.lineCount ||
                    layout.getLineBottom(it + 1) - topPx > bodyHeight
            }
            val canvas = page.canvas
            canvas.withTranslation(
                marginLeft.toFloat(),
                marginTop - topPx.toFloat(),
            ) {
                // The layout draws every line, so the clip keeps only this page's lines.
                // The translation above moves the first of them to the top margin.
                clipRect(0, topPx, usableWidth, layout.getLineBottom(lastLine))
                layout.draw(this)
            }
            canvas.drawText(
                "Page $pageNumber",
                marginLeft.toFloat(),
                792 - 27f,
                mark,
            )
            document.finishPage(page)
            line = lastLine + 1
        }
        document.writeTo(output)
    } finally {
        // The document is closed even when layout or writing throws.
        document.close()
    }
}
