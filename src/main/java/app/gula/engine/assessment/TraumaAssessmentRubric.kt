/*
 * Turns a printed trauma assessment sheet into data and scoring rules for the shared
 * AssessmentSheet engine. It defines 21 numbered steps grouped into TraumaSection entries, and
 * each step lists the components that a spoken run-through can credit. The engine calls the
 * overrides to learn which concepts count at which step, which items a concept credits, which step
 * order is enforced and what subject a bare word means at a step. After scoring, criticals reads a
 * CriticalInput and returns one CriticalResult per criterion in a fixed order. Those inputs are
 * done items, step completion, the credit record and the highest possible score. A result is
 * CONFIRMED only when the record settles it; criteria needing a patient or examiner come back
 * POTENTIAL, NOT_EVALUABLE or OFF.
 */
package app.gula.engine.assessment

import app.gula.engine.assessment.CriticalStatus.CONFIRMED
import app.gula.engine.assessment.CriticalStatus.NOT_EVALUABLE
import app.gula.engine.assessment.CriticalStatus.NOT_TRIGGERED
import app.gula.engine.assessment.CriticalStatus.OFF
import app.gula.engine.assessment.CriticalStatus.POTENTIAL
import app.gula.engine.contracts.AssessmentType
import app.gula.engine.contracts.VerificationStatus

/**
 * The school trauma assessment sheet, as data: 42 points over 21 steps, 33 of them needed to pass.
 *
 * The sheet's bold "Treatments: ..." lines are patient-dependent items, not critical criteria, because
 * which treatment is appropriate depends on the patient. Critical criteria that need a patient or an
 * examiner are reported, never decided, and there is no clock.
 */
object TraumaAssessmentRubric : AssessmentSheet() {

    // The seven Load & Go criteria.
    private val loadGoCriteria = listOf(
        "ALOC", "Uncontrolled Hemorrhage", "Compromised ABCs", "Abnormal chest",
        "Tender abdomen", "Unstable pelvis", "Bilateral Femur Fractures",
    )

    /**
     * recognizes matches ids that start with "trauma-assessment", so this id must keep that prefix
     * or the sheet will not claim its own records.
     */
    override val id: String = "trauma-assessment-2026-11-16"
    override val manualId: String = "school-trauma-assessment"
    override val title: String = "Trauma Assessment / Patient Management"
    override val type: AssessmentType = AssessmentType.TRAUMA
    /**
     * criticals compares the highest reachable score against this value. With 42 total, 33 is what
     * the SCORE_BELOW_80 check enforces.
     */
    override val passingPoints: Int = 33
    override val totalPoints: Int = 42

    /**
     * Every page pagesOf returns lies inside this 10..13 range. The status marks the transcription
     * as not yet checked against the paper sheet.
     */
    override val source = SheetSource(
        pages = 10..13,
        editorNote = "scan",
        capturedOn = "2026-11-16",
        status = VerificationStatus.UNVERIFIED,
        false,
    )

    // Shared bits of the repeated rapid-trauma rows, kept identical everywhere.
    private fun dcap(head: Int) = component("$head.dcapbls", "DCAP-BLS", "Observe: DCAP-BLS")
    /**
     * Builds the id "<step>.tic", so tic(11, …) yields "11.tic". The clause varies because each
     * body region prints its TIC wording differently. Call it at most once per step, or the step
     * gets two components with the same id.
     */
    private fun tic(head: Int, clause: String) = component("$head.tic", "TIC", clause)
    /**
     * Used by steps 14, 16 and 17. Step 17 lists it before tic to follow the printed order
     * "(Off-set pressure), TIC".
     */
    private fun offset(head: Int, clause: String) = component("$head.offset", "Off-set pressure", clause)
    /**
     * Steps 16 and 17 share this fixed wording. Only the id prefix changes between them.
     */
    private fun pmsc(head: Int) = component("$head.pmsc", "Bilateral PMSC", "Assess bilateral PMSC")

    /**
     * Every component gets an empty list as its fifth argument. The defaults make an item verbal,
     * unscored, unordered, ungrouped and not listed unless a step sets these explicitly. Items
     * that share a group value, such as "1.need" or "18.roll", are grouped together on the sheet.
     */
    private fun component(
        id: String,
        label: String,
        text: String = label,
        kind: ComponentKind = ComponentKind.VERBAL,
        scored: Boolean = false,
        ordered: Boolean = false,
        group: String? = null,
        listed: Boolean = false,
    ) = RubricComponent(id, label, text, kind, emptyList(), scored, ordered, group, listed)

    /**
     * Sections come in TraumaSection declaration order. enforcedBefore and countsHere compare
     * section numbers, so reordering the enum changes which steps must come first.
     */
    override val sections = TraumaSection.entries

    /**
     * This is a getter, so it returns the TraumaCriterion entries on each access. criticals emits
     * a result for twelve of them.
     */
    override val criticalCriteria get() = TraumaCriterion.entries

    /**
     * Null because this sheet has no history block. It agrees with historySteps being
     * IntRange.EMPTY.
     */
    override val historySection: SheetSection? get() = null

    /**
     * Steps 20 and 21 belong to this section. The reassessment items sit in step 20.
     */
    override val ongoingSection: SheetSection get() = TraumaSection.ONGOING

    /**
     * Terms come from TraumaVocabulary, the same object that supplies the concept map and concept
     * sets used below.
     */
    override val terms get() = TraumaVocabulary.terms

    /** The source pages each step is printed on. */
    override fun pagesOf(number: Int) = when (number) {
        in 1..6 -> listOf(11)
        // The when branches are checked top to bottom. Steps 7 and 15 must sit above the "in
        // 8..19" range, or that range would catch them. For example, pagesOf(15) returns [10, 12]
        // only because its branch comes first. Any number outside 1..19, such as 20, 21, 0 or a
        // negative, falls to [13].
        7 -> listOf(10, 11)
        // If this branch moved below the 8..19 range, step 15 would report only page 12.
        15 -> listOf(10, 12)
        in 8..19 -> listOf(12)
        else -> listOf(13)
    }

