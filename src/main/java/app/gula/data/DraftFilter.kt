package app.gula.data

/** The drafts home's filter chips. */
enum class DraftFilter { ALL, CALLS, PRACTICE, COMPLETED }
