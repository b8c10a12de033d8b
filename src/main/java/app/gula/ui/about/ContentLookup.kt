/*
 * Wraps a string key and applies it in four ways: as an accessibility content description, as the
 * note on a copied FindingForm, and as the lookup value for one texts row and for the reviews of
 * that text. Both queries prepare a statement, bind the key to its single placeholder, resolve
 * column indexes by name and then step through the results. The statement is closed when the use
 * block ends. The caller supplies the connection, and the wrapper holds no state besides the key.
 */
package app.gula.ui.about

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import app.gula.engine.scenarios.FindingForm
import app.gula.feature.simplified.data.ReviewRow
import app.gula.feature.simplified.data.TextRow

internal class ContentLookup(
    val key: String,
)

@JvmName("invokeSemantics")
internal operator fun ContentLookup.invoke(semantics: SemanticsPropertyReceiver) {
    /**
     * Replaces any content description set earlier on this receiver with the key.
     */
    semantics.contentDescription = key
}

/**
 * Returns a copy in which only note is replaced by the key, and leaves the passed form as it was.
 */
@JvmName("invokeForm")
internal operator fun ContentLookup.invoke(form: FindingForm): FindingForm = form.copy(note = key)

// The feedback updates (withSecondField … withSixthField) moved to StringEdit.kt.

internal fun ContentLookup.loadText(db: SQLiteConnection): TextRow? = db.prepare("SELECT * FROM texts WHERE id = ?").use { s ->
    s.bindText(1, key)
    // Indexes are found by column name, so the code does not rely on the column order that SELECT
    // * returns.
    val i0 = (getColumnIndexOrThrow(s, "id"))
    val i1 = (getColumnIndexOrThrow(s, "packId"))
    val i2 = (getColumnIndexOrThrow(s, "documentKey"))
    val i3 = (getColumnIndexOrThrow(s, "chapterId"))
    val i4 = (getColumnIndexOrThrow(s, "sectionKey"))
    val i5 = (getColumnIndexOrThrow(s, "sectionIds"))
    val i6 = (getColumnIndexOrThrow(s, "mode"))
    val i7 = (getColumnIndexOrThrow(s, "schema"))
    val i8 = (getColumnIndexOrThrow(s, "json"))
    val i9 = (getColumnIndexOrThrow(s, "revision"))
    val i10 = (getColumnIndexOrThrow(s, "bookContentRevision"))
    val i11 = (getColumnIndexOrThrow(s, "ordinal"))
    val i12 = (getColumnIndexOrThrow(s, "contentHash"))
    val i13 = (getColumnIndexOrThrow(s, "title"))
    (s.step()).let { step ->
        if (step) {
            // Only the first matching row is read, and any further rows with the same id are
            // ignored.
            run {
                // Integer columns are read as Long and narrowed with toInt, which keeps only the
                // low 32 bits.
                TextRow(
                    id = s.getText(i0),
                    packId = s.getText(i1),
                    documentKey = s.getText(i2),
                    chapterId = s.getText(i3),
                    sectionKey = s.getText(i4),
                    sectionIds = s.getText(i5),
                    mode = s.getText(i6),
                    schema = s.getText(i7),
                    json = s.getText(i8),
                    revision = s.getLong(i9).toInt(),
                    bookContentRevision = s.getLong(i10).toInt(),
                    ordinal = s.getLong(i11).toInt(),
                    contentHash = s.getText(i12),
                    title = s.getText(i13),
                )
            }
        } else {
            // A key with no matching row gives null rather than an exception.
            null
        }
    }
}

/**
 * Ordering by at and then by id keeps reviews with equal at values in a fixed order, and a key
 * with no reviews gives an empty list.
 */
internal fun ContentLookup.loadReviews(db: SQLiteConnection): List<ReviewRow> = db.prepare("SELECT * FROM reviews WHERE textId = ? ORDER BY at, id").use { s ->
    s.bindText(1, key)
    buildList {
        val i0 = (getColumnIndexOrThrow(s, "id"))
        val i1 = (getColumnIndexOrThrow(s, "textId"))
        val i2 = (getColumnIndexOrThrow(s, "revision"))
        val i3 = (getColumnIndexOrThrow(s, "contentHash"))
        val i4 = (getColumnIndexOrThrow(s, "action"))
        val i5 = (getColumnIndexOrThrow(s, "findingKey"))
        val i6 = (getColumnIndexOrThrow(s, "anchorJson"))
        val i7 = (getColumnIndexOrThrow(s, "note"))
        val i8 = (getColumnIndexOrThrow(s, "at"))
        // Each step() that returns true moves to the next row, and the loop ends after the last
        // row.
        while (s.step()) {
            val _item: ReviewRow = run {
                // findingKey and anchorJson are checked with isNull because they may be NULL,
                // while the other columns are read without that check.
                ReviewRow(
                    id = s.getLong(i0),
                    textId = s.getText(i1),
                    revision = s.getLong(i2).toInt(),
                    contentHash = s.getText(i3),
                    action = s.getText(i4),
                    findingKey = if (s.isNull(i5)) null else s.getText(i5),
                    anchorJson = if (s.isNull(i6)) null else s.getText(i6),
                    note = s.getText(i7),
                    at = s.getLong(i8),
                )
            }
            add(_item)
        }
    }
}