    // --- The form, as printed, row by row -------------------------------------------------

    override val historySteps: IntRange = IntRange.EMPTY // no History block on this sheet

    /**
     * Steps are numbered 1 to 21 in order. Every component id is "<step number>.<name>", and
     * isReassessmentItem, alsoCredits, namedCredits and criticals look items up by these literal
     * ids, so renaming an id here silently breaks those checks. The scored items are mostly
     * treatment, delegation and decision lines. PATIENT_DEPENDENT items also set ordered where the
     * printed treatment follows the assessment lines.
     */
    override val steps: List<RubricStep> = listOf(
        RubricStep(
            number = 1,
            section = TraumaSection.SCENE_SIZE_UP,
            title = "BSI / PPE / PENMAN",
            sheetText = "BSI/PPE/PENMAN: Body Substance Isolation; Personal Protective Equipment; " +
                "Personal/Personnel Safety, Environmental Hazards, Number of patients, Mechanism of injury " +
                "(MOI) or nature of illness (NOI), Additional resources needed, Need for extrication, extraction, spinal precautions",
            items = listOf(
                component("1.bsi", "BSI", "Body Substance Isolation"),
                component("1.ppe", "PPE", "Personal Protective Equipment"),
                component("1.safety", "Scene / personal safety", "Personal/Personnel Safety"),
                component("1.hazards", "Environmental hazards", "Environmental Hazards"),
                component("1.patients", "Number of patients", "Number of patients"),
                component("1.moi", "MOI or NOI", "Mechanism of injury (MOI) or nature of illness (NOI)"),
                component("1.resources", "Additional resources", "Additional resources needed"),
                component("1.extrication", "Need for extrication / extraction", "Need for extrication, extraction", group = "1.need"),
                component("1.spinal", "Spinal precautions", "Need for … spinal precautions", group = "1.need"),
            ),
        ),
        RubricStep(
            number = 2,
            section = TraumaSection.PRIMARY,
            title = "General impression",
            sheetText = "General Impression: Determine patient sex, age, weight (kg), position found; " +
                "Approach from feet; Delegate manual cervical spine stabilization; " +
                "Assess for major bleeding / delegate bleeding control",
            items = listOf(
                component("2.sex", "Sex", "Determine patient sex"),
                component("2.age", "Age"),
                component("2.weight", "Weight (kg)"),
                component("2.position", "Position found"),
                component("2.approach", "Approach from feet"),
                component("2.cspine", "Manual c-spine delegated", "Delegate manual cervical spine stabilization", scored = true, listed = true),
                component("2.bleeding", "Major bleeding assessed", "Assess for major bleeding"),
                component("2.bleedingControl", "Bleeding control delegated", "delegate bleeding control", scored = true, listed = true),
            ),
        ),
        RubricStep(
            number = 3,
            section = TraumaSection.PRIMARY,
            title = "Mental status",
            sheetText = "Assess mental status: Alert / Verbal / Painful / Unresponsive",
            items = listOf(
                component("3.avpu", "Mental status (AVPU)", "Assess mental status: Alert / Verbal / Painful / Unresponsive"),
            ),
        ),
        RubricStep(
            number = 4,
            section = TraumaSection.PRIMARY,
            title = "Airway",
            sheetText = "Airway: Open; Clear; Maintainable; Need for suction; " +
                "Treatments: Initiates appropriate airway control/adjuncts/suctioning",
            note = "Which airway treatment is appropriate depends on the patient.",
            items = listOf(
                component("4.open", "Open"),
                component("4.clear", "Clear"),
                component("4.maintainable", "Maintainable"),
                component("4.suction", "Need for suction"),
                component("4.treatment", "Airway treatment", "Treatments: Initiates appropriate airway control/adjuncts/suctioning", kind = ComponentKind.PATIENT_DEPENDENT, scored = true, ordered = true),
            ),
        ),
        RubricStep(
            number = 5,
            section = TraumaSection.PRIMARY,
            title = "Breathing",
            sheetText = "Breathing: Rate (bpm); Depth (shallow, normal, deep); Effort/Ease (labored, non-labored); " +
                "Assess Lung Sounds; Obtain SPO2 Reading; Treatments: Initiates appropriate oxygen therapy based on patient condition",
            note = "Whether oxygen is appropriate depends on the patient's condition.",
            items = listOf(
                component("5.rate", "Rate", "Rate (bpm)"),
                component("5.depth", "Depth", "Depth (shallow, normal, deep)"),
                component("5.effort", "Effort / ease", "Effort/Ease (labored, non-labored)"),
                component("5.lungs", "Lung sounds", "Assess Lung Sounds"),
                component("5.spo2", "SpO2", "Obtain SPO2 Reading"),
                component("5.oxygen", "Oxygen therapy decision", "Treatments: Initiates appropriate oxygen therapy based on patient condition", kind = ComponentKind.PATIENT_DEPENDENT, scored = true, ordered = true),
            ),
        ),
        RubricStep(
            number = 6,
            section = TraumaSection.PRIMARY,
            title = "Circulation",
            sheetText = "Circulation: Carotid / Bilateral Peripheral pulses: Pulse: Rate, Quality, Rhythm; " +
                "Skin signs: Color, Moisture and Temperature; Capillary refill; " +
                "Treatments: Cut and expose all areas/check and treat for life threatening hemorrhage",
            note = "Which bleeding needs treating depends on the patient.",
            items = listOf(
                component("6.carotid", "Carotid pulse", "Carotid / …", group = "6.pulses"),
                component("6.peripheral", "Bilateral peripheral pulses", "… / Bilateral Peripheral pulses", group = "6.pulses"),
                component("6.rate", "Pulse rate", "Pulse: Rate"),
                component("6.quality", "Pulse quality", "Pulse: Quality"),
                component("6.rhythm", "Pulse rhythm", "Pulse: Rhythm"),
                component("6.color", "Skin color", "Skin signs: Color"),
                component("6.moisture", "Skin moisture", "Skin signs: Moisture"),
                component("6.temperature", "Skin temperature", "Skin signs: Temperature"),
                component("6.capRefill", "Capillary refill"),
                component("6.expose", "Cut and expose all areas", "Treatments: Cut and expose all areas", kind = ComponentKind.PATIENT_DEPENDENT, scored = true, ordered = true),
                component("6.hemorrhage", "Life-threatening hemorrhage checked and treated", "Treatments: … check and treat for life threatening hemorrhage", kind = ComponentKind.PATIENT_DEPENDENT, scored = true, ordered = true),
            ),
        ),
        RubricStep(
            number = 7,
            section = TraumaSection.PRIMARY,
            title = "Priority / 1st transport decision",
            sheetText = "Determines patient priority (1st Transport decision – Must verbalize Load & Go criteria) " +
                "May be different for each patient.",
            note = "The right priority and the Load & Go criteria met depend on the patient (\"May be " +
                "different for each patient\").",
            items = listOf(
                component("7.priority", "Patient priority / 1st transport decision", "Determines patient priority (1st Transport decision …)", kind = ComponentKind.PATIENT_DEPENDENT, scored = true),
                component("7.loadGo", "Load & Go criteria", "Must verbalize Load & Go criteria", kind = ComponentKind.PATIENT_DEPENDENT, scored = true),
            ),
        ),
        RubricStep(
            number = 8,
            section = TraumaSection.PRIMARY,
            title = "Delegates",
            sheetText = "Delegates: Vitals (full set including Pupils); SAMPLE; Preparation of backboard (patient permitting)",
            items = listOf(
                component("8.vitals", "Vitals delegated", "Vitals (full set …)", scored = true, listed = true),
                component("8.pupils", "Pupils included", "… including Pupils", scored = true, listed = true),
                component("8.sample", "SAMPLE delegated", "SAMPLE", scored = true, listed = true),
                component("8.backboard", "Backboard preparation delegated", "Preparation of backboard (patient permitting)", kind = ComponentKind.CONDITIONAL, scored = true, listed = true),
            ),
        ),

        // --- Rapid trauma exam ------------------------------------------------------------
        RubricStep(
            number = 9,
            section = TraumaSection.RAPID_TRAUMA,
            title = "Head",
            sheetText = "Head: Observe: DCAP-BLS (deformities, contusions, abrasions, puncture, burns, " +
                "lacerations, swelling); Palpate: Scalp / check for blood on gloves",
            items = listOf(
                component("9.dcapbls", "DCAP-BLS", "Observe: DCAP-BLS (deformities, contusions, abrasions, puncture, burns, lacerations, swelling)"),
                component("9.scalp", "Scalp palpated", "Palpate: Scalp"),
                component("9.gloves", "Blood on gloves checked", "check for blood on gloves"),
            ),
        ),
        RubricStep(
            number = 10,
            section = TraumaSection.RAPID_TRAUMA,
            title = "Neck",
            sheetText = "Neck: Observe (anterior): DCAP-BLS, tracheal deviation, JVD, subcutaneous emphysema, " +
                "stoma, medical alert tags; Palpate (posterior): point tenderness, spinal step-off, " +
                "blood on gloves; Size & placement of C-collar",
            items = listOf(
                component("10.dcapbls", "DCAP-BLS", "Observe (anterior): DCAP-BLS"),
                component("10.trachea", "Tracheal deviation", "tracheal deviation"),
                component("10.jvd", "JVD", "JVD"),
                component("10.subq", "Subcutaneous emphysema", "subcutaneous emphysema"),
                component("10.stoma", "Stoma", "stoma"),
                component("10.alertTags", "Medical alert tags", "medical alert tags"),
                component("10.tenderness", "Point tenderness", "Palpate (posterior): point tenderness"),
                component("10.stepOff", "Spinal step-off", "spinal step-off"),
                component("10.gloves", "Blood on gloves", "blood on gloves"),
                component("10.collar", "C-collar sized and placed", "Size & placement of C-collar", scored = true),
            ),
        ),
        RubricStep(
            number = 11,
            section = TraumaSection.RAPID_TRAUMA,
            title = "Chest",
            sheetText = "Chest: Observe: DCAP-BLS, paradoxical movement, flail segment, sucking chest wound, " +
                "impaled object; Palpate thorax (sternum and ribs): TIC (tenderness, instability, crepitus); " +
                "Auscultate: bilateral lung sounds mid-axillary and sub-clavicular",
            items = listOf(
                dcap(11),
                component("11.paradoxical", "Paradoxical movement", "paradoxical movement"),
                component("11.flail", "Flail segment", "flail segment"),
                component("11.sucking", "Sucking chest wound", "sucking chest wound"),
                component("11.impaled", "Impaled object", "impaled object"),
                tic(11, "Palpate thorax (sternum and ribs): TIC (tenderness, instability, crepitus)"),
                component("11.lungs", "Bilateral lung sounds", "Auscultate: bilateral lung sounds"),
                component("11.midAxillary", "Mid-axillary", "mid-axillary"),
                component("11.subClavicular", "Sub-clavicular", "sub-clavicular"),
            ),
        ),
        RubricStep(
            number = 12,
            section = TraumaSection.RAPID_TRAUMA,
            title = "Abdomen",
            sheetText = "Abdomen: Observe: DCAP-BLS, + Evisceration; Palpate four quadrants " +
                "(DR.GERM): distention, rigidity, guarding, rebound tenderness, masses " +
                "(pulsating indicates AAA)",
            items = listOf(
                dcap(12),
                component("12.evisceration", "Evisceration", "+ Evisceration"),
                component("12.quadrants", "Four quadrants palpated", "Palpate four quadrants"),
                component("12.drgerm", "DR.GERM", "(DR.GERM): distention, rigidity, guarding, rebound tenderness, masses"),
            ),
        ),
        RubricStep(
            number = 13,
            section = TraumaSection.RAPID_TRAUMA,
            title = "Pelvis",
            sheetText = "Pelvis: Observe: DCAP-BLS, vaginal discharge/bleeding, incontinence, priapism; " +
                "Palpate bones for: TIC",
            items = listOf(
                dcap(13),
                component("13.discharge", "Vaginal discharge / bleeding", "vaginal discharge/bleeding"),
                component("13.incontinence", "Incontinence", "incontinence"),
                component("13.priapism", "Priapism", "priapism"),
                tic(13, "Palpate bones for: TIC"),
            ),
        ),
        RubricStep(
            number = 14,
            section = TraumaSection.RAPID_TRAUMA,
            title = "Upper thighs",
            sheetText = "Upper thighs: Observe: DCAP-BLS; Palpate: TIC using off-set pressure",
            items = listOf(
                dcap(14),
                tic(14, "Palpate: TIC"),
                offset(14, "using off-set pressure"),
            ),
        ),
        RubricStep(
            number = 15,
            section = TraumaSection.RAPID_TRAUMA,
            title = "2nd transport decision",
            sheetText = "2nd Transport decision: Verbalize any additional Load & Go Criteria",
            note = "Which additional Load & Go criteria apply depends on the patient's findings.",
            items = listOf(
                component("15.decision", "2nd transport decision", "2nd Transport decision", kind = ComponentKind.PATIENT_DEPENDENT, scored = true),
                component("15.loadGo", "Additional Load & Go criteria", "Verbalize any additional Load & Go Criteria", kind = ComponentKind.PATIENT_DEPENDENT, scored = true),
            ),
        ),
        RubricStep(
            number = 16,
            section = TraumaSection.RAPID_TRAUMA,
            title = "Lower extremities",
            sheetText = "Lower extremities: Observe: DCAP-BLS; Palpate: TIC using off-set pressure; " +
                "Assess bilateral PMSC",
            items = listOf(
                dcap(16),
                tic(16, "Palpate: TIC"),
                offset(16, "using off-set pressure"),
                pmsc(16),
            ),
        ),
        RubricStep(
            number = 17,
            section = TraumaSection.RAPID_TRAUMA,
            title = "Upper extremities",
            sheetText = "Upper extremities: Observe: DCAP-BLS; Palpate: (Off-set pressure), TIC; " +
                "Assess bilateral PMSC",
            items = listOf(
                dcap(17),
                offset(17, "Palpate: (Off-set pressure)"),
                tic(17, "Palpate: … TIC"),
                pmsc(17),
            ),
        ),
        RubricStep(
            number = 18,
            section = TraumaSection.RAPID_TRAUMA,
            title = "Back",
            sheetText = "Back: (log roll/head-man's count); Observe: DCAP-BLS, paradoxical movement, " +
                "flail segment, sucking chest wound, impaled object; Palpate: spinal alignment, " +
                "spinal step-off, point tenderness; Check for wallet",
            items = listOf(
                component("18.logRoll", "Log roll", "(log roll/…)", group = "18.roll", scored = true),
                component("18.count", "Head-man's count", "(…/head-man's count)", group = "18.roll", scored = true),
                dcap(18),
                component("18.paradoxical", "Paradoxical movement", "paradoxical movement"),
                component("18.flail", "Flail segment", "flail segment"),
                component("18.sucking", "Sucking chest wound", "sucking chest wound"),
                component("18.impaled", "Impaled object", "impaled object"),
                component("18.alignment", "Spinal alignment", "Palpate: spinal alignment"),
                component("18.stepOff", "Spinal step-off", "spinal step-off"),
                component("18.tenderness", "Point tenderness", "point tenderness"),
                component("18.wallet", "Wallet checked", "Check for wallet"),
            ),
        ),
        RubricStep(
            number = 19,
            section = TraumaSection.RAPID_TRAUMA,
            title = "Secure and transport",
            sheetText = "Secure patient to backboard (refer to supine spinal immobilization) and " +
                "transport within 10 minutes",
            items = listOf(
                component("19.secure", "Secured to backboard", "Secure patient to backboard (refer to supine spinal immobilization)", scored = true),
                component("19.transport", "Transport", "and transport within 10 minutes", scored = true),
            ),
        ),

        // --- Ongoing assessment -----------------------------------------------------------
        RubricStep(
            number = 20,
            section = TraumaSection.ONGOING,
            title = "Ongoing assessment",
            sheetText = "Ongoing Assessment (En-route): Reassess Primary (ABCs); Level of consciousness (AVPU); " +
                "Vitals; Interventions",
            items = listOf(
                component("20.abcs", "Primary (ABCs) reassessed", "Reassess Primary (ABCs)"),
                component("20.loc", "LOC (AVPU) reassessed", "Level of consciousness (AVPU)"),
                component("20.vitals", "Vitals repeated", "Vitals"),
                component("20.interventions", "Interventions reassessed", "Interventions"),
            ),
        ),
        RubricStep(
            number = 21,
            section = TraumaSection.ONGOING,
            title = "Detailed head-to-toe",
            sheetText = "Detailed Head-To-Toe: Head, eyes, ears for CSF, nares, mouth, facial bones; " +
                "Treat any secondary injuries",
            note = "Which secondary injuries need treating depends on the patient.",
            items = listOf(
                component("21.head", "Head", "Head"),
                component("21.eyes", "Eyes", "eyes"),
                component("21.ears", "Ears for CSF", "ears for CSF"),
                component("21.nares", "Nares", "nares"),
                component("21.mouth", "Mouth", "mouth"),
                component("21.facialBones", "Facial bones", "facial bones"),
                component("21.secondary", "Secondary injuries treated", "Treat any secondary injuries", kind = ComponentKind.PATIENT_DEPENDENT, scored = true),
            ),
        ),
    )

