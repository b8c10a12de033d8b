package app.gula.data

import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.graphics.withTranslation
import java.io.IOException
import java.io.OutputStream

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
