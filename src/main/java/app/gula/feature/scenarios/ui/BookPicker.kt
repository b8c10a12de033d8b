package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.SearchHit

/** Picker state for choosing a book for a reference target. */
data class BookPicker(
  val target: RefTarget,
  val query: String,
  val hits: List<SearchHit>,
  val available: Boolean?,
  val searching: Boolean,
)