    /** Airway, breathing and circulation. */
    private val ABC = setOf(4, 5, 6)

    /**
     * Returns the same {4, 5, 6} set that enforcedBefore uses, so the engine and the ordering rule
     * agree on what the ABC block is.
     */
    override val abcSteps: Set<Int> get() = ABC

    /**
     * Points reassessment at step 20 and its four items. The three null slots are targets that
     * have no item on this sheet.
     */
    override val reassess = ReassessTargets(20, "20.loc", "20.abcs", "20.vitals", null, null, null, "20.interventions")

    /**
     * Taken from the rapid-trauma section's number, so it follows that section if section
     * numbering changes.
     */
    override val reassessFrom: Int get() = TraumaSection.RAPID_TRAUMA.number
    /**
     * This sheet has no symptom questions, so every topic maps to null and questionStep is null
     * too.
     */
    override fun questionId(topic: SymptomTopic): String? = null
    override val questionStep: Int? = null

    /**
     * The trailing dot keeps step 2 items out. For example, "20.vitals" matches but "2.age" does
     * not.
     */
    override fun isReassessmentItem(id: String): Boolean = id.startsWith("20.")

    /**
     * This is a prefix test, so this sheet's own id and any other id beginning "trauma-assessment"
     * are accepted.
     */
    override fun recognizes(id: String): Boolean = id.startsWith("trauma-assessment")

