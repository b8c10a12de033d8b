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
