package app.gula.engine.scenarios

import app.gula.engine.contracts.AssessmentFinding
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.Difficulty
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.ScenarioSex
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.VitalsSnapshot

/**
 * Editable scenario state, held as text and simple selections.
 *
 * The helpers below turn its fields into [ScenarioRecord] values or into
 * per-field [FormError]s. Construction failures inside the record types
 * (`require`d invariants) are caught and reported the same way, so the
 * form never shows a raw exception.
 */
data class ScenarioForm(
    val base: ScenarioRecord,

    // Dispatch & scene
    val title: String,
    val classification: ScenarioClass,
    val difficulty: Difficulty,
    val categories: List<String>,
    val tags: String,
    val dispatchText: String,
    val locationType: String,
    val timeOfDay: String,
    val sceneDescription: String,
    val hazards: String,
    val mechanism: String,
    val patientCount: String,
    val resources: String,

    // Patient
    val ageYears: String,
    val ageText: String,
    val sex: ScenarioSex,
    val weightLb: String,
    val chiefComplaint: String,
    val generalImpression: String,
    val signsAndSymptoms: String,
    val allergies: String,
    val medications: String,
    val pastHistory: String,
    val lastOralIntake: String,
    val events: String,

    // OPQRST
    val useOpqrst: Boolean,
    val onset: String,
    val provocation: String,
    val quality: String,
    val radiation: String,
    val severity: String,
    val time: String,

    // Hidden diagnosis
    val diagnosis: String,
    val explanation: String,
    val diagnosisReferences: List<BookReference>,

    // Findings by area
    val findings: List<FindingForm>,

    // Vitals sets
    val vitals: List<VitalsForm>,

    // Expected instructions
    val instructions: String,

    // Change-of-state steps and feedback rules
    val changes: List<ChangeForm>,
    val priorities: List<String>,
    val feedbackFields: List<String>,

    // References
    val textbookReferences: List<BookReference>,
    val skillsReferences: List<SkillReference>,
) {
    /** Next free `f<n>` id, counting findings in the form and its steps. */
    fun nextFindingId(): String =
        next("f", findings.map { it.id } + changes.flatMap { change -> change.findings.map { it.id } })

    /** Next free `v<n>` id, counting vitals sets in the form and its steps. */
    fun nextVitalsId(): String =
        next("v", vitals.map { it.id } + changes.mapNotNull { it.vitals?.id })

    companion object {
        /** Lowest [prefix]+index id, counting from 1, that isn't in [used]. */
        private fun next(prefix: String, used: List<String>): String {
            // A hash set keeps each probe cheap however many ids are taken.
            val taken = used.toHashSet()
            var index = 1
            // Gaps are reused: with f1 and f3 taken, this gives f2. Duplicate ids in [used] make
            // no difference.
            while ("$prefix$index" in taken) index++
            return "$prefix$index"
        }

        /**
         * Runs [block] and reports a thrown construction error (the
         * record types' `require` messages) against [field]. Returns
         * null on failure.
         */
        private fun <T> attempt(
            errors: MutableList<FormError>,
            field: String,
            block: () -> T,
        ): T? = try {
            // Only IllegalArgumentException, which `require` throws, is turned into a form error.
            // Any other exception propagates.
            block()
        } catch (e: IllegalArgumentException) {
            // Only the text before the first ": " is kept, so a `require` message like "x must be
            // set: detail" shows as "x must be set"; a message without ": " is kept whole, and a
            // null message becomes "isn't valid".
            errors += FormError(field, e.message?.substringBefore(": ") ?: "isn't valid")
            null
        }

        /**
         * Reads an optional whole number: blank gives null, a non-number
         * is reported and gives null, and a value outside [range] is
         * reported but still returned.
         */
        private fun readInt(
            errors: MutableList<FormError>,
            field: String,
            name: String,
            raw: String,
            range: IntRange? = null,
        ): Int? {
            val text = raw.trim()
            // A blank field is optional and adds no error.
            if (text.isEmpty()) return null
            val value = text.toIntOrNull()
            if (value == null) {
                errors += FormError(field, "$name must be a whole number")
                return null
            }
            // The out-of-range value is still returned, so the record is built from what was typed
            // and the error list carries the complaint.
            if (range != null && value !in range) {
                errors += FormError(field, "$name must be between ${range.first} and ${range.last}")
            }
            return value
        }

        private fun readDouble(
            errors: MutableList<FormError>,
            field: String,
            name: String,
            raw: String,
        ): Double? {
            // A decimal comma is accepted, so "98,6" reads as 98.6.
            val text = raw.trim().replace(',', '.')
            if (text.isEmpty()) return null
            return text.toDoubleOrNull() ?: run {
                errors += FormError(field, "$name must be a number")
                null
            }
        }

        private fun buildVitals(
            errors: MutableList<FormError>,
            block: VitalsForm,
            field: String,
        ): VitalsSnapshot? {
            val label = block.label.trim()
            if (label.isEmpty()) errors += FormError(field, "give the set a label (\"initial\", \"on reassessment\")")
            // Glucose is never reported as an error. "120" becomes the number 120, and "HI"
            // becomes free text.
            val glucoseText = block.glucose.trim()
            val minute = readInt(errors, field, "The minute", block.atMinute, 0..600)
            val systolicValue = readInt(errors, field, "Systolic", block.systolic)
            // The palpation toggle wins over the stale diastolic field.
            val diastolicValue = if (block.byPalpation) {
                null
            } else {
                readInt(errors, field, "Diastolic", block.diastolic)
            }
            // The diastolic text is ignored once palpation is on, but leftover text is still
            // flagged so it doesn't look as if it had been saved.
            if (block.byPalpation && block.diastolic.isNotBlank()) {
                errors += FormError(field, "a palpated pressure has no diastolic")
            }
            val pulse = readInt(errors, field, "Pulse", block.pulse)
            val respirations = readInt(errors, field, "Respirations", block.respirations)
            val spo2 = readInt(errors, field, "SpO2", block.spo2, 0..100)
            val temperature = readDouble(errors, field, "Temperature", block.temperatureF)
            val pain = readInt(errors, field, "Pain", block.pain, 0..10)
            val gcsEye = readInt(errors, field, "GCS eye", block.gcsEye, 1..4)
            val gcsVerbal = readInt(errors, field, "GCS verbal", block.gcsVerbal, 1..5)
            val gcsMotor = readInt(errors, field, "GCS motor", block.gcsMotor, 1..6)
            // The total is range-checked on its own. It isn't compared with the eye, verbal and
            // motor scores here.
            val gcsTotal = readInt(errors, field, "GCS total", block.gcsTotal, 3..15)

            // This return comes after every reading above, so one pass reports all bad fields of
            // the set, not just the missing label.
            if (label.isEmpty()) return null
            return attempt(errors, field) {
                VitalsSnapshot(
                    id = block.id,
                    label = label,
                    atMinute = minute,
                    systolic = systolicValue,
                    diastolic = diastolicValue,
                    bpByPalpation = block.byPalpation,
                    pulse = pulse,
                    pulseQuality = block.pulseQuality.text(),
                    respirations = respirations,
                    respiratoryQuality = block.respiratoryQuality.text(),
                    spo2Percent = spo2,
                    spo2Condition = block.spo2Condition.text(),
                    bloodGlucoseMgDl = glucoseText.toIntOrNull(),
                    // Free text when the reading isn't a whole number.
                    bloodGlucoseText = if (glucoseText.toIntOrNull() == null) glucoseText.text() else null,
                    temperatureF = temperature,
                    skin = block.skin.text(),
                    pupils = block.pupils.text(),
                    lungSounds = block.lungSounds.text(),
                    capillaryRefill = block.capillaryRefill.text(),
                    painScale = pain,
                    gcsEye = gcsEye,
                    gcsVerbal = gcsVerbal,
                    gcsMotor = gcsMotor,
                    gcsTotal = gcsTotal,
                )
            }
        }

        private fun buildFinding(
            errors: MutableList<FormError>,
            finding: FindingForm,
            field: String,
        ): AssessmentFinding? = try {
            // Text fields are trimmed. The skill and references are passed on as they are.
            AssessmentFinding(
                id = finding.id,
                area = finding.area.trim(),
                finding = finding.finding.trim(),
                revealWhen = finding.revealWhen.trim(),
                skill = finding.skill,
                references = finding.references,
            )
        } catch (e: IllegalArgumentException) {
            // Errors are reported the same way as in [attempt].
            errors += FormError(field, e.message?.substringBefore(": ") ?: "isn't valid")
            null
        }
    }
}

/** A form text as a record value: trimmed, and null when blank. */
internal fun String.text(): String? = trim().ifEmpty { null }