    /**
     * Explains why an item was credited without being said directly. Only the "PENMAN" and
     * "4.treatment" sources have their own wording; any other value, including null, gets the
     * generic text.
     */
    override fun impliedText(impliedBy: String?): String = when (impliedBy) {
        "PENMAN" -> "\"PENMAN\" covers this item (your choice, as on the medical sheet)"
        "4.treatment" -> "performing the airway treatment shows its need was assessed"
        else -> "implied by what was said"
    }

    /**
     * An earlier section always comes first; inside the ABC block airway, breathing and circulation
     * keep their order too.
     */
    override fun enforcedBefore(first: RubricStep, second: RubricStep): Boolean {
        val firstNumber = first.number.toInt()
        val secondNumber = second.number.toInt()
        // Rules are applied in order. A step in an earlier-numbered section must come first.
        // Within the ABC set, the lower step must come first. For example, step 9 before step 20
        // is enforced by section, and step 4 before step 6 is enforced by the ABC rule. Step 2
        // before step 3 returns false, so order inside a section outside the ABC block is never
        // enforced.
        return first.section.number < second.section.number ||
            (firstNumber in ABC && secondNumber in ABC && firstNumber < secondNumber)
    }

    /** The subject a bare word stands for at a step, if that word can have it. */
    override fun defaultSubject(bare: Bare, step: Int?): Subject? {
        // Only steps 4, 5, 6 and 11 give bare words a default subject. A null step or any other
        // step yields null.
        val subject = when (step) {
            4 -> Subject.AIRWAY
            5 -> Subject.BREATHING
            // At circulation, the skin words (color, moisture, temperature) mean the skin, and
            // every other bare word means the pulse. For example, Bare.RHYTHM at step 6 maps to
            // PULSE.
            6 -> if (bare == Bare.COLOR || bare == Bare.MOISTURE || bare == Bare.TEMPERATURE) Subject.SKIN else Subject.PULSE
            // Lung sounds are auscultated in the chest exam, so bare words at step 11 refer to the
            // lungs.
            11 -> Subject.LUNGS
            else -> null
        }
        // The chosen subject is kept only if the word can carry it. For example, if Bare.COLOR
        // lacks BREATHING in its subjects, COLOR at step 5 returns null rather than a wrong
        // subject.
        return if (subject != null && subject in bare.subjects) subject else null
    }

