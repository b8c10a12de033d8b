/*
 * Runs a fixed series of consistency checks over a ScenarioRecord and collects each problem as a
 * ScenarioIssue with a code, a CheckLevel, a free-text location and a message. validate builds a
 * single list through its local issue helper. The helpers findings, scope and sources receive that
 * helper as a function reference, so their reports land in the same list. skillReferences and
 * initialVitals are shared by several checks. Each vitals snapshot is also rebuilt as a one-set
 * VitalSet and passed to VitalValidator, whose severities are mapped onto CheckLevel. The list is
 * finally sorted by level, and the stable sort keeps the order in which issues were added within
 * each level.
 */
package app.gula.engine.scenarios

import app.gula.engine.contracts.ChangeTrigger
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.ProtocolStatus
import app.gula.engine.contracts.ScenarioClass
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.ScenarioSex
import app.gula.engine.contracts.SkillReference
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.contracts.VitalsSnapshot
import app.gula.engine.model.Certainty
import app.gula.engine.model.SourceSpan
import app.gula.engine.model.TextSource
import app.gula.engine.scenarios.CheckLevel.BLOCKS_APPROVAL
import app.gula.engine.scenarios.CheckLevel.NOTE
import app.gula.engine.scenarios.CheckLevel.REVIEW
import app.gula.engine.vitals.GlucoseUnit
import app.gula.engine.vitals.IssueSeverity
import app.gula.engine.vitals.SetBoundary
import app.gula.engine.vitals.TemperatureUnit
import app.gula.engine.vitals.VitalMeasurement
import app.gula.engine.vitals.VitalSet
import app.gula.engine.vitals.VitalValue.BloodGlucose
import app.gula.engine.vitals.VitalValue.BloodPressure
import app.gula.engine.vitals.VitalValue.Gcs
import app.gula.engine.vitals.VitalValue.HeartRate
import app.gula.engine.vitals.VitalValue.RespiratoryRate
import app.gula.engine.vitals.VitalValue.Spo2
import app.gula.engine.vitals.VitalValue.Temperature
import app.gula.engine.vitals.VitalValidator.validate as validateVitalSets
import app.gula.label
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Checks a scenario: catches missing pieces and anything
 * contradictory before the scenario is marked ready.
 */
object ScenarioValidator {

