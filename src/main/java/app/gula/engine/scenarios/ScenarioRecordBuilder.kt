/*
 * Builds the saved scenario by copying the form's base record and replacing only the fields the
 * form edits, so every field not named here keeps the base record's value. `ScenarioForm.toRecord`
 * creates it with values it has already parsed and calls it once through `invoke`. The remaining
 * plain texts are trimmed, nulled or split into lists here.
 */
package app.gula.engine.scenarios

import app.gula.engine.contracts.AssessmentFinding
import app.gula.engine.contracts.ConditionChange
import app.gula.engine.contracts.DispatchInfo
import app.gula.engine.contracts.ExpectedPriority
import app.gula.engine.contracts.FeedbackField
import app.gula.engine.contracts.HiddenDiagnosis
import app.gula.engine.contracts.PatientDetails
import app.gula.engine.contracts.SceneDetails
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.VitalsSnapshot

/**
 * Assembles a [ScenarioRecord] from the form's base record and the
 * values already validated from the form.
 */
internal class ScenarioRecordBuilder(
    private val form: ScenarioForm,
    private val tagList: List<String>,
    private val patient: PatientDetails,
    private val patientCount: Int?,
    private val findings: List<AssessmentFinding>,
    private val vitals: List<VitalsSnapshot>,
    private val changes: List<ConditionChange>,
    private val priorities: List<ExpectedPriority>,
    private val feedbackFields: List<FeedbackField>,
) {
    /**
     * This runs inside the `attempt` in `toRecord`, so an `IllegalArgumentException` thrown while
     * building is reported under "scenario" rather than thrown. Categories are de-duplicated in
     * first-seen order, so A, B, A becomes A, B. Optional texts become null when blank, while
     * title, dispatch text, diagnosis and explanation stay as trimmed, possibly empty strings.
     */
    operator fun invoke(): ScenarioRecord {
        val base = form.base
        return base.copy(
            title = form.title.trim(),
            classification = form.classification,
            categories = form.categories.distinct(),
            tags = tagList,
            difficulty = form.difficulty,
            dispatch = DispatchInfo(
                text = form.dispatchText.trim(),
                locationType = form.locationType.text(),
                timeOfDay = form.timeOfDay.text(),
            ),
            hiddenDiagnosis = HiddenDiagnosis(
                fieldImpression = form.diagnosis.trim(),
                explanation = form.explanation.trim(),
                references = form.diagnosisReferences,
            ),
            patient = patient,
            scene = SceneDetails(
                description = form.sceneDescription.text(),
                hazards = form.hazards.lineItems(),
                mechanismOfInjury = form.mechanism.text(),
                patientCount = patientCount,
                resourcesNeeded = form.resources.lineItems(),
            ),
            findings = findings,
            vitals = vitals,
            proctorInstructions = form.instructions.lineItems(),
            conditionChanges = changes,
            expectedPriorities = priorities,
            feedbackFields = feedbackFields,
            textbookReferences = form.textbookReferences,
            skillsReferences = form.skillsReferences,
        )
    }
}
