/*
 * Lists every concept the vocabulary can name and, for the medical sheet, what each one credits
 * and how negation, hedging and "if needed" affect it. AssessmentSheet reads targets, alsoCredits
 * and contextOnly through open members, so another sheet can answer differently without touching
 * this table. Bare.resolve turns a part-word plus a Subject into one of these constants, and
 * Bare.defaultSubject supplies that subject from the current step. Unset parameters take their
 * defaults: no targets, no subject, no reassessment role, and noMeans UNCERTAIN.
 */
package app.gula.engine.assessment

import app.gula.engine.assessment.NoMeans.ASSESSED
import app.gula.engine.assessment.NoMeans.NOT_DONE
import app.gula.engine.assessment.ReassessRole.VITAL

/**
 * One thing a learner can say, with what it credits on the medical sheet.
 *
 * [targets] are medical sheet ids: "5.open" credits an item, "@5" names step 5 (a place, no credit),
 * "#3" names subsection 3. The trauma sheet maps concepts in [TraumaVocabulary.map] instead.
 * [alsoCredits] are items on the same step credited with it (for PENMAN: the items it stands for).
 * [contextOnly] concepts credit only on the step being worked on. [onlyInSection] ones only inside
 * their target's subsection; [placesOnly] ones move the place without counting as a named step.
 * [conditionalOk] keeps credit when said "if needed"; [noMeans] says what "no …" before it means;
 * [hedgeImmune] ignores "maybe"/"possible" (an impression is always a guess).
 */