    /**
     * Checks a scenario and returns everything that needs attention.
     * An empty result means nothing to check.
     *
     * [catalog] is the tablet's category list. It decides whether a
     * scenario's category names are known.
     */
    fun validate(
        record: ScenarioRecord,
        catalog: CategoryCatalog,
    ): List<ScenarioIssue> = buildList {
        // Local helper through which every check, and every helper taking the four-argument
        // callback, appends to the list being built; the location is free text such as "Vitals:
        // <label>" naming where the problem sits.
        fun issue(code: IssueCode, level: CheckLevel, location: String, message: String) {
            add(ScenarioIssue(code, level, location, message))
        }

        // ---- overview ----
        if (record.title.isBlank()) issue(IssueCode.MISSING_TITLE, BLOCKS_APPROVAL, "Title", "The scenario has no title.")
        // isBlank treats whitespace-only text the same as empty text, so a dispatch of a few
        // spaces blocks approval just like "".
        if (record.dispatch.text.isBlank()) {
            issue(IssueCode.MISSING_DISPATCH, BLOCKS_APPROVAL, "Dispatch", "There is no dispatch text: the student view would be empty.")
        }
        if (record.patient.chiefComplaint.isBlank()) {
            issue(IssueCode.MISSING_CHIEF_COMPLAINT, BLOCKS_APPROVAL, "Patient", "The chief complaint is empty.")
        }
        if (record.hiddenDiagnosis.fieldImpression.isBlank()) {
            issue(IssueCode.MISSING_DIAGNOSIS, BLOCKS_APPROVAL, "Hidden diagnosis", "The underlying condition is empty.")
        }
        // A missing explanation only asks for review, unlike the blocking title, dispatch,
        // complaint and diagnosis checks above it.
        if (record.hiddenDiagnosis.explanation.isBlank()) {
            issue(IssueCode.MISSING_EXPLANATION, REVIEW, "Hidden diagnosis", "No explanation for the debrief: why do the findings point there?")
        }
        // The scene description is nullable; isNullOrBlank covers both null and whitespace.
        if (record.scene.description.isNullOrBlank()) {
            issue(IssueCode.MISSING_ANSWER, REVIEW, "Scene", "No scene description: the proctor has nothing to describe on arrival.")
        }
        // Checked only when a count is given: null passes as unstated, while 0 or a negative count
        // blocks approval.
        record.scene.patientCount?.let { if (it < 1) issue(IssueCode.PATIENT_COUNT, BLOCKS_APPROVAL, "Scene", "The number of patients must be at least 1.") }
        // The mechanism of injury is required only for TRAUMA; any other classification with a
        // null or blank mechanism passes.
        if (record.classification == ScenarioClass.TRAUMA && record.scene.mechanismOfInjury.isNullOrBlank()) {
            issue(IssueCode.MISSING_MECHANISM, REVIEW, "Scene", "A trauma scenario with no mechanism of injury written: the proctor can only say \"no information\".")
        }
        // Only an empty list is noted; a list holding blank entries passes this check.
        if (record.proctorInstructions.isEmpty()) {
            issue(IssueCode.NO_INSTRUCTIONS, NOTE, "Proctor instructions", "No instructions for the proctor beyond the answer sheet.")
        }
        // Each feedback field with a blank prompt gets its own issue, located by that field's id.
        record.feedbackFields.forEach { if (it.prompt.isBlank()) issue(IssueCode.INCOMPLETE_ITEM, BLOCKS_APPROVAL, "Feedback field ${it.id}", "The feedback field has no prompt.") }

        // ---- categories ----
        if (record.categories.isEmpty()) {
            // With no categories, the unknown-category and classification checks in the else
            // branch are skipped entirely.
            issue(IssueCode.NO_CATEGORY, REVIEW, "Categories", "No category: the scenario only appears when no category filter is used.")
        } else {
            // A category has to be one this tablet knows.
            record.categories.filterNot { catalog.bySlug.containsKey(it) }.forEach { tag ->
                issue(
                    IssueCode.UNKNOWN_CATEGORY, REVIEW, "Categories",
                    "\"$tag\" isn't a category on this tablet. Add it in Categories, or pick another.",
                )
            }
            // Patient groups are left out. Only when every known
            // category belongs to the other group, and none to OTHER,
            // is the classification questioned.
            val expectedGroup = if (record.classification == ScenarioClass.MEDICAL) CategoryGroup.MEDICAL else CategoryGroup.TRAUMA
            // Patient-group slugs are removed first, and slugs the catalog doesn't know drop out
            // through mapNotNull, so only groups of known categories remain, duplicates included.
            val knownGroups = record.categories
                .filterNot { it in BuiltInCategories.patientGroups }
                .mapNotNull { catalog.bySlug[it]?.group }
            // Example: a MEDICAL scenario tagged with two known TRAUMA categories gives [TRAUMA,
            // TRAUMA], which holds neither MEDICAL nor OTHER, so one issue is raised. Adding a
            // single MEDICAL or OTHER category silences it. If every tag is unknown or a patient
            // group, the list is empty and nothing is reported.
            if (knownGroups.isNotEmpty() &&
                expectedGroup !in knownGroups &&
                CategoryGroup.OTHER !in knownGroups
            ) {
                // The message names the group of the first entry in knownGroups, which by the
                // condition above is neither the expected group nor OTHER.
                issue(
                    IssueCode.CATEGORY_MISMATCH, REVIEW, "Categories",
                    "A ${record.classification.label.lowercase()} scenario with only ${knownGroups.first().label.lowercase()} categories. Check the classification.",
                )
            }
        }

        // ---- patient ----
        val age = record.patient.ageYears
        val sex = record.patient.sex
        // Age counts as given when either the numeric ageYears or the free ageText is filled.
        if (age == null && record.patient.ageText.isNullOrBlank()) {
            issue(IssueCode.MISSING_AGE, REVIEW, "Patient", "No age: the proctor can only say \"no information\".")
        }
        // Only the numeric age is range-checked; 0 and 120 both pass because the range is
        // inclusive.
        if (age != null && (age !in 0..120)) {
            issue(IssueCode.IMPOSSIBLE_AGE, BLOCKS_APPROVAL, "Patient", "An age of $age years isn't possible.")
        }
        // The weight is kept in kilograms and converted to pounds only for the upper threshold and
        // the message. Example: 320 kg × 2.20462… ≈ 705.48 lb, above 700, so a REVIEW issue reads
        // "705 lb" after rounding. 300 kg ≈ 661 lb passes silently.
        record.patient.weightKg?.let { value ->
            val lb = value * 2.20462262185
            // There is no else branch, so weights above 0 and up to 700 lb raise nothing.
            when {
                // A weight of zero or less is an error.
                value <= 0.0 -> issue(IssueCode.IMPLAUSIBLE_WEIGHT, BLOCKS_APPROVAL, "Patient", "The weight must be more than 0 lb.")
                // Above 700 lb only asks for a check.
                lb > 700.0 -> issue(
                    IssueCode.IMPLAUSIBLE_WEIGHT, REVIEW, "Patient",
                    "A weight of ${if (lb < 10.0) String.format(Locale.US, "%.1f", lb).removeSuffix(".0") else lb.roundToLong().toString()} lb is unusual. Check it.",
                )
            }
        }
        // The age-versus-category checks need the numeric age; a scenario with only ageText skips
        // them.
        if (age != null) {
            // The limit is inclusive: "pediatric" at 18 is flagged, at 17 it isn't.
            if ("pediatric" in record.categories && age >= 18) issue(IssueCode.AGE_CATEGORY_MISMATCH, REVIEW, "Categories", "Tagged pediatric, but the patient is $age.")
            // "geriatric" at 64 is flagged, at 65 it isn't.
            if ("geriatric" in record.categories && age < 65) issue(IssueCode.AGE_CATEGORY_MISMATCH, REVIEW, "Categories", "Tagged geriatric, but the patient is $age.")
        }

        // ---- SAMPLE ----
        // An obstetric category with a male patient is a contradiction.
        if (sex == ScenarioSex.MALE && record.categories.any { it == "obstetrics" || it == "childbirth" })
            // Only an explicit MALE sex triggers this; any other sex value with these slugs
            // passes.
            issue(IssueCode.SEX_CONTRADICTION, BLOCKS_APPROVAL, "Patient", "An obstetric scenario with a male patient.")

        // Age consistency between the dispatch text and the structured
        // patient data: a drift of more than 2 years → check (the
        // dispatch may state a caller's guess, so it's a hint, not
        // an error).
        run {
            val dispatch = record.dispatch.text
            // Takes one to three digits directly before an age word, so "45-year-old", "45 yo",
            // "45 y/o" and "45yr" all match; case is ignored.
            val ageWording = Regex("\\b(\\d{1,3})\\s*(?:-\\s*)?(?:years?[- ]old|year|yr|yo|y/o|y\\.o\\.)", RegexOption.IGNORE_CASE)
            // Only the first match in the dispatch is read; mismatch holds that age as an Int, or
            // null when there is no match.
            val mismatch = ageWording.find(dispatch)?.groupValues?.get(1)?.toIntOrNull()
            // Example: dispatch "62 year old" with a patient age of 65 differs by 3 and is
            // flagged; with 64 the difference is 2 and nothing is reported. Without a numeric age
            // the check is skipped.
            if (mismatch != null && age != null && abs(mismatch - age) > 2) {
                issue(IssueCode.DISPATCH_MISMATCH, REVIEW, "Dispatch", "Dispatch gives the age as $mismatch, the patient is $age. Intended (a caller's guess)?")
            }
            // Sex consistency: only when the dispatch wording points to
            // one sex alone and the structured sex is a different,
            // stated value.
            val femaleWording = Regex("\\b(female|woman|girl|lady)\\b", RegexOption.IGNORE_CASE)
            // Word boundaries keep "female" and "woman" from also matching here, because "male"
            // and "man" sit inside those words with no boundary before them.
            val maleWording = Regex("\\b(male|man|boy|gentleman)\\b", RegexOption.IGNORE_CASE)
            val mentionsFemale = femaleWording.containsMatchIn(dispatch)
            val mentionsMale = maleWording.containsMatchIn(dispatch)
            // When words of both sexes appear, or none, no sex is inferred and the comparison
            // below is skipped; for example, "woman" together with "boy" yields null.
            val fromText = when {
                mentionsFemale && !mentionsMale -> ScenarioSex.FEMALE
                mentionsMale && !mentionsFemale -> ScenarioSex.MALE
                else -> null
            }
            // A NOT_STATED structured sex is never contradicted; every other value is compared
            // with the inferred one.
            if (fromText != null && sex != ScenarioSex.NOT_STATED &&
                fromText != sex
            ) {
                // Both sexes are printed from their enum constant names, lowercased.
                issue(IssueCode.DISPATCH_MISMATCH, REVIEW, "Dispatch", "Dispatch names a ${fromText.name.lowercase()} patient, the patient details say ${sex.name.lowercase()}.")
            }
        }

        // Reported on its own, separately from the grouped history check below, under the
        // "Patient" location.
        if (record.patient.generalImpression.isNullOrBlank()) {
            issue(IssueCode.MISSING_ANSWER, REVIEW, "Patient", "No general impression: what does the student see on approach?")
        }
        // History the proctor must be able to answer: per field,
        // with a concrete location, not only "the history is incomplete".
        val history = record.patient.history
        // Each null or blank history field contributes its name. takeIf turns an empty list into
        // null, so at most one issue is raised, listing every gap, for example "allergies,
        // events".
        listOfNotNull(
            "signs and symptoms".takeIf { history.signsAndSymptoms.isNullOrBlank() },
            "allergies".takeIf { history.allergies.isNullOrBlank() },
            "medications".takeIf { history.medications.isNullOrBlank() },
            "past history".takeIf { history.pastHistory.isNullOrBlank() },
            "last oral intake".takeIf { history.lastOralIntake.isNullOrBlank() },
            "events".takeIf { history.events.isNullOrBlank() },
        ).takeIf { it.isNotEmpty() }?.let { missing ->
            issue(IssueCode.MISSING_ANSWER, REVIEW, "SAMPLE history", "No prepared answer for ${missing.joinToString()}: the proctor would have to say \"no information\".")
        }
        val opq = record.patient.opqrst
        // A wholly absent OPQRST block is only a NOTE, while a present block with some empty
        // fields is REVIEW.
        if (opq == null) {
            issue(IssueCode.MISSING_ANSWER, NOTE, "OPQRST", "No OPQRST answers. Fine when the complaint isn't pain or discomfort.")
        } else {
            // The same grouping as the history check: the missing OPQRST fields are joined into
            // one message.
            listOfNotNull(
                "onset".takeIf { opq.onset.isNullOrBlank() },
                "provocation".takeIf { opq.provocation.isNullOrBlank() },
                "quality".takeIf { opq.quality.isNullOrBlank() },
                "radiation".takeIf { opq.radiation.isNullOrBlank() },
                "severity".takeIf { opq.severity.isNullOrBlank() },
                "time".takeIf { opq.time.isNullOrBlank() },
            ).takeIf { it.isNotEmpty() }?.let { missing ->
                issue(IssueCode.MISSING_ANSWER, REVIEW, "OPQRST", "No prepared answer for ${missing.joinToString()}.")
            }
        }
        // A dose in the medication list is only flagged for review.
        history.medications?.let { meds ->
            if (DOSE.containsMatchIn(meds)) {
                // DOSE needs a number directly followed by a unit, so a text like "500 mg" matches
                // while a drug name alone doesn't. A null medications field skips the check.
                issue(IssueCode.DOSE_MENTIONED, REVIEW, "SAMPLE history", "The patient's medications include a dose. Check the medication and dose are real and fit the history.")
            }
        }

        // ---- vitals ----
        if (record.vitals.isEmpty()) {
            // With no scenario vitals, the initial-set, reassessment and jump checks are all
            // skipped. Condition-change vitals are still checked in the per-set loop further down.
            issue(IssueCode.NO_VITALS, BLOCKS_APPROVAL, "Vitals", "No vital signs: the proctor needs at least the initial set.")
        } else {
            // The initial set is the one with the lowest minute.
            val initial = initialVitals(record)!!
            // Only parameters that are missing (null or blank) are
            // reported.
            val missingInitial = listOfNotNull(
                "blood pressure".takeIf { initial.systolic == null },
                "pulse".takeIf { initial.pulse == null },
                "respirations".takeIf { initial.respirations == null },
                "SpO2".takeIf { initial.spo2Percent == null },
                "skin".takeIf { initial.skin.isNullOrBlank() },
                "pupils".takeIf { initial.pupils.isNullOrBlank() },
                "lung sounds".takeIf { initial.lungSounds.isNullOrBlank() },
                // Blood glucose is expected only for categories where
                // it usually matters.
                "blood glucose".takeIf {
                    // Glucose counts as present if either the numeric mg/dL value or the free text
                    // is filled. Even when both are missing, it is listed only if some category is
                    // in GLUCOSE_LIKELY.
                    initial.bloodGlucoseMgDl == null && initial.bloodGlucoseText.isNullOrBlank() &&
                        record.categories.any { it in GLUCOSE_LIKELY }
                },
                // The same for the GCS.
                "GCS".takeIf {
                    // GCS counts as present with a total or an eye score, so a set holding only
                    // verbal or motor scores is still listed for a GCS_LIKELY category.
                    initial.gcsTotal == null && initial.gcsEye == null &&
                        record.categories.any { it in GCS_LIKELY }
                },
            )
            // All missing items of the initial set go into one issue, located by that set's label.
            if (missingInitial.isNotEmpty()) {
                issue(IssueCode.INITIAL_VITAL_MISSING, REVIEW, "Vitals: ${initial.label}", "No prepared ${missingInitial.joinToString()}. If the student asks, the proctor can only say \"not obtained\".")
            }
            // A single set is fine when a condition change carries the
            // later vitals.
            if (record.vitals.size < 2 && (record.conditionChanges.isEmpty() || record.conditionChanges.all { it.vitals == null })) {
                // Fires for a single set only when there are no condition changes or none of them
                // carries vitals; one change with vitals is enough to suppress it.
                issue(IssueCode.NO_REASSESSMENT, REVIEW, "Vitals", "Only one set of vitals: prepare the reassessment values too, so the proctor never has to make them up.")
            }
            // Big jumps between consecutive sets need an explanation;
            // a later set labelled "after ..." counts as one.
            val sortedVitals = record.vitals.withIndex()
                .sortedWith(compareBy({ it.value.atMinute ?: 0 }, { it.index }))
                .map { it.value }
            // Sorted with the same rule as initialVitals (a null minute counts as 0, ties keep
            // list order), so each pair holds neighbouring sets in time. Only the later set's
            // label is searched for "after", ignoring case, and condition-change vitals take no
            // part.
            sortedVitals.zipWithNext().forEach { (before, after) ->
                if (after.label.contains("after", ignoreCase = true)) return@forEach
                // Thresholds are 30 for systolic and pulse, 10 for respirations, 6 for SpO2 and 3
                // for GCS, and reaching the threshold counts. Example: pulse 88 → 118 gives "pulse
                // 88 → 118"; 88 → 117 gives nothing. A value missing on either side skips that
                // parameter.
                val unexplained = listOfNotNull(
                    delta("systolic pressure", before.systolic, after.systolic, 30),
                    delta("pulse", before.pulse, after.pulse, 30),
                    delta("respirations", before.respirations, after.respirations, 10),
                    delta("SpO2", before.spo2Percent, after.spo2Percent, 6),
                    delta("GCS", before.gcsTotal, after.gcsTotal, 3),
                )
                // One issue per pair, located at the later set and listing every parameter that
                // jumped.
                if (unexplained.isNotEmpty()) {
                    issue(
                        IssueCode.UNEXPLAINED_CHANGE, REVIEW, "Vitals: ${after.label}",
                        "${unexplained.joinToString()} from \"${before.label}\" with nothing written to explain it. Use a condition change, or a label such as \"after oxygen\".",
                    )
                }
            }
        }
        // Every set, the scenario's own and the condition changes',
        // is checked on its own.
        (record.vitals.map { it to "Vitals: ${it.label}" } +
            record.conditionChanges.mapNotNull { ch -> ch.vitals?.let { it to "Change ${ch.id}: vitals" } })
            .forEach { (v, where) ->
                // Time and internal consistency.
                v.atMinute?.let { if (it < 0) issue(IssueCode.BAD_TIMING, BLOCKS_APPROVAL, where, "A time before the start of the call.") }
                // A pulse of exactly 0 with any systolic value blocks approval; a null pulse never
                // triggers this.
                if (v.pulse == 0 && v.systolic != null) issue(IssueCode.VITAL_CONTRADICTION, BLOCKS_APPROVAL, where, "No pulse, but a blood pressure.")
                // Any SpO2 value needs spo2Condition filled, whatever the percentage.
                if (v.spo2Percent != null && v.spo2Condition.isNullOrBlank()) {
                    issue(IssueCode.SPO2_CONDITION_MISSING, REVIEW, where, "Say what the SpO2 was taken on (room air or oxygen).")
                }
                // Pain scale is 0–10.
                v.painScale?.let { if (it !in 0..10) issue(IssueCode.VITAL_IMPLAUSIBLE, REVIEW, where, "Pain $it/10 is outside the scale.") }
                // The shared vital-sign checks run on the same values,
                // as a single first set.
                val kept = listOfNotNull(
                    v.systolic?.let { BloodPressure(it, v.diastolic, null) },
                    v.pulse?.let { HeartRate(it) },
                    v.respirations?.let { RespiratoryRate(it) },
                    v.spo2Percent?.let { Spo2(it, null) },
                    v.bloodGlucoseMgDl?.let { BloodGlucose(it.toDouble(), GlucoseUnit.MG_DL, null) },
                    v.temperatureF?.let { Temperature(it.toDouble(), TemperatureUnit.FAHRENHEIT) },
                    if (v.gcsTotal != null || v.gcsEye != null || v.gcsVerbal != null || v.gcsMotor != null) Gcs(v.gcsTotal, v.gcsEye, v.gcsVerbal, v.gcsMotor) else null,
                )
                // Each snapshot becomes its own one-element list with index 1 and boundary FIRST,
                // so the shared validator judges it alone, never against another set. Only
                // parameters present in the snapshot become measurements, all STATED with the
                // fixed SPAN. A diastolic value without a systolic one is dropped, because
                // BloodPressure is built only from systolic.
                val set = VitalSet(
                    index = 1,
                    boundary = SetBoundary.FIRST,
                    markers = emptyList(),
                    time = null,
                    measurements = kept.map { VitalMeasurement(it, SPAN, Certainty.STATED, null) },
                )
                // INFO is left out; the pain scale is already checked above.
                validateVitalSets(listOf(set)).forEach { i ->
                    val level = when (i.severity) { IssueSeverity.LIKELY_ERROR -> BLOCKS_APPROVAL; IssueSeverity.CHECK -> REVIEW; IssueSeverity.INFO -> return@forEach }
                    // INFO results have already returned in the line above. Messages starting with
                    // "Pain rated" are then skipped, so the pain scale is not reported twice.
                    if (i.message.startsWith("Pain rated")) return@forEach
                    // Nothing is changed here, so that sentence is dropped.
                    issue(IssueCode.VITAL_IMPLAUSIBLE, level, where, i.message.replace(" Gula has not changed it.", ""))
                }
            }
        // A patient with an initial GCS verbal of 2 or less shouldn't
        // have prepared statements without a word on when they apply.
        val initialV = initialVitals(record)
        // Uses the same selection rule as the initial set above; it is null when there are no
        // vitals, which skips the check.
        val initialVerbal = initialV?.gcsVerbal
        // Only the main findings are scanned, not those revealed by condition changes. A verbal
        // score of 1 or 2 together with any patient statement raises the issue.
        if (initialVerbal != null && initialVerbal <= 2 && record.findings.any { AnswerKind.of(it) == AnswerKind.PATIENT_STATEMENT }) {
            issue(IssueCode.SPEAKS_WHILE_UNRESPONSIVE, REVIEW, "Findings", "The patient has statements, but the initial GCS verbal is $initialVerbal. When can the patient talk?")
        }

        // ---- findings ----
        findings(record, ::issue)

        // ---- condition changes ----
        if (record.conditionChanges.size > 6) {
            // The note appears from the seventh change on; six or fewer pass.
            issue(IssueCode.MANY_CHANGES, NOTE, "Condition changes", "${record.conditionChanges.size} condition changes. Consider keeping the branching simpler.")
        }
        // Each change is checked on its own, and all its issues share the location "Change <id>".
        record.conditionChanges.forEach { ch ->
            val where = "Change ${ch.id}"
            if (ch.description.isBlank()) issue(IssueCode.INCOMPLETE_ITEM, BLOCKS_APPROVAL, where, "The change has no description for the proctor.")
            // A change counts as empty only when it has no findings, no vitals and no proctor cue;
            // any one of the three is enough.
            if (ch.findings.isEmpty() && ch.vitals == null && ch.proctorCue.isNullOrBlank())
                issue(IssueCode.EMPTY_CHANGE, REVIEW, where, "Nothing to reveal: add the new findings, vitals or what the proctor says.")
            // when over every trigger variant: a new variant MUST be decided
            // about here deliberately, instead of slipping past an `else`.
            when (val trigger = ch.trigger) {
                is ChangeTrigger.AfterMinutes -> {
                    if (trigger.minutes < 0) issue(IssueCode.BAD_TIMING, BLOCKS_APPROVAL, where, "A time before the start of the call.")
                }
                is ChangeTrigger.AfterIntervention -> {
                    // scope still runs on a blank intervention and adds an issue only when an
                    // advanced term is found in it.
                    if (trigger.intervention.isBlank()) issue(IssueCode.INCOMPLETE_ITEM, BLOCKS_APPROVAL, where, "Which intervention causes this change?")
                    scope(trigger.intervention, where, ::issue)
                }
                is ChangeTrigger.IfNotDone -> {
                    if (trigger.intervention.isBlank()) issue(IssueCode.INCOMPLETE_ITEM, BLOCKS_APPROVAL, where, "Which missed intervention causes this change?")
                    // byMinute is optional; only a given negative value is flagged.
                    if (trigger.byMinute != null && trigger.byMinute < 0) issue(IssueCode.BAD_TIMING, BLOCKS_APPROVAL, where, "A time before the start of the call.")
                    scope(trigger.intervention, where, ::issue)
                }
                is ChangeTrigger.ProctorDiscretion -> {
                    // A blank note here is only REVIEW, while a blank intervention in the two
                    // intervention triggers blocks approval.
                    if (trigger.note.isBlank()) issue(IssueCode.INCOMPLETE_ITEM, REVIEW, where, "Tell the proctor when to use this change.")
                }
            }
            // listOfNotNull drops a null proctor cue. The description and the cue are matched
            // separately, so a dose in both gives two issues.
            listOfNotNull(ch.description, ch.proctorCue).forEach {
                if (DOSE.containsMatchIn(it)) issue(IssueCode.DOSE_MENTIONED, REVIEW, where, "Mentions a dose. Check it against the cited passage and your protocol.")
            }
        }

        // ---- priorities ----
        if (record.expectedPriorities.isEmpty()) issue(IssueCode.NO_PRIORITIES, BLOCKS_APPROVAL, "Expected priorities", "No expected priorities: the proctor has no reference for the debrief.")
        // Priorities are located by their position (index + 1), not by their order field.
        record.expectedPriorities.forEachIndexed { index, p ->
            val where = "Priority ${index + 1}"
            if (p.description.isBlank()) issue(IssueCode.INCOMPLETE_ITEM, BLOCKS_APPROVAL, where, "The priority has no description.")
            // An order of 0 or below blocks approval; gaps or repeated order values aren't checked
            // here.
            if (p.order < 1) issue(IssueCode.INCOMPLETE_ITEM, BLOCKS_APPROVAL, where, "The order starts at 1.")
            // Example: "give 2 puffs" marked NOT_AN_INTERVENTION blocks approval; the same text
            // with any other protocol status only asks for review.
            if (DOSE.containsMatchIn(p.description)) {
                // A dose on a priority marked "not an intervention" is
                // treated as a mis-marked dose, not as an excused one.
                if (p.protocol == ProtocolStatus.NOT_AN_INTERVENTION) {
                    issue(IssueCode.DOSE_WITHOUT_SOURCE, BLOCKS_APPROVAL, where, "Mentions a dose but is marked \"not an intervention\". Mark it as an intervention and cite the passage the dose comes from.")
                } else {
                    issue(IssueCode.DOSE_MENTIONED, REVIEW, where, "Mentions a dose. Check it word for word against the cited passage and your local protocol.")
                }
            }
            if (p.protocol == ProtocolStatus.CONFIRMED_BY_LOCAL_PROTOCOL) {
                issue(IssueCode.PROTOCOL_CLAIM, NOTE, where, "Marked as confirmed by local protocol. Gula shows it as confirmed only when that protocol book is on this tablet.")
            }
            // Each description is scanned for advanced interventions whatever its dose result.
            scope(p.description, where, ::issue)
        }

        // ---- skills references: matching assessment type ----
        // References from the other sheet (medical ↔ trauma) than the
        // scenario's classification are pointed out.
        run {
            // The collected references may name the same step several times, from different parts
            // of the record.
            val refs = skillReferences(record)
            // Compares enum constant names, so it relies on the assessment type and ScenarioClass
            // sharing names; an assessment type whose name has no ScenarioClass counterpart always
            // counts as mismatched.
            val mismatched = refs.filter { it.assessmentType.name != record.classification.name }
            // Counted by distinct reference key.
            val mismatchKeys = mismatched.map { it.stableKey }.distinct()
            if (mismatchKeys.isNotEmpty()) {
                // Example: one distinct key in a MEDICAL scenario reads "1 skills step is from the
                // trauma sheet in a medical scenario". Every classification other than MEDICAL is
                // worded as if the other sheet were medical.
                issue(
                    IssueCode.SKILL_TYPE_MISMATCH, REVIEW, "Skills references",
                    "${mismatchKeys.size} skills step${if (mismatchKeys.size == 1) " is" else "s are"} from the ${if (record.classification == ScenarioClass.MEDICAL) "trauma" else "medical"} sheet in a ${record.classification.label.lowercase()} scenario.",
                )
            }
        }

        // ---- provenance ----
        sources(record, ::issue)
        // Runs after sources, so these issues are added last before the final sort; any other
        // origin adds nothing.
        when (record.provenance.origin) {
            // Added with add directly rather than through issue; the result is the same.
            ContentOrigin.FICTIONAL_EXAMPLE -> add(ScenarioIssue(IssueCode.EXAMPLE_CONTENT, BLOCKS_APPROVAL, "Scenario", "An example for trying the app. It isn't from your textbook and can't be approved."))
            // An AI draft asks for review only and doesn't block approval by itself.
            ContentOrigin.AI_DRAFT -> add(ScenarioIssue(IssueCode.AI_DRAFT, REVIEW, "Scenario", "Drafted with an AI model's help: check every fact against the cited passages."))
            else -> Unit
        }
    }.sortedBy { it.level }

