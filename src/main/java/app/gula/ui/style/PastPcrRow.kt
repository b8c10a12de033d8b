package app.gula.ui.style

/**
 * copy and componentN follow this order, not the importedAt-second order of the public
 * constructor.
 */
data class PastPcrRow private constructor(
  val id: Long,
  val words: Int,
  val source: String,
  val importedAt: Long,
) {
  // Public constructor takes importedAt right after id.
  constructor(id: Long, importedAt: Long, words: Int, source: String) : this(id, words, source, importedAt)
}
