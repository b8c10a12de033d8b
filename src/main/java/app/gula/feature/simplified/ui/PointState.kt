package app.gula.feature.simplified.ui

import app.gula.engine.contracts.SafetyKind
import app.gula.engine.simplified.CoverageState
import app.gula.engine.simplified.PointKind

/**
 * One answer point as the screen shows it: the statement, its coverage, its blocks, and an optional
 * [safety] kind.
 */
data class PointState(
    val id: String,
    val kind: PointKind,
    val statement: String,
    val coverage: CoverageState,
    val blocks: List<Int>,
    val safety: SafetyKind?,
)
