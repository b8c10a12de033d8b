package app.gula.engine.scenarios

import app.gula.engine.contracts.VitalsSnapshot

/**
 * The current vitals snapshot, the reason text for it, and the next snapshot.
 */
data class VitalsNow(
    val current: VitalsSnapshot?,
    val why: String?,
    val next: VitalsSnapshot?,
)
