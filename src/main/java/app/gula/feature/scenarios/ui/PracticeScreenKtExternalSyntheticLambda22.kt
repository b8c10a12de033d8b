/*
 * Composable column content for one ScenarioRecord. ClassId 0, 1 and 2 pass the record to
 * ProctorInstructions, PatientSummary and SampleHistory. Any other value lists vitals readings.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.ScenarioSex
import app.gula.engine.scenarios.heading
import app.gula.engine.scenarios.line

import java.util.Locale

import kotlin.math.roundToLong

class PracticeScreenKtExternalSyntheticLambda22(
    private val record: ScenarioRecord,
    // Selects which of the merged lambdas runs.
    private val classId: Byte
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        when (classId.toInt()) {
            0 -> ProctorInstructions(record) // moved to ProctorPane.kt
            1 -> PatientSummary(record) // moved to ProctorPane.kt
            2 -> SampleHistory(record) // moved to ProctorPane.kt
            else -> {
                (record.vitals + record.conditionChanges.mapNotNull { it.vitals })
                    .forEach {
                        // The readings are the record's own vitals, followed by the vitals of each
                        // condition change that has them, in list order. mapNotNull drops changes
                        // whose vitals are null. Each reading gets a heading row and a smaller
                        // detail row, so two readings give four Text rows.
                        Text(
                            text = heading(it),
                            style = MaterialTheme.typography.labelLarge
                        )
                        Text(
                            text = line(it),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
            }
        }
    }
}
