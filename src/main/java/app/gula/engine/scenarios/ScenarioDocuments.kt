/*
 * Builds plain-text exports of a ScenarioRecord. studentCardText keeps to the dispatch, while
 * proctorGuideText walks the whole record section by section. The private label helpers turn enum
 * values into words, section starts each block with a blank line and a title, and vitalsLine
 * condenses one vitals set into a single line. Each export builds into one StringBuilder, then
 * trims trailing whitespace and adds a single newline.
 */
package app.gula.engine.scenarios

import app.gula.engine.contracts.FeedbackKind
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.ScenarioSex
import app.gula.engine.contracts.TrustLevel
import app.gula.engine.contracts.VitalsSnapshot
import app.gula.label

/** The texts a scenario exports: the student card, the proctor guide and the practice feedback. */
object ScenarioDocuments {
    // Declared in the order of ScenarioDocuments$WhenMappings (feedback kind, sex, trust), which is
    // the class the build keeps for this object's enum switches.
    private fun kindLabel(kind: FeedbackKind) = when (kind) {
        // Shown in parentheses after each feedback question, so a checkbox question ends in "(yes
        // or no)".
        FeedbackKind.CHECKBOX -> "yes or no"
        FeedbackKind.RATING -> "rating 1 to 5"
        FeedbackKind.TEXT -> "written answer"
    }

    /**
     * NOT_STATED maps to null, so the age, sex and weight line in the patient section leaves sex
     * out instead of printing a placeholder.
     */
    private fun sexLabel(sex: ScenarioSex) = when (sex) {
        ScenarioSex.FEMALE -> "female"
        ScenarioSex.MALE -> "male"
        ScenarioSex.NOT_STATED -> null
    }

    /**
     * Gives the single line under the guide's heading that says how the record's sources stand.
     */
    private fun trustLabel(trust: TrustLevel) = when (trust) {
        TrustLevel.VERIFIED_SOURCE -> "Sources: checked against the book"
        TrustLevel.UNVERIFIED_SOURCE -> "Sources: not checked against the book"
        TrustLevel.UNSUPPORTED_DRAFT -> "Sources: none cited"
        TrustLevel.EXAMPLE -> "Sources: fictional example"
    }

    /**
     * Writes an empty line before the title, so every section is set off from the text before it.
     */
    @JvmStatic
    fun section(builder: StringBuilder, title: String) {
        builder.appendLine().appendLine(title)
    }

    /** Student card with the dispatch information only. */
    fun studentCardText(record: ScenarioRecord): String {
        // Only these dispatch fields, the id and the difficulty reach the card.
        val id = record.id
        val difficulty = record.difficulty
        val dispatch = record.dispatch
        val text = dispatch.text
        val locationType = dispatch.locationType
        val timeOfDay = dispatch.timeOfDay
        // The card holds only the dispatch text, difficulty and optional location and
        // time; the diagnosis and findings are left out.
        val builder = StringBuilder("GULA PRACTICE CALL: STUDENT CARD\nFictional practice scenario. Not a real patient or call.\n\n")
        // The id and the difficulty label are joined by a middle dot.
        builder.append("Scenario " + id + " \u00b7 " + difficulty.label)
        builder.append("\n\nDISPATCH\n")
        builder.append(text)
        builder.append('\n')
        // Location and time lines are left out when null.
        if (locationType != null) {
            builder.append("Location: " + locationType)
            builder.append('\n')
        }
        if (timeOfDay != null) {
            builder.append("Time of day: " + timeOfDay)
            builder.append('\n')
        }
        // This closing line is always written, so the card never ends right after the dispatch
        // lines.
        builder.append("\nYour proctor gives you everything else as you assess the patient.\n")
        // Same trailing-newline rule as the feedback export.
        return builder.toString().trimEnd() + "\n"
    }