    /** Typical dose writing: "100 mg", "0.4 ml", "50 mcg", "10 units". */
    internal val DOSE =
        Regex(
            """\b\d+(?:[.,]\d+)?\s*(?:mg|mcg|µg|ug|g|grams?|ml|cc|l/min|lpm|liters?\s+per\s+minute|units?|iu|meq|gtts|puffs?|sprays?|tablets?|tabs?)\b""",
            RegexOption.IGNORE_CASE,
        )

    /** Source span for the measurements built from a scenario's vitals. */
    private val SPAN = SourceSpan(TextSource.NOTES, 0, 0)

    /** The initial set: the lowest minute, the earlier entry on a tie. */
    fun initialVitals(record: ScenarioRecord): VitalsSnapshot? = record.vitals.withIndex().minWithOrNull(compareBy({ it.value.atMinute ?: 0 }, { it.index }))?.value

    /** Categories where a missing initial GCS is reported. */
    internal val GCS_LIKELY = setOf(
        "head-injury", "stroke-altered-mental-status", "seizures",
        "neurological", "narcotic-overdose", "toxicology",
        "alcohol-related", "multisystem-trauma",
    )

    /** A change of at least [threshold] between two values, as text; otherwise null. */
    fun delta(name: String, from: Int?, to: Int?, threshold: Int): String? = if (from != null && to != null && abs(to - from) >= threshold) "$name $from → $to" else null

