/*
 * Draws a TrustBadge for the record's trustLevel() when composer.shouldExecute allows it for the
 * changed bits, and otherwise skips to the group end. The branches for variant 0, 1 and any other
 * value are identical, so the variant does not change the output.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.runtime.GapComposer

import app.gula.engine.contracts.ScenarioRecord

class FeedbackTrustBadge(
    val record: ScenarioRecord,
    val variant: Byte,
) : (Any?, Any?) -> Unit {
    override fun invoke(p0: Any?, p1: Any?) {
        // Both casts run before the variant is checked, and they throw if p0 is not a GapComposer
        // or p1 is not an Int.
        val composer = p0 as GapComposer
        val changed = p1 as Int
        when (variant.toInt()) {
            0 -> if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                TrustBadge(record.trustLevel(), null, composer, 0)
            } else {
                composer.skipToGroupEnd()
            }

            1 -> if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                TrustBadge(record.trustLevel(), null, composer, 0)
            } else {
                composer.skipToGroupEnd()
            }

            else -> if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                TrustBadge(record.trustLevel(), null, composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
