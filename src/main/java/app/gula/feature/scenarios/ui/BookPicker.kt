package app.gula.feature.scenarios.ui

/** Picker state for choosing a book for a reference target. */
data class BookPicker(
  val target: RefTarget,
  val query: String,
  val hits: List<Any>,
  val available: Boolean?,
  val searching: Boolean,
)
