/*
 * Toggles a bookmark on one block. It collects the model's bookmark annotations whose anchors
 * locate to that block. If there are none, it adds a new anchored bookmark through the repository;
 * otherwise it deletes each match. A message then reports which path ran.
 */
package app.gula.feature.simplified.ui

import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.anchorFor
import app.gula.engine.simplified.locate
import app.gula.feature.simplified.data.AnnotationKind
import app.gula.feature.simplified.data.SectionContent

/*
 * Adds a bookmark at the given block, or removes every bookmark already on it.
 */
internal class ReaderViewModelToggleBookmark(
    private val model: ReaderViewModel,
    private val section: SectionContent,
    private val text: ReadingText,
    private val block: Int,
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Bookmarks without an anchor are never matched
        val existing = model.annotations.filter { note ->
            note.kind == AnnotationKind.BOOKMARK &&
                note.anchor?.locate(text)?.blockIndex == block
        }
        if (existing.isEmpty()) {
            model.repository.addBookmark(
                section.documentKey,
                section.sectionKey,
                anchorFor(text, block),
            )
            model.showMessage("Bookmarked.")
            return
        }

        // Several bookmarks can resolve to one block, and all of them are deleted, so one toggle
        // clears the block.
        for (note in existing) {
            model.repository.deleteAnnotation(note.id)
        }
        model.showMessage("Bookmark removed.")
    }
}