    /**
     * Body regions don't count during the primary survey before step 7; vital-function concepts stop
     * counting after the primary survey or past step 6; primary-only concepts stop after the primary survey.
     */
    override fun countsHere(concept: Concept, step: Int?, section: SheetSection?): Boolean {
        // A null section counts as number 0 and a null step counts as 0. That makes the "before"
        // comparisons below true and the "after" comparisons false for missing context.
        val number = section?.number ?: 0
        val stepNumber = step ?: 0
        // The when describes when a concept does NOT count, and the leading "!" turns that into
        // the answer.
        return !when {
            // Regions are suppressed only when a section is known, that section comes before rapid
            // trauma, and the step is below 7. For example, a region at step 3 in the primary
            // survey does not count, but at step 7 or with no section it does.
            concept in TraumaVocabulary.REGIONS ->
                section != null && number < TraumaSection.RAPID_TRAUMA.number && stepNumber < 7
            // Vital-function concepts stop counting past the primary survey or past step 6. For
            // example, at step 7 they no longer count. With a null section, only the step number
            // decides.
            concept in TraumaVocabulary.UNTIL_CIRCULATION ->
                number > TraumaSection.PRIMARY.number || stepNumber > 6
            else -> concept in TraumaVocabulary.PRIMARY_ONLY && number > TraumaSection.PRIMARY.number
        }
    }

    /** Items a concept credits besides its usual targets. */
    override fun alsoCredits(concept: Concept) = when (concept) {
        // Saying Load & Go also credits both transport decisions, step 7's priority and step 15's
        // 2nd decision, on top of the concept's mapped targets.
        Concept.LOAD_GO -> listOf("7.priority", "15.decision")
        // A suction action also credits the item for assessing the need for suction.
        Concept.SUCTION_ACTION -> listOf("4.suction")
        else -> emptyList()
    }

