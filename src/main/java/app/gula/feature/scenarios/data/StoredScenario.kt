package app.gula.feature.scenarios.data

import app.gula.engine.contracts.ScenarioRecord

/** Stored scenario row: [record] may be null, and [problem] holds an optional
 *  message about the row. */
data class StoredScenario(
  val id: String,
  val revision: Int,
  val record: ScenarioRecord?,
  val problem: String?,
)
