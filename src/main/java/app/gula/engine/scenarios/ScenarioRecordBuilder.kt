package app.gula.engine.scenarios

import app.gula.engine.contracts.AssessmentFinding
import app.gula.engine.contracts.DispatchInfo
import app.gula.engine.contracts.HiddenDiagnosis
import app.gula.engine.contracts.PatientDetails
import app.gula.engine.contracts.SceneDetails
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.VitalsSnapshot

/**
 * Assembles a [ScenarioRecord] from the form's base record and the
 * values already validated from the form.
 */
private class ScenarioRecordBuilder(
    private val form: ScenarioForm,
    private val tagList: List<String>,
    private val patient: PatientDetails,
    private val patientCount: Int?,
    private val findings: List<AssessmentFinding>,
    private val vitals: List<VitalsSnapshot>,
    private val changes: List<StateChange>,
    private val priorities: List<String>,
    private val feedbackFields: List<String>,
) {
    /**
     * Declared as `invoke` so a builder instance can be called like a function. Each call builds a
     * new record from the same inputs.
     */
    operator fun invoke(): ScenarioRecord {
        val base = form.base
        // Fields of [base] not set below are carried over unchanged. Categories are de-duplicated
        // in their first-seen order, and the other lists are used as given, already validated by
        // the caller.
        return base.copy(
            title = form.title.trim(),
            classification = form.classification,
            categories = form.categories.distinct(),
            tags = tagList,
            difficulty = form.difficulty,
            dispatchInformation = DispatchInfo(
                text = form.dispatchText.trim(),
                locationType = form.locationType.text(),
                timeOfDay = form.timeOfDay.text(),
            ),
            hiddenDiagnosis = HiddenDiagnosis(
                diagnosis = form.diagnosis.trim(),
                explanation = form.explanation.trim(),
                validationSources = form.diagnosisReferences,
            ),
            patientDetails = patient,
            sceneDetails = SceneDetails(
                sceneDescription = form.sceneDescription.text(),
                hazards = form.hazards.lines(),
                mechanismOfInjuryOrIllnessSeverity = form.mechanism.text(),
                dispatchedPersonnel = patientCount,
                factorsNeededForCare = form.resources.lines(),
            ),
            assessmentFindings = findings,
            vitalsSnapshots = vitals,
            aidneyExpectedInstructions = form.instructions.lines(),
            changeOfStateRules = changes,
            priorities = priorities,
            feedbackValidationFields = feedbackFields,
            textbookReferences = form.textbookReferences,
            skillsReferences = form.skillsReferences,
        )
    }
}
