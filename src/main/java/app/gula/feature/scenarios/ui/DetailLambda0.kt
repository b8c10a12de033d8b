package app.gula.feature.scenarios.ui

import app.gula.data.observePastPcr
import app.gula.storageGate

/** Lambda used by the scenario detail screen; [classId] picks which guarded task it starts. */
internal class DetailLambda0(
    private val model: DetailViewModel,
    private val function: (Any?) -> Unit,
    private val classId: Byte,
) : () -> Unit {
    override fun invoke() {
        // A classId of 0 starts the past-PCR observer. Every other value starts the storage gate.
        // Both run through model.guarded.
        when (classId) {
            0.toByte() -> {
                model.guarded(observePastPcr(model, function, null, 14, false))
            }

            else -> {
                model.guarded(storageGate(model, function, null, 12))
            }
        }
    }
}