    /** Everything the proctor needs to run the scenario, the hidden parts included. */
    fun proctorGuideText(record: ScenarioRecord, catalog: CategoryCatalog, stage: AuthoringStage): String {
        val builder = StringBuilder("GULA PRACTICE CALL: PROCTOR GUIDE\nFictional practice scenario. Not a real patient or call. Don't show this to the student.\n\n")
        // The header names the title, id and revision, for example "Scenario: Chest pain (c-01,
        // revision 3)".
        builder.appendLine("Scenario: " + record.title + " (" + record.id + ", revision " + record.version.revision + ")")
        builder.appendLine(record.classification.label + " \u00b7 " + record.difficulty.label + " \u00b7 " + stage.label)
        // Category slugs are turned into labels through the catalog. The line is left out when the
        // record has no categories.
        if (record.categories.isNotEmpty()) builder.appendLine("Categories: " + record.categories.joinToString(transform = catalog::labelFor))
        builder.appendLine(trustLabel(record.trustLevel()))
        section(builder, "DISPATCH (read to the student)")
        builder.appendLine(record.dispatch.text)
        record.dispatch.locationType?.let { builder.appendLine("Location: $it") }
        record.dispatch.timeOfDay?.let { builder.appendLine("Time of day: $it") }

        val scene = record.scene
        // The SCENE section appears only if at least one of these five fields is set. An empty
        // hazards or resources list counts as unset.
        if (scene.description != null || scene.hazards.isNotEmpty() || scene.mechanismOfInjury != null ||
            scene.patientCount != null || scene.resourcesNeeded.isNotEmpty()
        ) {
            section(builder, "SCENE")
            scene.description?.let { builder.appendLine(it) }
            if (scene.hazards.isNotEmpty()) builder.appendLine("Hazards: " + scene.hazards.joinToString())
            scene.mechanismOfInjury?.let { builder.appendLine("Mechanism of injury: $it") }
            scene.patientCount?.let { builder.appendLine("Patients: $it") }
            if (scene.resourcesNeeded.isNotEmpty()) builder.appendLine("Resources needed: " + scene.resourcesNeeded.joinToString())
        }

        val patient = record.patient
        section(builder, "PATIENT")
        val sex = sexLabel(patient.sex)
        // A numeric age takes precedence over the free-text age. For example, age 34, FEMALE and
        // weight 70 give "34 years · female · 70 kg". The line is skipped when all three are
        // missing.
        val age = patient.ageYears?.let { "$it years" } ?: patient.ageText
        listOfNotNull(age, sex, patient.weightKg?.let { "$it kg" }).takeIf { it.isNotEmpty() }?.let { builder.appendLine(it.joinToString(" \u00b7 ")) }
        builder.appendLine("Chief complaint: " + patient.chiefComplaint)
        patient.generalImpression?.let { builder.appendLine("General impression: $it") }
        val history = patient.history
        // Each history row, and each OPQRST row below, is written only when its value is non-null,
        // in this fixed order.
        listOf(
            "Signs and symptoms" to history.signsAndSymptoms,
            "Allergies" to history.allergies,
            "Medications" to history.medications,
            "Past history" to history.pastHistory,
            "Last oral intake" to history.lastOralIntake,
            "Events" to history.events,
        ).forEach { (name, value) -> if (value != null) builder.appendLine("$name: $value") }
        patient.opqrst?.let { opqrst ->
            listOf(
                "Onset" to opqrst.onset,
                "Provocation" to opqrst.provocation,
                "Quality" to opqrst.quality,
                "Radiation" to opqrst.radiation,
                "Severity" to opqrst.severity,
                "Time" to opqrst.time,
            ).forEach { (name, value) -> if (value != null) builder.appendLine("$name: $value") }
        }

        // The diagnosis block is always written, unlike the optional sections after it.
        section(builder, "UNDERLYING CONDITION (hidden from the student)")
        builder.appendLine(record.hiddenDiagnosis.fieldImpression)
        builder.appendLine(record.hiddenDiagnosis.explanation)

        if (record.findings.isNotEmpty()) {
            section(builder, "FINDINGS (give each when the student earns it)")
            // Each finding carries its reveal condition, so the proctor sees when to give it out.
            for (finding in record.findings) builder.appendLine("- " + finding.area + ": " + finding.finding + " (when: " + finding.revealWhen + ")")
        }
        if (record.vitals.isNotEmpty()) {
            section(builder, "VITALS")
            for (vitals in record.vitals) builder.appendLine(vitalsLine(vitals))
        }
        if (record.proctorInstructions.isNotEmpty()) {
            section(builder, "PROCTOR INSTRUCTIONS")
            for (instruction in record.proctorInstructions) builder.appendLine("- $instruction")
        }
        if (record.conditionChanges.isNotEmpty()) {
            section(builder, "CONDITION CHANGES")
            // Each change opens with its trigger in words from describe. Its findings, vitals and
            // cue follow, indented beneath it.
            for (change in record.conditionChanges) {
                builder.appendLine(describe(change.trigger) + ": " + change.description)
                for (finding in change.findings) builder.appendLine("  - " + finding.area + ": " + finding.finding)
                change.vitals?.let { builder.appendLine("  " + vitalsLine(it)) }
                change.proctorCue?.let { builder.appendLine("  Proctor: $it") }
            }
        }
        if (record.expectedPriorities.isNotEmpty()) {
            section(builder, "EXPECTED PRIORITIES")
            // The priorities are sorted by their order field rather than list position, so the
            // printed numbers run upward.
            for (priority in record.expectedPriorities.sortedBy { it.order }) {
                builder.appendLine(priority.order.toString() + ". " + priority.description + (if (priority.critical) " (critical)" else ""))
            }
        }
        if (record.feedbackFields.isNotEmpty()) {
            section(builder, "FEEDBACK QUESTIONS")
            for (field in record.feedbackFields) builder.appendLine("- " + field.prompt + " (" + kindLabel(field.kind) + ")")
        }
        // Each cited book passage is listed once, in citation order.
        val references = ScenarioSourceCheck.citationUses(record).map { it.first }.distinctBy { it.stableKey }
        if (references.isNotEmpty()) {
            section(builder, "SOURCES")
            for (reference in references) builder.appendLine("- " + ReferenceLabels.full(reference))
        }
        // Trailing blank lines from the last section are trimmed, so the guide ends in exactly one
        // newline.
        return builder.toString().trimEnd() + "\n"
    }

