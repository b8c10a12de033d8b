/*
 * Lays a scenario's findings and expected priorities out along the steps of a skills sheet.
 * `sheetFor` picks the sheet, and `layout` then reads the per-manual `PLANS` table through a
 * `SkillsSheetLookup` to give each step its items, exam areas and flags. Findings are first placed
 * by their own skill link or by exam area, and the leftover exam findings then go to the catch-all
 * step. Priorities are attached by skill link or by the plan's interventions flag.
 */
package app.gula.engine.scenarios

import app.gula.engine.contracts.ProtocolStatus
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillsSheet

/** Per-manual plans telling, for each sheet step, which items and exam areas it covers. */
internal object SkillsSheetOrder {

    /**
     * Keyed by manual id, then by step id. A step id missing here gets an empty `Plan` from the
     * lookup, so it matches no area. Areas must be written in lowercase, because finding areas are
     * trimmed and lowercased before they are compared.
     */
    val PLANS: Map<String, Map<String, Plan>> = mapOf(
        "school-medical-assessment" to mapOf(
            "1" to Plan(listOf(SheetItem.SCENE), listOf("scene", "hazards")),
            "2" to Plan(listOf(SheetItem.PATIENT_BASICS), listOf("general impression", "position")),
            "3" to Plan(areas = listOf("mental status", "responsiveness", "loc", "avpu", "level of consciousness")),
            "4" to Plan(listOf(SheetItem.CHIEF_COMPLAINT), listOf("chief complaint")),
            "5" to Plan(areas = listOf("airway")),
            "6" to Plan(listOf(SheetItem.BREATHING_VITALS), listOf("breathing", "lung sounds", "breath sounds", "respirations", "spo2")),
            "7" to Plan(listOf(SheetItem.CIRCULATION_VITALS), listOf("circulation", "pulse", "pulses", "skin", "capillary refill", "cap refill", "bleeding", "hemorrhage")),
            "9" to Plan(areas = listOf("orientation", "a&o", "alert and oriented")),
            "10" to Plan(listOf(SheetItem.OPQRST), listOf("opqrst")),
            "11" to Plan(listOf(SheetItem.SIGNS_AND_SYMPTOMS), listOf("associated signs and symptoms", "signs and symptoms")),
            "12" to Plan(listOf(SheetItem.SAMPLE_HISTORY), listOf("sample", "sample history", "allergies", "medications", "past history", "last oral intake", "events")),
            "13" to Plan(areas = listOf("physical exam", "detailed physical exam"), examCatchAll = true),
            "14" to Plan(listOf(SheetItem.FULL_VITALS), listOf("vital signs", "vitals", "pupils", "blood pressure", "blood glucose")),
            "15" to Plan(items = listOf(SheetItem.FIELD_IMPRESSION)),
            "16" to Plan(actionResponses = true, interventions = true),
            "18" to Plan(listOf(SheetItem.REPEAT_VITALS), listOf("reassessment"), reassessment = true),
        ),
        "school-trauma-assessment" to mapOf(
            "1" to Plan(listOf(SheetItem.SCENE), listOf("scene", "hazards")),
            "2" to Plan(listOf(SheetItem.PATIENT_BASICS), listOf("general impression", "position", "major bleeding")),
            "3" to Plan(areas = listOf("mental status", "responsiveness", "loc", "avpu", "level of consciousness")),
            "4" to Plan(areas = listOf("airway")),
            "5" to Plan(listOf(SheetItem.BREATHING_VITALS), listOf("breathing", "lung sounds", "breath sounds", "respirations", "spo2")),
            "6" to Plan(listOf(SheetItem.CIRCULATION_VITALS), listOf("circulation", "pulse", "pulses", "skin", "capillary refill", "cap refill", "bleeding", "hemorrhage")),
            "8" to Plan(listOf(SheetItem.FULL_VITALS, SheetItem.SAMPLE_FULL), listOf("vital signs", "vitals", "pupils", "sample", "allergies", "medications")),
            "9" to Plan(areas = listOf("head", "scalp", "face")),
            "10" to Plan(areas = listOf("neck", "trachea", "jvd")),
            "11" to Plan(listOf(SheetItem.LUNG_SOUNDS), listOf("chest")),
            "12" to Plan(areas = listOf("abdomen")),
            "13" to Plan(areas = listOf("pelvis")),
            "14" to Plan(areas = listOf("upper thighs", "thighs")),
            "16" to Plan(areas = listOf("lower extremities", "legs", "feet")),
            "17" to Plan(areas = listOf("upper extremities", "arms", "hands")),
            "18" to Plan(areas = listOf("back", "spine")),
            "20" to Plan(listOf(SheetItem.REPEAT_VITALS), listOf("reassessment", "ongoing assessment"), reassessment = true),
            "21" to Plan(areas = listOf("head-to-toe", "detailed head-to-toe", "eyes", "ears", "nares", "mouth", "facial bones"), examCatchAll = true),
        ),
    )

