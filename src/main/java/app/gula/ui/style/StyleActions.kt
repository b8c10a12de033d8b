package app.gula.ui.style

/**
 * onAddPastPcr takes source first, then text, and swapping them still compiles.
 */
data class StyleActions(
  val onSet: (role: StyleRole, style: ScoreStyle) -> Unit,
  val onAccept: (role: StyleRole) -> Unit,
  val onReject: (role: StyleRole) -> Unit,
  val onReset: () -> Unit,
  val onAddPastPcr: (source: String, text: String) -> Unit,
  val onDeletePastPcr: (id: Long) -> Unit,
  val onDeleteAllPastPcrs: () -> Unit,
)
