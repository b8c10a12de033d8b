package app.gula.engine.scenarios

/** How a book citation stands against the books on this tablet. */
enum class CitationState {
    /** Found in the book. */
    RESOLVED,
    /** The book is here but the cited passage isn't. */
    NOT_FOUND,
    /** The cited page isn't imported yet. */
    NOT_SCANNED,
    /** The book isn't on this tablet. */
    BOOK_NOT_AVAILABLE,
    /** The fictional sample book, which only examples cite. */
    EXAMPLE,
}

/** The words a citation's state shows under. */
val CitationState.label: String
    get() = when (this) {
        CitationState.RESOLVED -> "Found in the book"
        CitationState.NOT_FOUND -> "Passage not found in the book"
        CitationState.NOT_SCANNED -> "Page not imported yet"
        CitationState.BOOK_NOT_AVAILABLE -> "Book not on this tablet"
        CitationState.EXAMPLE -> "Fictional example book"
    }

/** Whether the book is here to open at the cited place. */
val CitationState.canOpen: Boolean
    get() = this == CitationState.RESOLVED || this == CitationState.NOT_FOUND
