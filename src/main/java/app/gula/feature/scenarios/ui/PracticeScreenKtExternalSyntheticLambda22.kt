package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.ScenarioSex

import java.util.Locale

import kotlin.math.roundToLong
import kotlin.uuid.UuidKt

/**
 * classId 0 lists proctor instructions, 1 the patient summary, 2 the history, and any other value
 * the vitals.
 */
class PracticeScreenKtExternalSyntheticLambda22(
    private val record: ScenarioRecord,
    // Selects which of the merged lambdas runs.
    private val classId: Byte
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        when (classId.toInt()) {
            0 -> {
                // One bullet line per instruction; an empty list draws nothing.
                record.proctorInstructions.forEach {
                    Text(
                        "• " + it,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            1 -> {
                val patient = record.patient
                LabeledLine(
                    "Age",
                    patient.ageYears?.let {
                        // Years are shown as a whole number with the age text in brackets, for
                        // example "42 years (adult)". With no years, only the age text is passed.
                        it.toInt().toString() + " years" + (patient.ageText?.let { " ($it)" } ?: "")
                    } ?: patient.ageText)
                val sex = when (patient.sex) {
                    ScenarioSex.FEMALE -> "Female"
                    ScenarioSex.MALE -> "Male"
                    // Not stated passes null instead of a word.
                    ScenarioSex.NOT_STATED -> null
                }
                LabeledLine(
                    "Sex",
                    sex
                )
                patient.weightKg?.let {
                    // Weight is stored in kilograms and shown in pounds.
                    val lbs = it.toDouble() * 2.20462262185
                    LabeledLine(
                        "Weight",
                        (if (lbs < 10) {
                            String.format(Locale.US, "%.1f", lbs).removeSuffix(".0")
                        } else {
                            lbs.roundToLong().toString()
                        }) + " lb"
                    )
                }
                LabeledLine("Chief complaint", patient.chiefComplaint)
                LabeledLine("On approach", patient.generalImpression)
            }
            2 -> {
                record.patient.history.let { history ->
                    LabeledLine("Signs and symptoms", history.signsAndSymptoms)
                    LabeledLine("Allergies", history.allergies)
                    LabeledLine("Medications", history.medications)
                    LabeledLine("Past history", history.pastHistory)
                    LabeledLine("Last oral intake", history.lastOralIntake)
                    LabeledLine("Events", history.events)
                }
            }
            else -> {
                (record.vitals + record.conditionChanges.mapNotNull { it.vitals })
                    .forEach {
                        Text(
                            text = UuidKt.heading(it),
                            style = MaterialTheme.typography.labelLarge
                        )
                        Text(
                            text = UuidKt.line(it),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
            }
        }
    }
}
