package app.gula.data

/** The drafts home's filter chips, with the text each chip shows. */
enum class DraftFilter(val label: String) { ALL("All"), CALLS("Calls"), PRACTICE("Practice"), COMPLETED("Completed") }