enum class Concept(
    internal val targets: List<String> = emptyList(),
    val subject: Subject? = null,
    val reassess: ReassessRole? = null,
    val vitalKey: String? = null,
    internal val alsoCredits: List<String> = emptyList(),
    internal val contextOnly: Boolean = false,
    val onlyInSection: Boolean = false,
    val placesOnly: Boolean = false,
    val conditionalOk: Boolean = false,
    val noMeans: NoMeans = NoMeans.UNCERTAIN,
    val hedgeImmune: Boolean = false,
) {
    /**
     * Has no targets and every flag at its default, so it credits nothing.
     */
    IGNORE,

    // Scene size-up (step 1)
    SCENE_SIZE_UP(listOf("@1")),
    PENMAN(listOf("@1"), alsoCredits = listOf("1.safety", "1.hazards", "1.patients", "1.moi", "1.resources", "1.extrication", "1.spinal")),
    /**
     * NOT_DONE means "no BSI" reads as the step being skipped. HAZARDS below uses ASSESSED, so "no
     * hazards" counts as checking and finding none.
     */
    BSI(listOf("1.bsi"), noMeans = NOT_DONE),
    PPE(listOf("1.ppe"), noMeans = NOT_DONE),
    SCENE_SAFETY(listOf("1.safety")),
    HAZARDS(listOf("1.hazards"), noMeans = ASSESSED),
    PATIENT_COUNT(listOf("1.patients")),
    MOI_NOI(listOf("1.moi")),
    /**
     * conditionalOk keeps credit for phrasing such as "resources if needed", and the same holds
     * for extrication and spinal.
     */
    RESOURCES(listOf("1.resources"), conditionalOk = true, noMeans = ASSESSED),
    EXTRICATION(listOf("1.extrication"), conditionalOk = true, noMeans = ASSESSED),
    SPINAL(listOf("1.spinal"), conditionalOk = true, noMeans = ASSESSED),

    // General impression (step 2)
    GENERAL_IMPRESSION(listOf("@2")),
    SEX(listOf("2.sex")),
    AGE(listOf("2.age")),
    /**
     * Shares "2.age" with AGE but, being contextOnly, credits only while step 2 is being worked
     * on.
     */
    AGE_WORD(listOf("2.age"), contextOnly = true),
    WEIGHT(listOf("2.weight")),
    WEIGHT_POUNDS(listOf("2.weight")),
    POSITION(listOf("2.position")),
    LIFE_THREATS(listOf("2.threats"), noMeans = ASSESSED),

    // Responsiveness (step 3)
    LOC_CHECK(listOf("3.responsiveness"), reassess = ReassessRole.LOC),
    AVPU(listOf("3.avpu"), reassess = ReassessRole.LOC),
    /**
     * Besides "3.avpu" it credits "3.responsiveness". AssessmentSheet.impliedText explains
     * "3.avpu" as stating the level showing that responsiveness was checked.
     */
    AVPU_LEVEL(listOf("3.avpu"), reassess = ReassessRole.LOC, alsoCredits = listOf("3.responsiveness")),
    AO_ALERT(listOf("3.avpu"), alsoCredits = listOf("3.responsiveness")),
    ALOC(listOf("3.avpu"), alsoCredits = listOf("3.responsiveness")),

    // Chief complaint (step 4)
    CHIEF_COMPLAINT(listOf("4.cc")),
    /**
     * Two targets, so one phrase credits both the chief complaint and the purpose item of step 9.
     * WHAT_HAPPENED does the same for "12.events".
     */
    HOW_CAN_WE_HELP(listOf("4.cc", "9.purpose")),
    WHAT_HAPPENED(listOf("4.cc", "12.events")),

    // Airway (step 5)
    AIRWAY(listOf("@5"), subject = Subject.AIRWAY, reassess = ReassessRole.ABC_A),
    AIRWAY_OPEN(listOf("5.open"), subject = Subject.AIRWAY),
    AIRWAY_CLEAR(listOf("5.clear"), subject = Subject.AIRWAY),
    AIRWAY_MAINTAINABLE(listOf("5.maintainable"), subject = Subject.AIRWAY),
    SUCTION_NEED(listOf("5.suction"), conditionalOk = true, noMeans = ASSESSED),
    /**
     * Credits "5.treatment" and also "5.suction". SUCTION_NEED alone credits only "5.suction" and
     * reads "no" as ASSESSED, while here "no" means NOT_DONE.
     */
    SUCTION_ACTION(listOf("5.treatment"), alsoCredits = listOf("5.suction"), conditionalOk = true, noMeans = NOT_DONE),
    ADJUNCT_NEED(listOf("5.adjuncts"), conditionalOk = true, noMeans = ASSESSED),
    ADJUNCT_ACTION(listOf("5.treatment"), alsoCredits = listOf("5.adjuncts"), conditionalOk = true, noMeans = NOT_DONE),
    AIRWAY_TREATMENT(listOf("5.treatment"), conditionalOk = true, noMeans = NOT_DONE),

    // Breathing (step 6)
    BREATHING(listOf("@6"), subject = Subject.BREATHING, reassess = ReassessRole.ABC_B),
    RESPIRATIONS(listOf("@6", "14.resp"), subject = Subject.BREATHING),
    /**
     * Bare.RATE resolves here for any subject other than PULSE. It also credits "14.resp" and
     * reports the vital under key "resp".
     */
    RESP_RATE(listOf("6.rate", "14.resp"), subject = Subject.BREATHING, reassess = VITAL, vitalKey = "resp"),
    RESP_DEPTH(listOf("6.depth"), subject = Subject.BREATHING),
    RESP_EFFORT(listOf("6.effort"), subject = Subject.BREATHING),
    /**
     * Carries only the LUNGS subject and no targets. Bare.CLEAR with subject LUNGS resolves to
     * LUNG_SOUNDS instead.
     */
    LUNGS(subject = Subject.LUNGS),
    LUNG_SOUNDS(listOf("6.lungs", "14.lungs"), subject = Subject.LUNGS, reassess = VITAL, vitalKey = "lungs"),
    LISTEN(listOf("6.lungs", "14.lungs"), contextOnly = true),
    SPO2(listOf("6.spo2", "14.spo2"), reassess = VITAL, vitalKey = "spo2"),
    OXYGEN(listOf("6.oxygen"), conditionalOk = true, noMeans = NOT_DONE),
    VENTILATION(listOf("@6"), conditionalOk = true),

    // Circulation (step 7)
    CIRCULATION(listOf("@7"), reassess = ReassessRole.ABC_C),
    PULSE(listOf("@7", "14.pulse"), subject = Subject.PULSE),
    PULSE_RATE(listOf("7.rate", "14.pulse"), subject = Subject.PULSE, reassess = VITAL, vitalKey = "pulse"),
    PULSE_QUALITY(listOf("7.quality"), subject = Subject.PULSE),
    PULSE_RHYTHM(listOf("7.rhythm"), subject = Subject.PULSE),
    /**
     * CAROTID and PERIPHERAL_PULSES have no targets or flags, so they credit nothing by default.
     */
    CAROTID,
    PERIPHERAL_PULSES,
    SKIN(listOf("@7", "14.skin"), subject = Subject.SKIN),
    /**
     * SKIN_COLOR, SKIN_MOISTURE and SKIN_TEMP share the vitalKey "skin" and the target "14.skin".
     * Bare.defaultSubject gives SKIN at step 7 only for the color, moisture and temperature words.
     */
    SKIN_COLOR(listOf("7.color", "14.skin"), subject = Subject.SKIN, reassess = VITAL, vitalKey = "skin"),
    SKIN_MOISTURE(listOf("7.moisture", "14.skin"), subject = Subject.SKIN, reassess = VITAL, vitalKey = "skin"),
    SKIN_TEMP(listOf("7.temperature", "14.skin"), subject = Subject.SKIN, reassess = VITAL, vitalKey = "skin"),
    CAP_REFILL(listOf("7.capRefill", "14.capRefill"), reassess = VITAL, vitalKey = "capRefill"),
    HEMORRHAGE(listOf("7.hemorrhage"), noMeans = ASSESSED),

    // Priority and transport (steps 8 and 17)
    PRIORITY(listOf("8.priority"), conditionalOk = true),
    TRANSPORT_DECISION(listOf("8.decision", "17.transport"), conditionalOk = true),
    /**
     * Same targets as TRANSPORT_DECISION, but contextOnly limits its credit to the step in
     * progress.
     */
    TRANSPORT(listOf("8.decision", "17.transport"), contextOnly = true, conditionalOk = true),
    TRANSPORT_REEVAL(listOf("17.transport"), conditionalOk = true),

    // Focused history (steps 9-12)
    FOCUSED_HISTORY(listOf("#3")),
    AO(listOf("@9"), subject = Subject.AO),
    AO_PERSON(listOf("9.person"), subject = Subject.AO),
    AO_PLACE(listOf("9.place"), subject = Subject.AO),
    AO_TIME(listOf("9.time"), subject = Subject.AO),
    AO_PURPOSE(listOf("9.purpose"), subject = Subject.AO),
    OPQRST(listOf("@10"), subject = Subject.OPQRST),
    ONSET(listOf("10.onset"), subject = Subject.OPQRST),
    /**
     * Only provocation, quality, radiation and severity carry PQRS roles; ONSET and TIME_STARTED
     * have none.
     */
    PROVOCATION(listOf("10.provocation"), subject = Subject.OPQRST, reassess = ReassessRole.PQRS_P),
    /**
     * Bare.QUALITY resolves here only for subject OPQRST, and to PULSE_QUALITY for PULSE.
     */
    QUALITY(listOf("10.quality"), subject = Subject.OPQRST, reassess = ReassessRole.PQRS_Q),
    RADIATION(listOf("10.radiation"), subject = Subject.OPQRST, reassess = ReassessRole.PQRS_R),
    SEVERITY(listOf("10.severity"), subject = Subject.OPQRST, reassess = ReassessRole.PQRS_S),
    TIME_STARTED(listOf("10.time"), subject = Subject.OPQRST),
    ASSOCIATED(listOf("@11")),
    QUESTIONS_STATED(listOf("11.stated")),
    /**
     * Has no targets, so it credits nothing by default.
     */
    SYMPTOM,
    SAMPLE(listOf("@12"), subject = Subject.SAMPLE),
    /**
     * With ASSESSED, "no allergies" counts as having asked. MEDS_TAKEN shares "12.medications" but
     * leaves noMeans at UNCERTAIN.
     */
    ALLERGIES(listOf("12.allergies"), subject = Subject.SAMPLE, noMeans = ASSESSED),
    MEDICATIONS(listOf("12.medications"), subject = Subject.SAMPLE, noMeans = ASSESSED),
    MEDS_TAKEN(listOf("12.medications"), subject = Subject.SAMPLE),
    PAST_HISTORY(listOf("12.history"), subject = Subject.SAMPLE, noMeans = ASSESSED),
    LAST_INTAKE(listOf("12.intake"), subject = Subject.SAMPLE),
    EVENTS(listOf("12.events"), subject = Subject.SAMPLE),

    // Secondary assessment (steps 13-17)
    SECONDARY(listOf("#4")),
    DETAILED_EXAM(listOf("13.exam")),
    EXAM_PART(listOf("13.exam")),
    VITALS(listOf("@14"), reassess = ReassessRole.VITALS_TERM),
    BP(listOf("14.bp"), reassess = VITAL, vitalKey = "bp"),
    PUPILS(listOf("14.pupils"), reassess = VITAL, vitalKey = "pupils"),
    PUPILS_EYES(listOf("14.pupils"), contextOnly = true),
    BGL(listOf("14.bgl"), reassess = VITAL, vitalKey = "bgl", conditionalOk = true),
    FIELD_IMPRESSION(listOf("15.impression"), hedgeImmune = true),
    /**
     * Shares "15.impression" with FIELD_IMPRESSION but, with onlyInSection, credits only inside
     * that item's subsection. Both ignore hedges.
     */
    DIAGNOSIS(listOf("15.impression"), onlyInSection = true, hedgeImmune = true),
    INTERVENTIONS(listOf("@16"), reassess = ReassessRole.INTERVENTIONS),
    MED_DIRECTION(listOf("16.direction"), conditionalOk = true, noMeans = NOT_DONE),
    MED_PROTOCOL(listOf("16.direction"), conditionalOk = true),
    /**
     * Credits "12.medications" only on the step in progress. MED_NAME_INTERVENTION below moves the
     * place to step 16 without counting as a named step.
     */
    MED_NAME_HISTORY(listOf("12.medications"), contextOnly = true),
    MED_NAME_INTERVENTION(listOf("@16"), placesOnly = true),
    MED_RIGHTS(listOf("16.rights"), conditionalOk = true),
    MED_RIGHT_ONE(listOf("16.rights"), conditionalOk = true),
    DICE(listOf("16.dice"), conditionalOk = true),
    DICE_WORDS(listOf("16.dice"), conditionalOk = true),

    // Ongoing assessment (steps 18-20)
    ONGOING(listOf("#5")),
    REASSESS_WORD(listOf("#5")),
    ABCS(listOf("@5"), reassess = ReassessRole.ABCS_TERM),
    PQRS(listOf("@10"), reassess = ReassessRole.PQRS_TERM),
    /**
     * Has a reassessment role but no targets, so it credits no item directly.
     */
    TRENDING(reassess = ReassessRole.TRENDING),
    REEVAL_INTERVENTIONS(listOf("19.reeval"), reassess = ReassessRole.INTERVENTIONS),
    ADDITIONAL_INTERVENTIONS(listOf("19.additional"), conditionalOk = true, noMeans = ASSESSED),
    /**
     * NOT_DONE reads "no report" as the report being skipped.
     */
    REPORT(listOf("20.report"), noMeans = NOT_DONE),

    // Trauma sheet only: mapped in TraumaVocabulary.map.
    APPROACH_FEET, MANUAL_CSPINE, BLEEDING_CONTROL, CUT_EXPOSE,
    TRANSPORT_FIRST, TRANSPORT_SECOND, LOAD_GO, LOAD_GO_CRITERION, BACKBOARD_PREP, BACKBOARD,
    RAPID_TRAUMA, REGION_HEAD, REGION_NECK, REGION_CHEST, REGION_ABDOMEN, REGION_PELVIS,
    REGION_THIGHS, REGION_LOWER, REGION_UPPER, REGION_BACK, DCAP_BLS, SCALP, BLOOD_ON_GLOVES,
    TRACHEAL_DEVIATION(noMeans = ASSESSED), JVD(noMeans = ASSESSED), SUBQ_EMPHYSEMA(noMeans = ASSESSED),
    STOMA(noMeans = ASSESSED), ALERT_TAGS(noMeans = ASSESSED), POINT_TENDERNESS, STEP_OFF, C_COLLAR,
    PARADOXICAL(noMeans = ASSESSED), FLAIL(noMeans = ASSESSED), SUCKING_WOUND(noMeans = ASSESSED),
    IMPALED(noMeans = ASSESSED), TIC, MID_AXILLARY, SUB_CLAVICULAR, EVISCERATION(noMeans = ASSESSED),
    FOUR_QUADRANTS, DR_GERM, VAGINAL_DISCHARGE(noMeans = ASSESSED), DISCHARGE(noMeans = ASSESSED),
    INCONTINENCE(noMeans = ASSESSED), PRIAPISM(noMeans = ASSESSED), OFFSET_PRESSURE, PMSC, LOG_ROLL,
    HEAD_COUNT, SPINAL_ALIGNMENT, WALLET, SECURE_BACKBOARD, HEAD_TO_TOE, EARS_CSF, NARES, MOUTH,
    FACIAL_BONES, SECONDARY_INJURIES,
}