    /** Items a spoken short form stands for. */
    override fun namedCredits(concept: Concept): List<String> =
        if (concept == Concept.PENMAN) TraumaVocabulary.PENMAN_ITEMS else emptyList()

    /**
     * Concepts missing from the vocabulary map credit nothing rather than failing.
     */
    override fun targets(concept: Concept): List<String> = TraumaVocabulary.map[concept] ?: emptyList()

    /** Concepts that only give context and earn no credit of their own. */
    override fun contextOnly(concept: Concept) = concept in TraumaVocabulary.CONTEXT_ONLY || concept.contextOnly

    // --- Critical criteria -----------------------------------------------------------------

    override fun criticals(scoring: CriticalInput): ArrayList<CriticalResult> {
        // The record supplies the message sequence numbers used as evidence and the first-credit
        // positions used in the ordering check.
        val record = scoring.record
        val out = ArrayList<CriticalResult>()

        // BSI/PPE and the PENMAN questions must be verbalized.
        val bsi = scoring.done("1.bsi") || scoring.done("1.ppe")
        // These are the seven step 1 items after BSI and PPE. The partial check below compares the
        // spoken count against this list's size.
        val penmanItems = listOf("1.safety", "1.hazards", "1.patients", "1.moi", "1.resources", "1.extrication", "1.spinal")
        // Counts how many of the seven items are done. Duplicates cannot inflate it, because each
        // id appears once in the list.
        val penmanSaid = penmanItems.count { scoring.done(it) }
        out.add(
            when {
                // The branches are tried in order. For example, with BSI and PPE both unsaid, the
                // result is CONFIRMED here whatever was said about PENMAN.
                !bsi -> CriticalResult(TraumaCriterion.BSI_PENMAN, CONFIRMED, "BSI wasn't taken or verbalized (no BSI, gloves or other PPE was said).")
                // BSI or PPE was said, but none of the seven PENMAN items was, so the failure is
                // certain.
                penmanSaid == 0 -> CriticalResult(TraumaCriterion.BSI_PENMAN, CONFIRMED, "No PENMAN item was verbalized.")
                // A partial result covers both some missing PENMAN items and only one of BSI/PPE.
                // For example, BSI said, PPE unsaid and all seven PENMAN items said still gives
                // POTENTIAL.
                penmanSaid < penmanItems.size || !scoring.done("1.bsi") || !scoring.done("1.ppe") -> {
                    // Lists the step 1 items whose state is MISSING, joined by their sheet text,
                    // so the message names exactly what was not said.
                    val missing = scoring.step(1).items.filter { it.state == ItemState.MISSING }
                    CriticalResult(
                        TraumaCriterion.BSI_PENMAN, POTENTIAL,
                        "Not every BSI/PENMAN item was verbalized (missing: ${missing.joinToString { it.sheetText }}). Your examiner decides whether that fails.",
                    )
                }
                else -> CriticalResult(TraumaCriterion.BSI_PENMAN, NOT_TRIGGERED, "BSI and every PENMAN item were verbalized.")
            },
        )

        // The transport time limit is switched off: there is no clock.
        out.add(CriticalResult(TraumaCriterion.TRANSPORT_TIME_LIMIT, OFF, "Timing is off in this version: no clock, no time limit."))

        // Spinal precautions taken when indicated.
        val spinalMentioned = listOf("1.spinal", "2.cspine", "10.collar", "19.secure").filter { scoring.done(it) }
        // Any one of the four spinal items counts as addressing spinal protection. This criterion
        // is never CONFIRMED, because whether protection was indicated needs a patient.
        out.add(
            if (spinalMentioned.isEmpty()) {
                // No spinal item was done, which stays only a possible concern.
                CriticalResult(TraumaCriterion.SPINAL_PROTECTION, POTENTIAL, "Spinal protection was never addressed (no spinal precautions, manual c-spine, c-collar or backboard). Whether it was indicated depends on the patient; your examiner decides.")
            } else {
                // Some spinal care was mentioned, but its fit for the patient cannot be judged.
                CriticalResult(TraumaCriterion.SPINAL_PROTECTION, NOT_EVALUABLE, "Spinal protection was addressed. Whether it was right for the patient needs a patient.")
            },
        )

        // Oxygen therapy when indicated.
        out.add(
            if (!scoring.done("5.oxygen")) {
                // Unvoiced oxygen stays POTENTIAL rather than a fail.
                CriticalResult(TraumaCriterion.OXYGEN, POTENTIAL, "Oxygen therapy wasn't voiced, and this criterion asks you to voice it. Whether a patient needs oxygen can't be judged without one.")
            } else {
                // Evidence is the message sequences that credited "5.oxygen".
                CriticalResult(TraumaCriterion.OXYGEN, NOT_EVALUABLE, "You voiced oxygen therapy. Whether it was appropriate depends on the patient.", evidenceSeqs = record.credited("5.oxygen").map { it.messageSeq })
            },
        )

        // Airway, breathing and circulation problems voiced or properly treated.
        val breathing = scoring.step(5)
        // The oxygen treatment line is left out, leaving rate, depth, effort, lung sounds and
        // SpO2: five items.
        val breathingPlain = breathing.items.filter { it.id != "5.oxygen" }
        // Counts the satisfied items among those five.
        val breathingSaid = breathingPlain.count { it.satisfied }
        // The threshold of 5 means all five plain breathing items must be satisfied for the
        // NOT_EVALUABLE result.
        out.add(
            when {
                // This is CONFIRMED only when no plain item was satisfied and the step's named
                // list is empty, so a short form said at step 5 prevents a certain fail. For
                // example, 0 items said with nothing named gives CONFIRMED, 3 said gives POTENTIAL
                // and 5 said gives NOT_EVALUABLE.
                breathingSaid == 0 && breathing.named.isEmpty() -> CriticalResult(TraumaCriterion.VENTILATION, CONFIRMED, "Breathing was never assessed (no rate, depth, effort, lung sounds or SpO2).")
                breathingSaid < 5 -> CriticalResult(TraumaCriterion.VENTILATION, POTENTIAL, "Breathing was assessed only in part. Whether ventilation was adequate, or needed help, depends on the patient.")
                else -> CriticalResult(TraumaCriterion.VENTILATION, NOT_EVALUABLE, "Breathing was assessed. Providing ventilation depends on the patient.", evidenceSeqs = record.ventilationSeqs)
            },
        )
        // Either the general-impression bleeding check or the step 6 hemorrhage treatment counts
        // as checking for major bleeding.
        val bleeding = scoring.done("2.bleeding") || scoring.done("6.hemorrhage")
        // Collects the ABC steps whose completion is anything other than COMPLETE.
        val defective = listOf(4, 5, 6).filter { scoring.step(it).completion != StepCompletion.COMPLETE }
        // Both conditions are needed for NOT_EVALUABLE: all three ABC steps complete and bleeding
        // checked. Otherwise the result is POTENTIAL, never CONFIRMED.
        out.add(
            if (defective.isEmpty() && bleeding) {
                CriticalResult(TraumaCriterion.ABC_PROBLEMS, NOT_EVALUABLE, "Airway, breathing, circulation and major bleeding were assessed. Finding and managing a problem needs a patient.")
            } else {
                // The bleeding phrase is added to the message only when neither bleeding item was
                // done.
                CriticalResult(TraumaCriterion.ABC_PROBLEMS, POTENTIAL, "Parts of the airway, breathing and circulation checks${if (!bleeding) " (including the check for major bleeding)" else ""} weren't said, and a problem can't be found where it isn't looked for. Whether there was one depends on the patient.")
            },
        )

        // Patient priority and 1st transport decision made and verbalized.
        out.add(
            if (scoring.step(7).completion == StepCompletion.MISSING) {
                // Only a completely MISSING step 7 triggers this. A partly completed step counts
                // as a stated decision.
                CriticalResult(TraumaCriterion.TRANSPORT_DECISION, POTENTIAL, "No priority or 1st transport decision was stated after the primary survey.")
            } else {
                // Any stated decision is left to the examiner, because its fit depends on the
                // patient.
                CriticalResult(TraumaCriterion.TRANSPORT_DECISION, NOT_EVALUABLE, "A decision was stated. Whether it fits the patient needs a patient.")
            },
        )

        // No other assessment before airway, breathing and circulation; delegating vitals or SAMPLE
        // (step 8) early is only a possible concern.
        val firstOther = TraumaCriticals.OTHER_ASSESSMENT.mapNotNull { record.firstCredit(it) }.minOrNull()
        // firstOther is the earliest first credit among the OTHER_ASSESSMENT steps, or null if
        // none was credited. firstDelegation is step 8's first credit, also possibly null.
        val firstDelegation = record.firstCredit(8)
        // Maps each ABC step to its own first credit, which is null when that step was never
        // credited.
        val abcMiss = mapOf(4 to record.firstCredit(4), 5 to record.firstCredit(5), 6 to record.firstCredit(6))
        // The same ABC map is checked twice, once against the earliest other assessment and once
        // against the earliest delegation.
        val violatedByGroup = TraumaCriticals.evaluateNotBefore(abcMiss, firstOther)
        val violatedByHandover = TraumaCriticals.evaluateNotBefore(abcMiss, firstDelegation)
        out.add(
            when {
                // The group check comes first, so a confirmed fail wins over the delegation
                // concern when both apply.
                violatedByGroup.isNotEmpty() -> {
                    // Joins the names of the reported ABC steps with " and " for the message.
                    val names = violatedByGroup.joinToString(" and ") { TraumaCriticals.name(it) }
                    // The evidence is the message in which other assessment first started.
                    CriticalResult(
                        TraumaCriterion.OTHER_BEFORE_ABC, CONFIRMED,
                        "Other assessment started in message $firstOther before $names was assessed.",
                        evidenceSeqs = listOf(firstOther!!),
                    )
                }
                // Early delegation alone yields only POTENTIAL, because the sheet does not class
                // delegating as other assessment.
                violatedByHandover.isNotEmpty() -> {
                    val names = violatedByHandover.joinToString(" and ") { TraumaCriticals.name(it) }
                    // The evidence is the message in which step 8 was first credited.
                    CriticalResult(
                        TraumaCriterion.OTHER_BEFORE_ABC, POTENTIAL,
                        "Vitals or the SAMPLE history were handed to your partner in message $firstDelegation, " +
                            "before $names was assessed. The sheet doesn't say whether delegating counts as " +
                            "other assessment, so Gula doesn't fail it; your examiner decides.",
                        evidenceSeqs = listOf(firstDelegation!!),
                    )
                }
                // With no other assessment and no delegation credited, the message says nothing
                // else was done. Otherwise the ABCs came first.
                firstOther == null && firstDelegation == null ->
                    CriticalResult(TraumaCriterion.OTHER_BEFORE_ABC, NOT_TRIGGERED, "No other assessment was done.")
                else -> CriticalResult(TraumaCriterion.OTHER_BEFORE_ABC, NOT_TRIGGERED, "Airway, breathing and circulation were all assessed before any other assessment. (Treating threats depends on the patient.)")
            },
        )

        // The human judgments, reported but never decided by Gula.
        out.add(CriticalResult(TraumaCriterion.COMPETENT_EMT, NOT_EVALUABLE, "This is the examiner's judgment."))
        // Affect is left entirely to the examiner, like competence.
        out.add(CriticalResult(TraumaCriterion.AFFECT, NOT_EVALUABLE, "This is the examiner's judgment."))
        // Treatments are never judged, so this is always NOT_EVALUABLE.
        out.add(CriticalResult(TraumaCriterion.DANGEROUS_INTERVENTION, NOT_EVALUABLE, "Whether an intervention is dangerous or inappropriate depends on the patient. Gula doesn't judge treatments."))

        // At least 80% (33 of 42 points) is needed; only a shortfall already certain is confirmed.
        val maximum = scoring.maxPossible
        // maxPossible is the highest score still reachable. Only a shortfall it already proves is
        // CONFIRMED.
        out.add(
            if (maximum < passingPoints) {
                // For example, a maximum of 30 is below 33, so this is CONFIRMED with the text "30
                // of 42 (33 needed)".
                CriticalResult(TraumaCriterion.SCORE_BELOW_80, CONFIRMED, "Even if everything Gula can't check went perfectly, the most possible is $maximum of $totalPoints ($passingPoints needed).")
            } else {
                // For example, a maximum of 33 or more is NOT_EVALUABLE, because the real score
                // needs a patient and an examiner.
                CriticalResult(TraumaCriterion.SCORE_BELOW_80, NOT_EVALUABLE, "Up to $maximum of $totalPoints is possible; the actual school score needs a patient and an examiner.")
            },
        )
        // Each of the twelve add calls runs exactly once, so the list always holds twelve results
        // in this order.
        return out
    }

