package app.gula.feature.simplified.data

import app.gula.engine.contracts.BookStructure
import app.gula.engine.simplified.OriginalSection

class OriginalSource {
    /**
     * Pairs the book's structure with the one section loaded from it.
     */
    data class Loaded(val structure: BookStructure, val section: OriginalSection)
}
