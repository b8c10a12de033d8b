package app.gula.feature.simplified.ui

import app.gula.feature.simplified.data.Annotation

/*
 * Takes the latest annotations of the section and places them in the text.
 */
internal class ReaderViewModelListCollector(
    private val model: ReaderViewModel,
) : suspend (List<Annotation>) -> Unit {

    override suspend fun invoke(notes: List<Annotation>) {
        // The new list replaces the stored one wholesale, an empty one included.
        model.annotations = notes
        model.placeAnnotations()
    }
}