    /** Checks every finding, the main ones and those revealed by condition changes. */
    fun findings(record: ScenarioRecord, add: (IssueCode, CheckLevel, String, String) -> Unit) {
        // Main findings are located by their id, change findings by change id plus finding id, so
        // equal finding ids in different changes stay distinguishable.
        val all = record.findings.map { it to "Finding ${it.id}" } +
            record.conditionChanges.flatMap { ch -> ch.findings.map { it to "Change ${ch.id}: finding ${it.id}" } }
        all.forEach { (f, where) ->
            if (f.area.isBlank() || f.finding.isBlank() || f.revealWhen.isBlank()) {
                // A single issue covers any combination of blank area, finding and revealWhen.
                add(IssueCode.INCOMPLETE_ITEM, BLOCKS_APPROVAL, where, "Every answer needs an area, what the student must do or ask, and what the proctor says.")
            }
            if (DOSE.containsMatchIn(f.finding)) add(IssueCode.DOSE_MENTIONED, REVIEW, where, "Mentions a dose. Check it against the cited passage.")
        }
        // AnswerKind.of decides which findings are clinical; every uncited finding location is
        // counted, including those inside condition changes.
        val uncited = all.filter { (f, _) -> AnswerKind.of(f).isClinical && f.references.isEmpty() }
        if (uncited.isNotEmpty()) {
            // Example: two uncited findings produce "2 clinical findings cite no passage of their
            // own (Finding 3, Change 2: finding 1)".
            add(
                IssueCode.FINDING_UNCITED, REVIEW, "Findings",
                "${uncited.size} clinical finding${if (uncited.size == 1) "" else "s"} cite no passage of ${if (uncited.size == 1) "its" else "their"} own (${uncited.joinToString { it.second }}). Check they match the passages the scenario cites.",
            )
        }
        // Only main findings count here, so a scenario whose findings all sit in condition changes
        // is still reported.
        if (record.findings.isEmpty()) {
            add(IssueCode.MISSING_ANSWER, REVIEW, "Findings", "No prepared findings: the proctor would have to improvise the exam.")
        }
    }

