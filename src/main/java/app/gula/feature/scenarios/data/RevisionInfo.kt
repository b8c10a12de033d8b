package app.gula.feature.scenarios.data

import app.gula.engine.contracts.ReviewStatus

/** Une révision figée, sans son script. */
data class RevisionInfo(
  val revision: Int,
  val savedAt: Long,
  val note: String?,
  /** Statut de relecture de la révision, null s'il n'est pas connu. */
  val status: ReviewStatus?,
)