    /** The sheet this scenario's exam is read against, preferring one with a known plan. */
    fun sheetFor(record: ScenarioRecord, sheets: List<SkillsSheet>): SkillsSheet? {
        // This compares enum names because the sheet's type and the scenario's classification are
        // separate types.
        val candidates = sheets.filter { it.assessmentType.name == record.classification.name }
        // Returns null when no sheet has a matching type.
        return candidates.firstOrNull { it.manual.manualId in PLANS } ?: candidates.firstOrNull()
    }

    /**
     * The scenario laid out along [sheet]'s steps: each step gets the items and the findings its
     * plan names (by exam area, or by the finding's own link to a step of this sheet) and the expected priorities
     * linked to it; exam findings left over go to the step that catches the rest of the exam, and
     * what no step takes is asked at any time.
     */
    fun layout(record: ScenarioRecord, sheet: SkillsSheet): SheetLayout {
        val plans = PLANS[sheet.manual.manualId]
        // With no plans for this manual, an empty map makes every step fall back to a default
        // `Plan`, and the layout is flagged unplanned at the end.
        val planOf = SkillsSheetLookup(plans ?: emptyMap<String, Plan>(), 0)
        val phases = sheet.phases.associateBy { it.phaseId }
        // Sorts by phase order and then by step order. `compareBy` puts null first, so steps whose
        // phase id is absent from `phases` lead the list.
        val steps = sheet.steps.sortedWith(compareBy({ phases[it.phaseId]?.order }, { it.order }))
        val stepPlans = steps.map { planOf(it) as Plan }
        val placed = mutableSetOf<String>()
        // A finding linked to a step of this sheet's manual goes only to that step. A finding with
        // no link, or a link into another manual, falls back to area matching; for example, area "
        // Airway " becomes "airway" and lands on medical step "5".
        val findings = steps.mapIndexed { i, step ->
            record.findings.filter { f ->
                (f.skill?.takeIf { it.manual.manualId == sheet.manual.manualId }?.let { it.stepId == step.stepId } ?: (f.area.trim().lowercase() in stepPlans[i].areas))
            }.also { found -> found.forEach { placed += it.id } }
        }
        // This is -1 when no plan catches the rest of the exam. In that case `exam` stays empty
        // and every leftover finding is left unplaced.
        val catchAll = stepPlans.indexOfFirst { it.examCatchAll }
        // Holds the findings that no step claimed, of any kind.
        val leftOver = record.findings.filter { it.id !in placed }
        val exam = if (catchAll < 0) emptyList() else leftOver.filter { AnswerKind.of(it) == AnswerKind.EXAM }
        // Priorities are kept as indices into `expectedPriorities`, not as the objects themselves.
        val views = steps.mapIndexed { i, step ->
            val priorities = record.expectedPriorities.indices.filter { p ->
                val skill = record.expectedPriorities[p].skill?.takeIf { it.manual.manualId == sheet.manual.manualId }
                // A linked priority matches only its own step. An unlinked one goes to every step
                // whose plan sets `interventions`, unless it is marked NOT_AN_INTERVENTION. No
                // trauma plan sets `interventions`, so unlinked trauma priorities land on no step.
                if (skill != null) skill.stepId == step.stepId
                else stepPlans[i].interventions && record.expectedPriorities[p].protocol != ProtocolStatus.NOT_AN_INTERVENTION
            }
            // The phase may be null when the step's phase id is not among the sheet's phases.
            SheetStepView(phases[step.phaseId], step, stepPlans[i].items, findings[i] + if (i == catchAll) exam else emptyList(), priorities)
        }
        // Leftovers handed to the catch-all are removed here, and the rest form the list that is
        // asked at any time.
        return SheetLayout(sheet, plans != null, ArrayList(views), ArrayList(leftOver - exam.toSet()))
    }

    /**
     * All defaults are empty or false, so a missing plan adds no items, takes no areas and
     * attaches no priorities.
     */
    class Plan(
        val items: List<SheetItem> = emptyList(),
        val areas: List<String> = emptyList(),
        val examCatchAll: Boolean = false,
        val reassessment: Boolean = false,
        val actionResponses: Boolean = false,
        val interventions: Boolean = false,
    )
}