    /** Reports an intervention that is usually beyond EMT scope. */
    fun scope(text: String, where: String, add: (IssueCode, CheckLevel, String, String) -> Unit) {
        // Abbreviations are matched with case, so "IV" hits but "iv" doesn't. The words ignore
        // case and accept endings such as "intubated". Abbreviations are tried first, and only the
        // first hit is reported. With no hit, the function returns without calling add.
        val hit = ADVANCED_ABBREVIATIONS.find(text)?.value
            ?: ADVANCED_WORDS.find(text)?.value
            ?: return
        add(IssueCode.BEYOND_EMT_SCOPE, REVIEW, where, "Mentions \"$hit\", usually beyond EMT scope. Check it's within your school's EMT scope and local protocols (an EMT may assist, or call for ALS).")
    }

    /** Every skills reference the scenario names, in order. */
    fun skillReferences(record: ScenarioRecord): List<SkillReference> =
        record.skillsReferences +
            record.findings.mapNotNull { it.skill } +
            record.conditionChanges.flatMap { change ->
                change.findings.mapNotNull { it.skill }
            } +
            record.conditionChanges.mapNotNull {
                // Only the two intervention triggers carry a skill; every other trigger
                // contributes nothing.
                when (val t = it.trigger) {
                    is ChangeTrigger.AfterIntervention -> t.skill
                    is ChangeTrigger.IfNotDone -> t.skill
                    else -> null
                }
            } +
            record.expectedPriorities.mapNotNull { it.skill }

