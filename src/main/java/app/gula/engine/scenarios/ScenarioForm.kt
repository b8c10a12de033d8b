/*
 * Converts a scenario record into an editable text form and back: `of` flattens a record into
 * strings and selections, and `toRecord` parses them again. Parsing goes through small readers
 * (`readInt`, `readDouble`, `text`) and per-item builders. They all append to one shared error
 * list and carry on rather than stop at the first problem, so one call reports every bad field.
 * Builders return null for items that fail, and `attempt` turns an `IllegalArgumentException` from
 * a constructor into an error in the same way. The assembled record is returned only when that
 * list stays empty; the add methods return copies holding one new blank item with a fresh id.
 */
package app.gula.engine.scenarios

import app.gula.engine.contracts.AssessmentFinding
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ChangeTrigger
import app.gula.engine.contracts.ConditionChange
import app.gula.engine.contracts.ExpectedPriority
import app.gula.engine.contracts.FeedbackField
import app.gula.engine.contracts.FeedbackKind
import app.gula.engine.contracts.Opqrst
import app.gula.engine.contracts.PatientDetails
import app.gula.engine.contracts.ProtocolStatus
import app.gula.engine.contracts.SampleHistory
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
    val priorities: List<PriorityForm>,
    val feedbackFields: List<FeedbackFieldForm>,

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

    // Moved from ScenarioLambdas branches 20–24: the form with one more change, priority, finding,
    // vitals set or feedback question.
    // The next change id is the highest numeric suffix after "c", plus one. Ids without a
    // numeric suffix count as 0. For example, c1, c4 and x give c5, and an empty list
    // gives c1. Gaps left by removed ids are never reused.
    fun addChange(): ScenarioForm =
        let { f -> f.copy(changes = f.changes + ChangeForm(("c" + (f.changes.map { it.id }.maxOfOrNull { it.removePrefix("c").toIntOrNull() ?: 0 }?.plus(
                                              1
                                            ) ?: 1)), TriggerKind.PROCTOR, "", "", "", "", null, "", "", emptyList(), null)) }

    /**
     * The new priority's order text is the list size plus one, so with three priorities it is "4".
     * It starts as a non-intervention with no skill, references or protocol source.
     */
    fun addPriority(): ScenarioForm =
        let { f -> f.copy(priorities = f.priorities + PriorityForm(
                                          (f.priorities.size + 1).toString(),
                                          "",
                                          false,
                                          false,
                                          null,
                                          emptyList(),
                                          null,
                                        )) }

    /**
     * Uses `nextFindingId`, which takes the lowest free number across the form's findings and
     * every change's findings. So f1 and f3 in use give f2, unlike change ids, which always go
     * past the highest.
     */
    fun addFinding(): ScenarioForm =
        let { f -> f.copy(findings = f.findings + FindingForm(
                                          f.nextFindingId(),
                                          "",
                                          "",
                                          "",
                                          null,
                                          emptyList(),
                                        )) }

    /**
     * Only the id is passed, so every other `VitalsForm` field takes its default. Ids already held
     * by change steps' vitals sets are skipped as well.
     */
    fun addVitals(): ScenarioForm =
        let { f -> f.copy(vitals = f.vitals + VitalsForm(
                                          f.nextVitalsId(),
                                        )) }

    /**
     * Question ids follow the same rule as change ids with the prefix "q": q2 and q7 give q8, and
     * no questions give q1. A new question starts as free text with an empty prompt.
     */
    fun addQuestion(): ScenarioForm =
        let { f -> f.copy(feedbackFields = f.feedbackFields + FeedbackFieldForm(
                                          ("q" + (f.feedbackFields.map { it.id }.maxOfOrNull { it.removePrefix("q").toIntOrNull() ?: 0 }?.plus(
                                              1
                                            ) ?: 1)),
                                          "",
                                          FeedbackKind.TEXT,
                                        )) }

    /** [change] with one more finding, its id counted over the whole form (moved from DraftDaoImplExternalSyntheticLambda6 branch 17). */
    fun addFinding(change: ChangeForm): ChangeForm {
        val findings = change.findings
        // The id is drawn from the whole form, not only from this change, so it cannot repeat a
        // top-level finding's id or another step's finding id.
        val findingId = nextFindingId()
        return change.copy(findings = findings + FindingForm(findingId, "", "", "", null, emptyList()))
    }

    /**
     * The record this form describes, or every per-field error found in one pass. Errors name
     * the item they belong to (a finding, vitals set, change or question by its id; "patient",
     * "scene" or "scenario" otherwise).
     */
    fun toRecord(): FormResult {
        // One list collects every error. Each reader and builder below appends to it and carries
        // on, so a form with a bad age and a bad vitals set reports both.
        val errors = mutableListOf<FormError>()
        // An age outside 0..130 is reported but still returned. So 140 adds an error, and the form
        // is rejected at the end rather than here.
        val age = readInt(errors, "patient", "Age", ageYears, 0..130)
        // Weight is typed in pounds and stored in kilograms: 150 becomes 150 × 0.45359237 ≈ 68.04
        // kg. A blank field gives null.
        val weight = readDouble(errors, "patient", "Weight", weightLb)?.let { it * KG_PER_LB }
        // A null age or weight, from a blank or unreadable field, is passed on into the patient
        // details as null.
        val patient = patientDetails(age, weight)
        // Any whole number is accepted for the count, since no range is given; a blank field gives
        // null.
        val count = readInt(errors, "scene", "The patient count", patientCount)
        // Findings and vitals are reported under their own ids, so each message points at the item
        // that was edited. Items that fail are left out of the built lists.
        val builtFindings = findings.mapNotNull { buildFinding(errors, it, it.id) }
        val builtVitals = vitals.mapNotNull { buildVitals(errors, it, it.id) }
        // Each change also validates its nested findings and vitals, and reports them under each
        // nested item's own id.
        val builtChanges = changes.mapNotNull { change -> buildChange(errors, change) }
        val builtPriorities = priorities.mapNotNull { priority -> buildPriority(errors, priority) }
        // A question's id and trimmed prompt go straight to `FeedbackField`, and any construction
        // error is filed under the question id.
        val builtFields = feedbackFields.mapNotNull { field ->
            attempt(errors, field.id) { FeedbackField(field.id, field.prompt.trim(), field.kind) }
        }
        // Tags may be separated by commas or line breaks; "a, b", a blank line, then "c" gives a,
        // b and c, with blanks dropped.
        val tagList = tags.split(',', '\n').mapNotNull { it.text() }
        // The record is built even when earlier errors exist, so its own constructor checks are
        // reported in the same pass under "scenario".
        val record = attempt(errors, "scenario") {
            ScenarioRecordBuilder(this, tagList, patient, count, builtFindings, builtVitals, builtChanges, builtPriorities, builtFields)()
        }
        // A record is returned only when no error was recorded at all. A non-null record built
        // from out-of-range numbers is therefore still rejected.
        return if (errors.isEmpty() && record != null) `FormResult$Ok`(record) else `FormResult$Invalid`(errors)
    }

    /** Moved from CrashReportScreenKtExternalSyntheticLambda1 branch 13. */
    private fun patientDetails(age: Int?, weight: Double?): PatientDetails {
        // The chief complaint stays a trimmed string even when blank, while every other text here
        // becomes null when blank through `text`.
        val form = this
                return PatientDetails(
                    age,
                    text(form.ageText),
                    form.sex,
                    weight,
                    form.chiefComplaint.trim().toString(),
                    text(form.generalImpression),
                    SampleHistory(
                        text(form.signsAndSymptoms),
                        text(form.allergies),
                        text(form.medications),
                        text(form.pastHistory),
                        text(form.lastOralIntake),
                        text(form.events)
                    ),
                    if (form.useOpqrst) {
                        // OPQRST is stored only while its switch is on. Each of its six texts then
                        // becomes null when blank, even if all of them are.
                        Opqrst(
                            text(form.onset),
                            text(form.provocation),
                            text(form.quality),
                            text(form.radiation),
                            text(form.severity),
                            text(form.time)
                        )
                    } else {
                        // With the switch off, any OPQRST text still in the form is left out of
                        // the record but kept in the form.
                        null
                    }
                )
    }

    /**
     * Only the fields of the chosen trigger kind are read, and fields of other kinds are ignored.
     * So a minute left over from AFTER_MINUTES is dropped after switching to PROCTOR.
     */
    private fun buildChange(errors: MutableList<FormError>, form: ChangeForm): ConditionChange? {
        val field = form.id
        val change = when (form.trigger) {
            TriggerKind.AFTER_MINUTES -> {
                // A blank minute needs its own message here, because `readInt` returns null for
                // blank input without reporting anything.
                if (form.minutes.isBlank()) errors += FormError(field, "say after how many minutes it happens")
                // A minute outside 0..600 is reported but still builds the trigger. A non-number
                // gives null, and the whole change is then left out.
                readInt(errors, field, "The minute", form.minutes, 0..600)?.let { ChangeTrigger.AfterMinutes(it) }
            }
            TriggerKind.AFTER_INTERVENTION -> ChangeTrigger.AfterIntervention(form.intervention.trim(), form.triggerSkill)
            TriggerKind.IF_NOT_DONE ->
                ChangeTrigger.IfNotDone(form.intervention.trim(), readInt(errors, field, "The minute", form.byMinute, 0..600), form.triggerSkill)
            TriggerKind.PROCTOR -> ChangeTrigger.ProctorDiscretion(form.note.trim())
        }
        // Nested findings and vitals are checked before the early return below, so their errors
        // are still reported when the trigger itself failed.
        val changes = form.findings.mapNotNull { buildFinding(errors, it, it.id) }
        val previousVitals = form.vitals?.let { buildVitals(errors, it, it.id) }
        // A null trigger has already produced an error above, so the change is dropped without
        // adding another.
        if (change == null) return null
        // Moved from MainActivityKtLambda2 branch 6.
        return attempt(errors, field) {
                // Unlike the cue, a blank description is kept as an empty string, not null.
                val narrative = form.description.trim().toString()
                // 空白的提示记成 null
                val cue = form.cue.trim().toString()
                // Returns the ConditionChange instead of Unit. The narrative is the description
                // with outer whitespace trimmed, so " pale " is stored as "pale". The id is copied
                // unchanged from the form.
                ConditionChange(
                    form.id,
                    change,
                    narrative,
                    changes,
                    previousVitals,
                    if (cue.isEmpty()) null else cue,
                )
        }
    }

    /**
     * Errors are filed under "priority" plus the order text as typed, for example "priority 2",
     * because priorities carry no id.
     */
    private fun buildPriority(errors: MutableList<FormError>, form: PriorityForm): ExpectedPriority? {
        val field = "priority ${form.order}"
        // An order that is not a whole number is reported, and the priority is left out.
        val order = readInt(errors, field, "The order", form.order) ?: return null
        // An intervention is confirmed exactly when a local protocol is cited for it.
        val protocol = when {
            // The intervention switch is checked first, so a non-intervention that still has a
            // protocol source counts as NOT_AN_INTERVENTION.
            !form.intervention -> ProtocolStatus.NOT_AN_INTERVENTION
            form.protocolSource != null -> ProtocolStatus.CONFIRMED_BY_LOCAL_PROTOCOL
            else -> ProtocolStatus.NOT_CONFIRMED
        }
        // The protocol source is stored only for interventions. For a non-intervention, `takeIf`
        // gives null, so an old source left in the form is dropped.
        return attempt(errors, field) {
            ExpectedPriority(order, form.description.trim(), protocol, form.critical, form.skill, form.references,
                form.protocolSource.takeIf { form.intervention })
        }
    }

    companion object {
        /**
         * Kilograms in one international pound. It converts typed pounds for storage and stored
         * kilograms back for display.
         */
        private const val KG_PER_LB = 0.45359237

        /**
         * Lets `patientDetails` write `text(form.x)` for the `String.text` extension.
         */
        private fun text(value: String): String? = value.text()

        /** The form that edits [record]: its values as text and selections. */
        fun of(record: ScenarioRecord): ScenarioForm {
            // Every nullable value becomes an empty string, and line lists are joined with line
            // breaks, so `toRecord` reads them back as the same values. Tags are joined with ", "
            // and split again on commas.
            val patient = record.patient
            val history = patient.history
            val opqrst = patient.opqrst
            // Weight is shown rounded to whole pounds: 70 kg gives 154, which reads back as about
            // 69.85 kg.
            return ScenarioForm(
                base = record,
                title = record.title,
                classification = record.classification,
                difficulty = record.difficulty,
                categories = record.categories,
                tags = record.tags.joinToString(", "),
                dispatchText = record.dispatch.text,
                locationType = record.dispatch.locationType.orEmpty(),
                timeOfDay = record.dispatch.timeOfDay.orEmpty(),
                sceneDescription = record.scene.description.orEmpty(),
                hazards = record.scene.hazards.joinToString("\n"),
                mechanism = record.scene.mechanismOfInjury.orEmpty(),
                patientCount = record.scene.patientCount?.toString().orEmpty(),
                resources = record.scene.resourcesNeeded.joinToString("\n"),
                ageYears = patient.ageYears?.toString().orEmpty(),
                ageText = patient.ageText.orEmpty(),
                sex = patient.sex,
                weightLb = patient.weightKg?.let { Math.round(it / KG_PER_LB).toString() }.orEmpty(),
                chiefComplaint = patient.chiefComplaint,
                generalImpression = patient.generalImpression.orEmpty(),
                signsAndSymptoms = history.signsAndSymptoms.orEmpty(),
                allergies = history.allergies.orEmpty(),
                medications = history.medications.orEmpty(),
                pastHistory = history.pastHistory.orEmpty(),
                lastOralIntake = history.lastOralIntake.orEmpty(),
                events = history.events.orEmpty(),
                useOpqrst = opqrst != null,
                onset = opqrst?.onset.orEmpty(),
                provocation = opqrst?.provocation.orEmpty(),
                quality = opqrst?.quality.orEmpty(),
                radiation = opqrst?.radiation.orEmpty(),
                severity = opqrst?.severity.orEmpty(),
                time = opqrst?.time.orEmpty(),
                diagnosis = record.hiddenDiagnosis.fieldImpression,
                explanation = record.hiddenDiagnosis.explanation,
                diagnosisReferences = record.hiddenDiagnosis.references,
                findings = record.findings.map(::findingForm),
                vitals = record.vitals.map(::vitalsForm),
                instructions = record.proctorInstructions.joinToString("\n"),
                changes = record.conditionChanges.map(::changeForm),
                priorities = record.expectedPriorities.map {
                    // The intervention switch is on for any protocol status other than
                    // NOT_AN_INTERVENTION, so both NOT_CONFIRMED and CONFIRMED_BY_LOCAL_PROTOCOL
                    // map to true.
                    PriorityForm(it.order.toString(), it.description, it.protocol != ProtocolStatus.NOT_AN_INTERVENTION,
                        it.critical, it.skill, it.references, it.protocolSource)
                },
                feedbackFields = record.feedbackFields.map { FeedbackFieldForm(it.id, it.prompt, it.kind) },
                textbookReferences = record.textbookReferences,
                skillsReferences = record.skillsReferences,
            )
        }

        /**
         * Finding texts are copied as stored; they are trimmed only when `buildFinding` reads them
         * back.
         */
        private fun findingForm(f: AssessmentFinding) = FindingForm(f.id, f.area, f.finding, f.revealWhen, f.skill, f.references)

        /**
         * The `when` has no else branch, so it must name every `ChangeTrigger` subtype. Each kind
         * fills only its own text fields and leaves the rest empty.
         */
        private fun changeForm(c: ConditionChange): ChangeForm {
            val t = c.trigger
            val kind = when (t) {
                is ChangeTrigger.AfterMinutes -> TriggerKind.AFTER_MINUTES
                is ChangeTrigger.AfterIntervention -> TriggerKind.AFTER_INTERVENTION
                is ChangeTrigger.IfNotDone -> TriggerKind.IF_NOT_DONE
                is ChangeTrigger.ProctorDiscretion -> TriggerKind.PROCTOR
            }
            // Intervention and skill exist on both `AfterIntervention` and `IfNotDone`, so each is
            // taken from whichever of the two the trigger is. Other kinds get an empty
            // intervention and a null skill.
            return ChangeForm(
                c.id, kind,
                (t as? ChangeTrigger.AfterMinutes)?.minutes?.toString().orEmpty(),
                (t as? ChangeTrigger.AfterIntervention)?.intervention ?: (t as? ChangeTrigger.IfNotDone)?.intervention.orEmpty(),
                (t as? ChangeTrigger.IfNotDone)?.byMinute?.toString().orEmpty(),
                (t as? ChangeTrigger.ProctorDiscretion)?.note.orEmpty(),
                (t as? ChangeTrigger.AfterIntervention)?.skill ?: (t as? ChangeTrigger.IfNotDone)?.skill,
                c.description, c.proctorCue.orEmpty(), c.findings.map(::findingForm), c.vitals?.let(::vitalsForm),
            )
        }

        /**
         * Glucose shows the mg/dL number when one is stored and the free text otherwise. So 105
         * gives "105", and a text reading such as "high" is shown as stored.
         */
        private fun vitalsForm(v: VitalsSnapshot) = VitalsForm(
            id = v.id, label = v.label, atMinute = v.atMinute.str(), systolic = v.systolic.str(),
            diastolic = v.diastolic.str(), byPalpation = v.bpByPalpation, pulse = v.pulse.str(),
            pulseQuality = v.pulseQuality.orEmpty(), respirations = v.respirations.str(),
            respiratoryQuality = v.respiratoryQuality.orEmpty(), spo2 = v.spo2Percent.str(),
            spo2Condition = v.spo2Condition.orEmpty(), glucose = v.bloodGlucoseMgDl?.toString() ?: v.bloodGlucoseText.orEmpty(),
            temperatureF = v.temperatureF.str(), skin = v.skin.orEmpty(), pupils = v.pupils.orEmpty(),
            lungSounds = v.lungSounds.orEmpty(), capillaryRefill = v.capillaryRefill.orEmpty(), pain = v.painScale.str(),
            gcsEye = v.gcsEye.str(), gcsVerbal = v.gcsVerbal.str(), gcsMotor = v.gcsMotor.str(), gcsTotal = v.gcsTotal.str(),
        )

        /**
         * Null becomes an empty string, so an unrecorded reading shows as a blank field.
         */
        private fun Any?.str(): String = this?.toString().orEmpty()

        /** Lowest [prefix]+index id, counting from 1, that isn't in [used]. */
        private fun next(prefix: String, used: List<String>): String {
            // Scans upward from 1, so gaps are filled: f1 and f3 in use give f2, and an empty list
            // gives f1.
            val taken = used.toHashSet()
            var index = 1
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
            block()
        } catch (e: IllegalArgumentException) {
            // Only the text before the first ": " is kept, so "Title is required: got blank" is
            // shown as "Title is required". A null message becomes "isn't valid".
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
            // Blank input returns before any error is added. Every `readInt` field is therefore
            // optional unless the caller checks for blank itself, as `buildChange` does for
            // minutes.
            if (text.isEmpty()) return null
            val value = text.toIntOrNull()
            if (value == null) {
                errors += FormError(field, "$name must be a whole number")
                return null
            }
            // With the range 0..600, an input of 700 adds "The minute must be between 0 and 600"
            // and still returns 700.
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
            // A comma is read as a decimal point, so "98,6" gives 98.6.
            val text = raw.trim().replace(',', '.')
            if (text.isEmpty()) return null
            // No range is checked for decimals; any parseable number is returned.
            return text.toDoubleOrNull() ?: run {
                errors += FormError(field, "$name must be a number")
                null
            }
        }

        /**
         * Every reading is parsed even when the label is missing, so one pass lists the label
         * error together with any bad numbers.
         */
        private fun buildVitals(
            errors: MutableList<FormError>,
            block: VitalsForm,
            field: String,
        ): VitalsSnapshot? {
            val label = block.label.trim()
            if (label.isEmpty()) errors += FormError(field, "give the set a label (\"initial\", \"on reassessment\")")
            val glucoseText = block.glucose.trim()
            val minute = readInt(errors, field, "The minute", block.atMinute, 0..600)
            // Systolic, pulse and respirations have no range, so any whole number passes.
            val systolicValue = readInt(errors, field, "Systolic", block.systolic)
            // The palpation toggle wins over the stale diastolic field.
            val diastolicValue = if (block.byPalpation) {
                null
            } else {
                readInt(errors, field, "Diastolic", block.diastolic)
            }
            // This is reported even though the diastolic is ignored above, so leftover diastolic
            // text still keeps the record from being built.
            if (block.byPalpation && block.diastolic.isNotBlank()) {
                errors += FormError(field, "a palpated pressure has no diastolic")
            }
            val pulse = readInt(errors, field, "Pulse", block.pulse)
            val respirations = readInt(errors, field, "Respirations", block.respirations)
            // The ranges follow each scale: SpO2 0..100, pain 0..10, GCS eye 1..4, verbal 1..5,
            // motor 1..6 and total 3..15.
            val spo2 = readInt(errors, field, "SpO2", block.spo2, 0..100)
            val temperature = readDouble(errors, field, "Temperature", block.temperatureF)
            val pain = readInt(errors, field, "Pain", block.pain, 0..10)
            val gcsEye = readInt(errors, field, "GCS eye", block.gcsEye, 1..4)
            val gcsVerbal = readInt(errors, field, "GCS verbal", block.gcsVerbal, 1..5)
            val gcsMotor = readInt(errors, field, "GCS motor", block.gcsMotor, 1..6)
            val gcsTotal = readInt(errors, field, "GCS total", block.gcsTotal, 3..15)

            // An unlabelled set is dropped only after all its errors are recorded; the label error
            // above already explains why.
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

        /**
         * Handles errors the same way as `attempt`, written out inline. Texts are trimmed, but
         * blank ones are passed on as empty strings, not null.
         */
        private fun buildFinding(
            errors: MutableList<FormError>,
            finding: FindingForm,
            field: String,
        ): AssessmentFinding? = try {
            AssessmentFinding(
                id = finding.id,
                area = finding.area.trim(),
                finding = finding.finding.trim(),
                revealWhen = finding.revealWhen.trim(),
                skill = finding.skill,
                references = finding.references,
            )
        } catch (e: IllegalArgumentException) {
            errors += FormError(field, e.message?.substringBefore(": ") ?: "isn't valid")
            null
        }
    }
}

/** A form text as a record value: trimmed, and null when blank. */
internal fun String.text(): String? = trim().ifEmpty { null }

/** A form text of one item a line as record values: each line trimmed, blank lines left out. */
internal fun String.lineItems(): List<String> = lines().mapNotNull { it.text() }