    /**
     * A missing diastolic prints as "P". A glucose number takes precedence over the meter text, so
     * at most one BGL item appears, and absent values drop out. For example, a set labelled
     * Initial at minute 5 gives "Initial (minute 5): BP 120/80, pulse 88".
     */
    private fun vitalsLine(vitals: VitalsSnapshot): String = vitals.label + (vitals.atMinute?.let { " (minute $it)" } ?: "") + ": " +
        listOfNotNull(
            vitals.systolic?.let { "BP $it/" + (vitals.diastolic ?: "P") },
            vitals.pulse?.let { "pulse $it" + (vitals.pulseQuality?.let { q -> " $q" } ?: "") },
            vitals.respirations?.let { "resp $it" + (vitals.respiratoryQuality?.let { q -> " $q" } ?: "") },
            vitals.spo2Percent?.let { "SpO2 $it%" },
            vitals.bloodGlucoseMgDl?.let { "BGL $it mg/dL" } ?: vitals.bloodGlucoseText?.let { "BGL $it" },
            vitals.temperatureF?.let { "temp $it °F" },
            vitals.skin?.let { "skin $it" },
            vitals.pupils?.let { "pupils $it" },
            vitals.lungSounds?.let { "lungs $it" },
            vitals.capillaryRefill?.let { "cap refill $it" },
            vitals.painScale?.let { "pain $it/10" },
            vitals.gcsTotal?.let { "GCS $it" },
        ).joinToString(", ")
}
