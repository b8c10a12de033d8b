/*
 * Draws highlight rectangles for page marks and holds a database command that rewrites one
 * annotation's text and update time. Drawing scales fractional coordinates by the current draw
 * size. The command runs as a function of a SQLite connection and binds values in placeholder
 * order.
 */
package app.gula.feature.library.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.sqlite.SQLiteConnection

// Mark coordinates are fractions of the page size.
internal fun DrawScope.drawPageMarks(marks: List<PageMark>, searchColor: Color, markColor: Color) {
    for (mark in marks) {
        // Search marks use searchColor and every other kind uses markColor; a left of 0.25 on an
        // 800 px width starts at x 200.
        drawRect(
            color = if (mark.kind == MarkKind.SEARCH) searchColor else markColor,
            topLeft = Offset(size.width * mark.left, size.height * mark.top),
            size = Size(size.width * mark.width, size.height * mark.height)
        )
    }
}

internal class UpdateAnnotationText(
    private val text: String,
    private val updatedAt: Long,
    private val annotationId: Long
) : Function1<SQLiteConnection, Unit> {
    override fun invoke(db: SQLiteConnection) {
        db.prepare("UPDATE annotations SET text = ?, updatedAt = ? WHERE id = ?").let { st ->
            try {
                st.bindText(1, text)
                st.bindLong(2, updatedAt)
                st.bindLong(3, annotationId)
                // One step runs the update; an id with no matching row changes nothing.
                st.step()
            } finally {
                // Closing in finally releases the statement even when binding or stepping throws.
                st.close()
            }
        }
    }
}