    // --- Open questions about reading the sheet ----------------------------------------------

    override val openQuestions = listOf(
        RubricQuestion(
            "Every finding is an item",
            "Each finding the sheet lists is its own item, as \"Pulse: Rate, Quality, Rhythm\" on the medical " +
                "sheet: the neck's DCAP-BLS, tracheal deviation, JVD, subcutaneous emphysema, stoma and medical " +
                "alert tags are six items, all needed for 2 points.",
            AnsweredBy.OWNER,
        ),
        RubricQuestion(
            "Short forms (DCAP-BLS, TIC, DR.GERM, PMSC)",
            "The short form counts for its item in that body region (\"observe for DCAP-BLS\"), and so does " +
                "saying every word the sheet lists for it: deformities, contusions, abrasions, puncture, burns, " +
                "lacerations, swelling; tenderness, instability, crepitus; distention, rigidity, guarding, " +
                "rebound tenderness, masses. Part of the list doesn't count.",
            AnsweredBy.OWNER,
        ),
        RubricQuestion(
            "Your medical choices, carried over",
            "As on the medical sheet: \"PENMAN\" counts for its items, so \"BSI, PPE, PENMAN, is my scene " +
                "safe?\" covers step 1; \"Is my scene safe?\" gets \"Your scene is safe.\"; the bold Treatments " +
                "lines (airway control, oxygen, cut and expose, life-threatening hemorrhage) count when said but " +
                "aren't needed for 2 points; the parts of the sheet in order and airway → breathing → circulation " +
                "are checked, order inside a part is a note only, and order never costs points.",
            AnsweredBy.OWNER,
        ),
        RubricQuestion(
            "Delegation (steps 2 and 8)",
            "What the sheet says to delegate counts only when it's said as someone else's job (\"my partner " +
                "holds manual c-spine\", \"I'll have my partner take a full set of vitals including pupils\"). " +
                "\"I'm taking vitals\" in step 8 doesn't count.",
            AnsweredBy.OWNER,
        ),
        RubricQuestion(
            "No clock (step 19 and the 10-minute limit)",
            "The 10-minute limit is kept as data and switched off, as on the medical sheet: Gula has no " +
                "clock and no timed failure. Saying you transport counts for step 19.",
            AnsweredBy.OWNER,
        ),
        RubricQuestion(
            "Passing score",
            "The sheet says \"at least 80% (33 pts)\" of 42. 80% of 42 is 33.6, so 34 points would be 80%. " +
                "Gula uses the 33 points printed until your instructor says otherwise.",
            null,
        ),
        RubricQuestion("PMSC (steps 16 and 17)", "The sheet doesn't spell PMSC out. Gula counts the word \"PMSC\"; a spelled-out version isn't counted until you or your instructor confirm what each letter stands for.", null),
        RubricQuestion("\"Carotid / Bilateral Peripheral pulses\" (step 6)", "Read as one line: checking the carotid pulse or the bilateral peripheral pulses covers it. Your instructor may expect both.", null),
        RubricQuestion("Two things on one line with \"/\" (steps 2, 6, 9, 18)", "\"Assess for major bleeding / delegate bleeding control\", \"Cut and expose all areas/check and treat for life threatening hemorrhage\" and \"Palpate: Scalp / check for blood on gloves\" are each two things to say. \"log roll/head-man's count\" is one way of turning the patient: either word covers it.", null),
        RubricQuestion("Load & Go criteria (steps 7 and 15)", "Saying whether the patient meets Load & Go (\"no Load & Go criteria\", \"Load & Go for an unstable pelvis\"), or naming criteria from the cover page list, counts. Whether all seven must be named isn't said.", null),
        RubricQuestion("Mental status (step 3)", "As on the medical sheet: assessing mental status, responsiveness or AVPU, or stating the AVPU level, covers the step's one line.", null),
        RubricQuestion("Delegating before the ABCs (step 8 and the critical criteria)", "If your partner is given the vitals or the SAMPLE history before the airway, breathing and circulation are assessed, the sheet doesn't say whether that is \"other assessment before the ABCs\". Gula shows it as a possible concern, never as a fail. Doing the rapid trauma exam or the detailed head-to-toe yourself before the ABCs is a fail.", null),
        RubricQuestion("Pupils (step 8)", "\"Vitals (full set including Pupils)\": the pupils are their own item, so delegating vitals without naming the pupils is half the step.", null),
    )
}