    /** Checks the scenario's citations. */
    fun sources(record: ScenarioRecord, add: (IssueCode, CheckLevel, String, String) -> Unit) {
        val refs = record.citations()
        // A fictional example may use the sample references.
        val exemplary = record.provenance.origin == ContentOrigin.FICTIONAL_EXAMPLE
        // No citations and an uncited diagnosis are separate issues, so a scenario without sources
        // gets both.
        if (refs.isEmpty()) add(IssueCode.NO_SOURCES, BLOCKS_APPROVAL, "Sources", "The scenario cites no textbook passage. Every scenario rests on the textbook; without a source it stays in review.")
        if (record.hiddenDiagnosis.references.isEmpty()) add(IssueCode.DIAGNOSIS_UNCITED, BLOCKS_APPROVAL, "Hidden diagnosis", "The underlying condition cites no textbook passage.")
        // Only a scenario that is not a fictional example and cites the document id
        // "fictional-sample-book" is blocked; fictional examples may cite it.
        if (!exemplary && refs.any { it.document.documentId == "fictional-sample-book" }) add(IssueCode.EXAMPLE_REFERENCE, BLOCKS_APPROVAL, "Sources", "Cites the fictional sample book, which only examples may use.")
        // The same rule for the skills references and the sample sheet.
        if (!exemplary) {
            val skillRefs = skillReferences(record)
            // The manual id "fictional-sample-sheet" plays the same role for skills sheets, and it
            // yields a single issue however many references name it.
            if (skillRefs.isNotEmpty() && skillRefs.any { it.manual.manualId == "fictional-sample-sheet" }) add(IssueCode.EXAMPLE_REFERENCE, BLOCKS_APPROVAL, "Skills references", "Names the fictional sample skills sheet, which only examples may use.")
        }
        // Counted by distinct citation key.
        val unverified = refs.filter { it.verification != VerificationStatus.OWNER_VERIFIED }.map { it.stableKey }.distinct()
        // Any status other than OWNER_VERIFIED counts as unchecked, and repeats are counted once
        // by stableKey. Example: three unverified citations, two sharing a key, read "2 cited
        // passages haven't been checked against the book yet".
        if (unverified.isNotEmpty()) add(IssueCode.SOURCE_UNVERIFIED, BLOCKS_APPROVAL, "Sources", "${unverified.size} cited passage${if (unverified.size == 1) " hasn't" else "s haven't"} been checked against the book yet.")
    }

    /** Abbreviations of interventions usually beyond EMT scope. */
    private val ADVANCED_ABBREVIATIONS = Regex("\\b(IV|IO|ETT|RSI)\\b")

    /** Words for interventions usually beyond EMT scope. */
    private val ADVANCED_WORDS = Regex("\\b(intravenous|intraosseous|intubat\\w*|endotracheal|cricothyr\\w*|needle decompression|chest decompression|thoracostomy|cardiover\\w*|transcutaneous pacing|external pacing)\\b", RegexOption.IGNORE_CASE)

    /** Categories where a missing initial blood glucose is reported. */
    private val GLUCOSE_LIKELY = setOf("diabetic", "stroke-altered-mental-status", "seizures", "neurological", "alcohol-related", "narcotic-overdose", "toxicology", "endocrine-other")
}
