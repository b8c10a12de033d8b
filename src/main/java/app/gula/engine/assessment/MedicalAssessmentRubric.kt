/*
 * Describes one assessment sheet as static data and judges its critical criteria against a
 * finished grading. The steps list breaks twenty numbered steps into components built through
 * rubricComponent. Their string ids, such as "6.oxygen", are the keys that criticals later passes
 * to grading.done, grading.step and the record's credit lookups, so ids, step numbers and the
 * literals in criticals must change together. Components that share a line value form one sheet
 * line, and dependsOn ties the step-14 vitals to primary-survey ids. stepOf sends the
 * "11.q."-prefixed question ids to step 11. The openQuestions prose restates choices that the
 * optional, line and dependsOn values here encode, and must be kept consistent with them.
 */
package app.gula.engine.assessment

import app.gula.engine.contracts.VerificationStatus

/**
 * The Medical Assessment sheet, itemized from the printed text of each step,
 * with its critical criteria and the questions the printed text leaves open.
 */
object MedicalAssessmentRubric : AssessmentSheet() {

    /**
     * Fixed provenance metadata for the sheet: the page range, note, status and owner flag are
     * plain literals. Nothing in this object reads them back, so changing them affects only
     * whatever reads source through AssessmentSheet.
     */
    override val source = SheetSource(
        pages = 6..9,
        editorNote = "photos",
        capturedOn = "2026-11-02",
        status = VerificationStatus.UNVERIFIED,
        grantedByOwner = true,
    )

    /**
     * Steps are listed in stepNumber order from 1 to 20 and pass through scene size-up, primary,
     * focused history, secondary and ongoing in that order. Each component id starts with its step
     * number and a dot. criticals, reassess and the dependsOn lists refer to components only by
     * these strings, so renaming an id quietly cuts those links. Components given the same line
     * value (1.need, 3.loc, 19.line) are grouped as one sheet line, as the comments below say.
     * Step 11 holds only an optional stated-plan item and sets countsQuestions, step 16 sets
     * allowsNotApplicable, and 14.bgl is the only CONDITIONAL component.
     */
    override val steps: List<RubricStep> = listOf(
        RubricStep(
            stepNumber = 1,
            section = AssessmentSection.SCENE_SIZE_UP,
            caption = "BSI / PPE / PENMAN",
            guidanceLine = "BSI/PPE/PENMAN: Body Substance Isolation; Personal Protective Equipment; " +
                    "Personal/Personnel Safety, Environmental Hazards, Number of patients, Mechanism of " +
                    "injury (MOI) or nature of illness (NOI), Additional resources needed, Need for " +
                    "extrication, extraction, spinal precautions",
            components = listOf(
                rubricComponent("1.bsi", caption = "BSI", text = "Body Substance Isolation"),
                rubricComponent("1.ppe", caption = "PPE", text = "Personal Protective Equipment"),
                rubricComponent("1.safety", caption = "Scene / personal safety",
                    text = "Personal/Personnel Safety"),
                rubricComponent("1.hazards", caption = "Environmental hazards",
                    text = "Environmental Hazards"),
                rubricComponent("1.patients", caption = "Number of patients",
                    text = "Number of patients"),
                rubricComponent("1.moi", caption = "MOI or NOI",
                    text = "Mechanism of injury (MOI) or nature of illness (NOI)"),
                rubricComponent("1.resources", caption = "Additional resources",
                    text = "Additional resources needed"),
                // One line of the sheet: either wording covers it.
                rubricComponent("1.extrication", caption = "Need for extrication / extraction",
                    text = "Need for extrication, extraction", line = "1.need"),
                rubricComponent("1.spinal", caption = "Spinal precautions",
                    text = "Need for … spinal precautions", line = "1.need"),
            ),
        ),
        RubricStep(
            stepNumber = 2,
            section = AssessmentSection.PRIMARY,
            caption = "General impression",
            guidanceLine = "Verbalize the General Impression of the patient: sex, age, weight (kg), " +
                    "position found, note any obvious life threats",
            components = listOf(
                rubricComponent("2.sex", caption = "Sex"),
                rubricComponent("2.age", caption = "Age"),
                rubricComponent("2.weight", caption = "Weight (kg)"),
                rubricComponent("2.position", caption = "Position found"),
                rubricComponent("2.threats", caption = "Obvious life threats",
                    text = "note any obvious life threats"),
            ),
        ),
        RubricStep(
            stepNumber = 3,
            section = AssessmentSection.PRIMARY,
            caption = "Responsiveness / LOC",
            guidanceLine = "Determines responsiveness/level of consciousness (AVPU): " +
                    "Alert / Verbal / Painful / Unresponsive",
            components = listOf(
                rubricComponent("3.responsiveness", caption = "Responsiveness checked",
                    text = "Determines responsiveness/level of consciousness",
                    line = "3.loc"),
                rubricComponent("3.avpu", caption = "AVPU level",
                    text = "(AVPU) Alert / Verbal / Painful / Unresponsive",
                    line = "3.loc"),
            ),
        ),
        RubricStep(
            stepNumber = 4,
            section = AssessmentSection.PRIMARY,
            caption = "Chief complaint",
            guidanceLine = "Determines chief complaint (c/c) / apparent life threats",
            components = listOf(
                // Life threats are credited under "2.threats" only: this step is
                // the chief complaint.
                rubricComponent("4.cc", caption = "Chief complaint",
                    text = "Determines chief complaint (c/c)"),
            ),
        ),
        RubricStep(
            stepNumber = 5,
            section = AssessmentSection.PRIMARY,
            caption = "Airway",
            guidanceLine = "Airway: Open; Clear; Maintainable; Need for suction or adjuncts; " +
                    "Treatments: Initiates appropriate airway control/adjuncts/suctioning",
            components = listOf(
                rubricComponent("5.open", caption = "Open"),
                rubricComponent("5.clear", caption = "Clear"),
                rubricComponent("5.maintainable", caption = "Maintainable"),
                // The sheet's line is two components that must both be said.
                rubricComponent("5.suction", caption = "Need for suction",
                    text = "Need for suction or adjuncts"),
                rubricComponent("5.adjuncts", caption = "Need for adjuncts",
                    text = "Need for suction or adjuncts"),
                rubricComponent("5.treatment", caption = "Airway treatment",
                    text = "Treatments: Initiates appropriate airway control/adjuncts/suctioning",
                    kind = ComponentKind.PATIENT_DEPENDENT, plannable = true, optional = true),
            ),
            patientNote = "Which airway treatment is appropriate depends on the patient.",
        ),
        RubricStep(
            stepNumber = 6,
            section = AssessmentSection.PRIMARY,
            caption = "Breathing",
            guidanceLine = "Breathing: Rate (bpm); Depth (shallow, normal, deep); Ease/effort " +
                    "(labored, non-labored); Auscultate Lung Sounds; SPO2 Reading; Treatments: " +
                    "Initiates appropriate oxygen therapy based on patient condition",
            components = listOf(
                rubricComponent("6.rate", caption = "Rate", text = "Rate (bpm)"),
                rubricComponent("6.depth", caption = "Depth", text = "Depth (shallow, normal, deep)"),
                rubricComponent("6.effort", caption = "Ease / effort",
                    text = "Ease/effort (labored, non-labored)"),
                rubricComponent("6.lungs", caption = "Lung sounds",
                    text = "Auscultate Lung Sounds"),
                rubricComponent("6.spo2", caption = "SpO2", text = "SPO2 Reading"),
                rubricComponent("6.oxygen", caption = "Oxygen therapy decision",
                    text = "Treatments: Initiates appropriate oxygen therapy based on patient condition",
                    kind = ComponentKind.PATIENT_DEPENDENT, plannable = true, optional = true),
            ),
            patientNote = "Whether oxygen is appropriate depends on the patient's condition.",
        ),
        RubricStep(
            stepNumber = 7,
            section = AssessmentSection.PRIMARY,
            caption = "Circulation",
            guidanceLine = "Circulation: Pulse: Rate, Quality, Rhythm; Skin Signs: Color, moisture " +
                    "and temperature; Capillary refill; Asses for life threatening hemorrhage",
            components = listOf(
                rubricComponent("7.rate", caption = "Pulse rate", text = "Pulse: Rate"),
                rubricComponent("7.quality", caption = "Pulse quality", text = "Pulse: Quality"),
                rubricComponent("7.rhythm", caption = "Pulse rhythm", text = "Pulse: Rhythm"),
                rubricComponent("7.color", caption = "Skin color", text = "Skin Signs: Color"),
                rubricComponent("7.moisture", caption = "Skin moisture",
                    text = "Skin Signs: moisture"),
                rubricComponent("7.temperature", caption = "Skin temperature",
                    text = "Skin Signs: temperature"),
                rubricComponent("7.capRefill", caption = "Capillary refill"),
                // Optional: life threats are noted in the general impression.
                rubricComponent("7.hemorrhage", caption = "Life-threatening hemorrhage",
                    text = "Asses for life threatening hemorrhage", optional = true),
            ),
        ),
        RubricStep(
            stepNumber = 8,
            section = AssessmentSection.PRIMARY,
            caption = "Priority / transport decision",
            guidanceLine = "Identifies patient priority and makes treatment or transport decision",
            components = listOf(
                rubricComponent("8.priority", caption = "Patient priority",
                    text = "Identifies patient priority",
                    kind = ComponentKind.PATIENT_DEPENDENT, plannable = true, optional = true),
                rubricComponent("8.decision", caption = "Treatment or transport decision",
                    text = "makes treatment or transport decision",
                    kind = ComponentKind.PATIENT_DEPENDENT, plannable = true),
            ),
            patientNote = "The right priority and decision depend on the patient.",
        ),
        RubricStep(
            stepNumber = 9,
            section = AssessmentSection.FOCUSED_HISTORY,
            caption = "Orientation (A&O)",
            guidanceLine = "Determine patient's level of orientation (A&O questions - PPTP): " +
                    "Person: What is your full name? Place: Where are we right now? Time: " +
                    "Approximately what time is it? Purpose: Why are we here, or how can we help today?",
            components = listOf(
                rubricComponent("9.person", caption = "Person",
                    text = "Person: What is your full name?"),
                rubricComponent("9.place", caption = "Place",
                    text = "Place: Where are we right now?"),
                rubricComponent("9.time", caption = "Time",
                    text = "Time: Approximately what time is it?"),
                rubricComponent("9.purpose", caption = "Purpose",
                    text = "Purpose: Why are we here, or how can we help today?"),
            ),
        ),
        RubricStep(
            stepNumber = 10,
            section = AssessmentSection.FOCUSED_HISTORY,
            caption = "OPQRST",
            guidanceLine = "Determines history of present illness OPQRST (this is the \"S\" in SAMPLE " +
                    "History): Onset: What were you doing when the C/C began? Provocation: What makes " +
                    "it better or worse? Quality: Describe the C/C. Radiation: Does the C/C go " +
                    "anywhere? Severity: 0 - 10. Time: When did C/C start?",
            components = listOf(
                rubricComponent("10.onset", caption = "Onset",
                    text = "Onset: What were you doing when the C/C began?"),
                rubricComponent("10.provocation", caption = "Provocation",
                    text = "Provocation: What makes it better or worse?"),
                rubricComponent("10.quality", caption = "Quality", text = "Quality: Describe the C/C"),
                rubricComponent("10.radiation", caption = "Radiation",
                    text = "Radiation: Does the C/C go anywhere?"),
                rubricComponent("10.severity", caption = "Severity", text = "Severity: 0 - 10"),
                rubricComponent("10.time", caption = "Time", text = "Time: When did C/C start?"),
            ),
        ),
        RubricStep(
            stepNumber = 11,
            section = AssessmentSection.FOCUSED_HISTORY,
            caption = "Associated signs & symptoms",
            guidanceLine = "Asks clarifying questions of associated signs/symptoms and pertinent " +
                    "negatives. (At least 3)",
            components = listOf(
                // A stated plan of at least three questions; the questions
                // actually asked are counted as separate "11.q." items.
                rubricComponent("11.stated", caption = "Said you'd ask at least 3 clarifying questions",
                    text = "Asks clarifying questions … (At least 3)", optional = true),
            ),
            countsQuestions = true,
            patientNote = "Which questions are relevant depends on the patient's complaint.",
        ),
        RubricStep(
            stepNumber = 12,
            section = AssessmentSection.FOCUSED_HISTORY,
            caption = "SAMPLE history",
            guidanceLine = "Past medical history S\"AMPLE\": Allergies; Medications (Rx or OTC); Past " +
                    "pertinent history; Last oral intake; Events leading up to chief complaint",
            components = listOf(
                rubricComponent("12.allergies", caption = "Allergies"),
                rubricComponent("12.medications", caption = "Medications",
                    text = "Medications (Rx or OTC)"),
                rubricComponent("12.history", caption = "Past pertinent history"),
                rubricComponent("12.intake", caption = "Last oral intake"),
                rubricComponent("12.events", caption = "Events leading up",
                    text = "Events leading up to chief complaint"),
            ),
        ),
        RubricStep(
            stepNumber = 13,
            section = AssessmentSection.SECONDARY,
            caption = "Detailed physical exam",
            guidanceLine = "Assess affected body part or system (Detailed Physical Exam)",
            components = listOf(
                rubricComponent("13.exam", caption = "Affected body part or system assessed",
                    text = "Assess affected body part or system"),
            ),
            patientNote = "Which body part or system to examine depends on the patient.",
        ),
        RubricStep(
            stepNumber = 14,
            section = AssessmentSection.SECONDARY,
            caption = "Full set of vital signs",
            guidanceLine = "Obtains a full set of vital signs: Blood pressure; Pupils (PERRL); Pulse " +
                    "(obtained in primary assessment); Respirations (obtained in primary assessment); " +
                    "Skin Signs (obtained in primary assessment); Obtain Blood Glucose Reading (Hx of " +
                    "Diabetes or ALOC); Lung Sounds; Capillary refill; SpO2",
            components = listOf(
                rubricComponent("14.bp", caption = "Blood pressure"),
                rubricComponent("14.pupils", caption = "Pupils (PERRL)"),
                rubricComponent("14.pulse", caption = "Pulse",
                    text = "Pulse (obtained in primary assessment)",
                    dependsOn = listOf("7.rate")),
                rubricComponent("14.resp", caption = "Respirations",
                    text = "Respirations (obtained in primary assessment)",
                    dependsOn = listOf("6.rate")),
                rubricComponent("14.skin", caption = "Skin signs",
                    text = "Skin Signs (obtained in primary assessment)",
                    dependsOn = listOf("7.color", "7.moisture", "7.temperature")),
                rubricComponent("14.bgl", caption = "Blood glucose",
                    text = "Obtain Blood Glucose Reading (Hx of Diabetes or ALOC)",
                    kind = ComponentKind.CONDITIONAL),
                // Carried from the primary assessment.
                rubricComponent("14.lungs", caption = "Lung sounds",
                    dependsOn = listOf("6.lungs")),
                rubricComponent("14.capRefill", caption = "Capillary refill",
                    dependsOn = listOf("7.capRefill")),
                rubricComponent("14.spo2", caption = "SpO2",
                    dependsOn = listOf("6.spo2")),
            ),
            patientNote = "Whether a blood glucose reading is needed depends on the patient (Hx of diabetes or ALOC).",
        ),
        RubricStep(
            stepNumber = 15,
            section = AssessmentSection.SECONDARY,
            caption = "Field impression",
            guidanceLine = "States field impression of patient (What is the potential diagnosis of the patient?)",
            components = listOf(
                rubricComponent("15.impression", caption = "Field impression stated",
                    text = "States field impression of patient"),
            ),
            patientNote = "Whether the impression is accurate needs a patient.",
        ),
        RubricStep(
            stepNumber = 16,
            section = AssessmentSection.SECONDARY,
            caption = "Interventions",
            guidanceLine = "Interventions: Obtains medical direction or verbalizes standing orders for " +
                    "medication interventions including \"Rights and DICE\"",
            components = listOf(
                rubricComponent("16.direction", caption = "Medical direction or standing orders",
                    text = "Obtains medical direction or verbalizes standing orders for medication interventions",
                    kind = ComponentKind.PATIENT_DEPENDENT, plannable = true, optional = true),
                rubricComponent("16.rights", caption = "Rights", text = "including \"Rights …\"",
                    kind = ComponentKind.PATIENT_DEPENDENT, plannable = true),
                rubricComponent("16.dice", caption = "DICE", text = "including \"… and DICE\"",
                    kind = ComponentKind.PATIENT_DEPENDENT, plannable = true),
            ),
            patientNote = "Whether a medication intervention is indicated (or N/A) depends on the patient.",
            allowsNotApplicable = true,
        ),
        RubricStep(
            stepNumber = 17,
            section = AssessmentSection.SECONDARY,
            caption = "Transport",
            guidanceLine = "Transport (re-evaluate transport decision)",
            components = listOf(
                rubricComponent("17.transport", caption = "Transport decision re-evaluated",
                    text = "re-evaluate transport decision",
                    plannable = true),
            ),
        ),
        RubricStep(
            stepNumber = 18,
            section = AssessmentSection.ONGOING,
            caption = "Re-evaluate",
            guidanceLine = "Re-Evaluate: Level of consciousness (AVPU); ABC's; Vital Signs; compare " +
                    "to original set of vitals (\"Trending\"); PQRS; compare to original findings",
            components = listOf(
                rubricComponent("18.loc", caption = "LOC (AVPU) rechecked", text = "Level of consciousness (AVPU)"),
                rubricComponent("18.abcs", caption = "ABCs rechecked", text = "ABC's"),
                rubricComponent("18.vitals", caption = "Vital signs repeated", text = "Vital Signs"),
                rubricComponent("18.trending", caption = "Vitals compared (trending)",
                    text = "compare to original set of vitals (\"Trending\")"),
                rubricComponent("18.pqrs", caption = "PQRS rechecked", text = "PQRS"),
                rubricComponent("18.pqrsCompared", caption = "PQRS compared to original",
                    text = "compare to original findings"),
            ),
        ),
        RubricStep(
            stepNumber = 19,
            section = AssessmentSection.ONGOING,
            caption = "Re-evaluate interventions",
            guidanceLine = "Re-evaluate interventions and/or need for additional interventions",
            components = listOf(
                // One line of the sheet ("and/or"): either part covers it.
                rubricComponent("19.reeval", caption = "Interventions re-evaluated",
                    text = "Re-evaluate interventions", line = "19.line"),
                rubricComponent("19.additional", caption = "Need for more interventions",
                    text = "need for additional interventions", plannable = true, line = "19.line"),
            ),
        ),
        RubricStep(
            stepNumber = 20,
            section = AssessmentSection.ONGOING,
            caption = "Verbal report",
            guidanceLine = "Provides accurate verbal report",
            components = listOf(
                rubricComponent("20.report", caption = "Verbal report given",
                    text = "Provides accurate verbal report"),
            ),
            patientNote = "Whether the report is accurate needs a patient.",
        ),
    )

    /** The ABC steps (airway, breathing, circulation). */
    val ABC = setOf(5, 6, 7)

    /** History steps (9–12). */
    override val historySteps = 9..12

    /** The ongoing re-evaluation items (step 18) and the interventions re-evaluation (step 19). */
    override val reassess = ReassessTargets(
        status = 18,
        statusLoc = "18.loc",
        statusAbcs = "18.abcs",
        statusVitals = "18.vitals",
        statusTrending = "18.trending",
        statusPqrs = "18.pqrs",
        statusPqrsCompared = "18.pqrsCompared",
        reevaluation = "19.reeval",
    )

    /**
     * Each entry pairs a question the printed sheet leaves open with the reading applied.
     * answeredBy is INSTRUCTOR or OWNER for settled readings and null for the four still open
     * (Rights and DICE, PERRL, Order, Prompting). The prose restates flags set above. "Optional
     * lines" names the optional=true components except 11.stated, which has its own entry, and
     * "One line, any wording" names exactly the three line groups. Changing those flags therefore
     * means editing this text too.
     */
    override val openQuestions: List<RubricQuestion> = listOf(
        RubricQuestion(
            text = "Vital signs carried from the primary (step 14)",
            detail = "Pulse, respirations, skin signs, lung sounds, capillary refill and SpO2 from the " +
                "primary count toward the vital signs, so they needn't be said again. They fill in a " +
                "vital-signs step you do, not one you skip.",
            answeredBy = AnsweredBy.INSTRUCTOR,
        ),
        RubricQuestion(
            text = "Life threats (steps 2 and 4)",
            detail = "Life threats need saying only in the general impression (step 2). Step 4 is " +
                "graded on the chief complaint; life threats said there count for step 2.",
            answeredBy = AnsweredBy.INSTRUCTOR,
        ),
        RubricQuestion(
            text = "Counting clarifying questions (step 11)",
            detail = "One question can name several symptoms: \"any nausea or vomiting?\" is one " +
                "question. Gula counts each question (each sentence) that asks about at least one " +
                "new symptom; asking the same thing again doesn't count.",
            answeredBy = AnsweredBy.INSTRUCTOR,
        ),
        RubricQuestion(
            text = "Medications (step 16)",
            detail = "The school's medications are epinephrine, naloxone, aspirin, nitroglycerin and " +
                "the albuterol inhaler. Gula recognizes them (and EpiPen, Narcan, ASA, nitro, " +
                "inhaler); naming one isn't an item on the sheet by itself.",
            answeredBy = AnsweredBy.INSTRUCTOR,
        ),
        RubricQuestion(
            text = "PENMAN (step 1)",
            detail = "Saying \"PENMAN\" counts for its items: scene safety, hazards, number of " +
                "patients, MOI/NOI, resources, and extrication/spinal precautions. Other memory " +
                "words (OPQRST, SAMPLE, PPTP or A&O x4, PQRS) still need their parts said.",
            answeredBy = AnsweredBy.OWNER,
        ),
        RubricQuestion(
            text = "\"Need for suction or adjuncts\" (step 5)",
            detail = "Two items, both to be said: the need for suction and the need for adjuncts. " +
                "\"Need for suction or adjuncts\" says both; \"need for suction\" alone is half " +
                "the line.",
            answeredBy = AnsweredBy.OWNER,
        ),
        RubricQuestion(
            text = "One line, any wording (steps 1, 3, 19)",
            detail = "A line of the sheet is one item, however it's said: \"extrication\" or " +
                "\"spinal precautions\" covers that line of PENMAN, \"responsiveness\" or AVPU " +
                "covers step 3, and re-evaluating the interventions or the need for more covers " +
                "step 19 (\"and/or\").",
            answeredBy = AnsweredBy.OWNER,
        ),
        RubricQuestion(
            text = "Optional lines",
            detail = "Counted when said, not needed for full points: airway treatment and oxygen " +
                "therapy (no patient needs them in practice), the life-threatening hemorrhage check " +
                "(life threats are in the general impression), patient priority (the transport " +
                "decision is enough), and medical direction or standing orders (the rights and " +
                "DICE are enough).",
            answeredBy = AnsweredBy.OWNER,
        ),
        RubricQuestion(
            text = "Clarifying questions said as a plan (step 11)",
            detail = "\"I'm going to ask three clarifying questions\" gets full points, as do three " +
                "actual questions. Naming the step without a number (\"associated symptoms\") " +
                "doesn't.",
            answeredBy = AnsweredBy.OWNER,
        ),
        RubricQuestion(
            text = "Smaller readings",
            detail = "\"Eyes\" in the vital signs means the pupils; \"my diagnosis\" in the " +
                "secondary is the field impression (the sheet asks for the potential diagnosis); a " +
                "weight in pounds counts, with a note that the sheet writes kg.",
            answeredBy = AnsweredBy.OWNER,
        ),
        RubricQuestion(
            text = "\"Is my scene safe?\"",
            detail = "Asking it counts for scene safety in step 1, and Gula answers \"Your scene is " +
                "safe.\" (there are no scenarios yet).",
            answeredBy = AnsweredBy.OWNER,
        ),
        RubricQuestion(
            text = "Re-evaluating everything at once (steps 18 and 19)",
            detail = "Re-evaluating the interventions in the same message as the step-18 items " +
                "counts for step 19, with no order note.",
            answeredBy = AnsweredBy.OWNER,
        ),
        RubricQuestion(
            text = "\"Rights and DICE\" (step 16)",
            detail = "Not yet answered: which rights the school means, and what DICE stands for. " +
                "Gula counts the word \"rights\" (or two named rights) and the word \"DICE\". A " +
                "spelled-out DICE isn't counted until its letters are confirmed.",
            answeredBy = null,
        ),
        RubricQuestion(
            text = "PERRL (step 14)",
            detail = "On the sheet PERRL is listed under Pupils, so \"PERRL\" or \"pupils\" counts " +
                "as the pupils item. It isn't read as part of the pulse.",
            answeredBy = null,
        ),
        RubricQuestion(
            text = "Order",
            detail = "Gula reports steps done out of order (the five sections, and airway → " +
                "breathing → circulation) but doesn't take points for it. Only a secondary exam " +
                "before the ABCs is a critical criterion on the sheet.",
            answeredBy = null,
        ),
        RubricQuestion(
            text = "Prompting",
            detail = "On the sheet, 2 points means \"no prompting necessary\". In Learning mode a " +
                "step you finish after a hint, \"What's missing?\" or the checklist gets at most " +
                "1 point.",
            answeredBy = null,
        ),
    )

    /**
     * Builds a RubricComponent by position, so the argument order here must match the
     * constructor's parameter order exactly: swapping the two Booleans (plannable, optional) or
     * two Strings would still compile. text defaults to caption, which is why components such as
     * 2.sex give only a caption: the caption doubles as the sheet wording. line stays null for
     * components that are items of their own. The ninth argument is false for every component this
     * object builds.
     */
    private fun rubricComponent(
        id: String,
        caption: String,
        text: String = caption,
        kind: ComponentKind = ComponentKind.VERBAL,
        dependsOn: List<String> = emptyList(),
        plannable: Boolean = false,
        optional: Boolean = false,
        line: String? = null,
    ) = RubricComponent(
        id,
        caption,
        text,
        kind,
        dependsOn,
        plannable,
        optional,
        line,
        false,
    )

    // Clarifying-question items ("11.q.…") belong to step 11.
    override fun stepOf(stepId: String): RubricStep? =
        super.stepOf(stepId) ?: (if (stepId.startsWith("11.q.")) step(11) else null)

    /**
     * Produces one CriticalResult per criterion, eleven in all, in a fixed order: BSI/PENMAN,
     * oxygen, ventilation, ABC problems, transport decision, secondary before ABCs, dangerous
     * intervention, time limit, field impression, competent EMT, and score below 80%. Every add
     * runs unconditionally, so the length and order of the list never vary; only the status,
     * message and evidence change. The statuses separate outcomes the grading settles (CONFIRMED,
     * NOT_TRIGGERED) from gaps left to the examiner (POTENTIAL), from questions that need a
     * patient (NOT_EVALUABLE), and from the switched-off time limit (OFF).
     */
    override fun criticals(grading: GradingResult): ArrayList<CriticalResult> = ArrayList<CriticalResult>().apply {
        // The record supplies message sequence numbers: credited(id) for the evidence lists,
        // firstCredit(step) for the ordering check, and ventilationSeqs for the breathing
        // evidence.
        val record = grading.record
        // 1. BSI and a PENMAN survey.
        val bsiSaid = grading.done("1.bsi") || grading.done("1.ppe")
        val penmanItems = listOf("1.safety", "1.hazards", "1.patients", "1.moi",
            "1.resources", "1.extrication", "1.spinal")
        // Counts the ids for which grading.done is true, giving a value from 0 to 7 for the
        // branches below.
        val penmanSaid = penmanItems.count(grading::done)
        // Branch order matters because the first match wins. BSI counts as said when either 1.bsi
        // or 1.ppe is done, but NOT_TRIGGERED needs both of them plus all seven PENMAN ids.
        // Example: with only 1.ppe done and all seven PENMAN items said, the first two branches
        // are skipped and the third gives POTENTIAL, because 1.bsi is not done.
        add(when {
            // If neither 1.bsi nor 1.ppe is done, the failure is confirmed no matter how many
            // PENMAN items were said.
            !bsiSaid -> CriticalResult(CriticalCriterion.BSI_PENMAN, CriticalStatus.CONFIRMED,
                "BSI wasn't taken or verbalized (no BSI, gloves or other PPE was said).")
            // Reached only when BSI was said, so zero of seven PENMAN items is a confirmed failure
            // on its own.
            penmanSaid == 0 -> CriticalResult(CriticalCriterion.BSI_PENMAN, CriticalStatus.CONFIRMED,
                "No PENMAN item was verbalized.")
            // The missing list comes from the state of step 1's items, not from the penmanItems
            // count. It is joined with joinToString's default comma-and-space separator, so it can
            // name BSI or PPE as well as PENMAN items, for example when only one of the two
            // protection items was said.
            penmanSaid < penmanItems.size || !grading.done("1.bsi") || !grading.done("1.ppe") ->
                CriticalResult(CriticalCriterion.BSI_PENMAN,
                CriticalStatus.POTENTIAL,
                "Not every BSI/PENMAN item was verbalized (missing: " +
                    grading.step(1).items.filter { it.state == ItemState.MISSING }
                        .joinToString { it.label } +
                    "). Your examiner decides whether that fails.")
            else -> CriticalResult(CriticalCriterion.BSI_PENMAN, CriticalStatus.NOT_TRIGGERED,
                "BSI and every PENMAN item were verbalized.")
        })
        // 2. Oxygen at appropriate times, and 3. ventilation when needed.
        val oxygenSaid = grading.done("6.oxygen")
        // Both branches are NOT_EVALUABLE, so mentioning oxygen never changes the status; it
        // changes only the message and whether evidence is attached. The evidence is the message
        // sequence of each credit recorded for 6.oxygen.
        add(if (!oxygenSaid)
            CriticalResult(CriticalCriterion.OXYGEN, CriticalStatus.NOT_EVALUABLE,
                "You didn't mention oxygen (optional in practice). Whether a patient needs it " +
                    "can't be judged without one.")
        else CriticalResult(CriticalCriterion.OXYGEN, CriticalStatus.NOT_EVALUABLE,
            "You addressed oxygen. Whether it was appropriate depends on the patient.",
            evidenceSeqs = record.credited("6.oxygen").map(Evidence::messageSeq)))

        // Any breathing evidence (rate, depth, effort, lungs, SpO2) means the
        // step was assessed; without it ventilation was never examined.
        val breathingStep = grading.step(6)
        // Step 6 has six components, and leaving out 6.oxygen leaves rate, depth, effort, lungs
        // and SpO2. The count therefore runs from 0 to 5, and the literal 5 below means all five.
        // Adding or removing a breathing observation requires changing that literal too.
        val breathingSatisfied = breathingStep.items
            .filter { it.id != "6.oxygen" }.count { it.satisfied }
        // Example: rate and SpO2 satisfied gives a count of 2, which is below 5, so the result is
        // POTENTIAL. All five satisfied gives NOT_EVALUABLE, with the record's ventilation
        // sequences as evidence.
        add(when {
            // CONFIRMED needs both no satisfied observation and an empty named collection on the
            // step. With zero satisfied but something named, the case falls through to POTENTIAL.
            breathingSatisfied == 0 && breathingStep.named.isEmpty() ->
                CriticalResult(CriticalCriterion.VENTILATION, CriticalStatus.CONFIRMED,
                    "Breathing was never assessed (no rate, depth, effort, lung sounds or SpO2).")
            // Covers counts 1 to 4, and also the zero-with-named case that the branch above lets
            // through.
            breathingSatisfied < 5 -> // some, but not all of the five observations
                CriticalResult(CriticalCriterion.VENTILATION, CriticalStatus.POTENTIAL,
                    "Breathing was assessed only in part. Whether ventilation was adequate, or needed help, depends on the patient.")
            else ->
                CriticalResult(CriticalCriterion.VENTILATION, CriticalStatus.NOT_EVALUABLE,
                    "Breathing was assessed. Providing ventilation depends on the patient.",
                    evidenceSeqs = record.ventilationSeqs)
        })

        // 4. Critical problems missed during the ABCs: an incomplete ABC step,
        //    or no check for life threats or life-threatening hemorrhage.
        val threatsAddressed = grading.done("7.hemorrhage") || grading.done("2.threats")
        // Uses the same three step numbers as ABC, written as literals. Only COMPLETE counts as
        // assessed; a step with any other completion value goes into incomplete.
        val assessed = listOf(5, 6, 7).filter { grading.step(it).completion == StepCompletion.COMPLETE }
        val incomplete = (listOf(5, 6, 7) - assessed.toSet()) +
            (if (!threatsAddressed) listOf(0) else emptyList()) // 0 = life-threat check
        // Only two outcomes: this criterion is never CONFIRMED. Example: steps 5 and 6 complete,
        // step 7 partial and 2.threats done give incomplete = [7] and POTENTIAL without the
        // life-threat clause. All three steps complete but neither 2.threats nor 7.hemorrhage done
        // give [0] and POTENTIAL with the clause. The sentinel 0 only makes the list non-empty;
        // the message checks threatsAddressed directly.
        add(when {
            incomplete.isEmpty() ->
                CriticalResult(CriticalCriterion.ABC_PROBLEMS, CriticalStatus.NOT_EVALUABLE,
                    "Airway, breathing and circulation were assessed. Finding and managing a problem needs a patient.")
            else ->
                CriticalResult(CriticalCriterion.ABC_PROBLEMS, CriticalStatus.POTENTIAL,
                    "Parts of the ABCs" +
                        (if (!threatsAddressed) " (including a check for life threats or life-threatening hemorrhage)" else "") +
                        " weren't assessed, and a problem can't be found where it isn't looked for. " +
                        "Whether there was one depends on the patient.")
        })

        // 5. Transport decision.
        add(when {
            // Only a MISSING step 8 gives POTENTIAL. Any other completion value, including a step
            // that is only partly done, goes to the else branch and counts as a stated decision.
            grading.step(8).completion == StepCompletion.MISSING ->
                CriticalResult(CriticalCriterion.TRANSPORT_DECISION, CriticalStatus.POTENTIAL,
                    "No priority or treatment/transport decision was stated in the primary survey.")
            else -> CriticalResult(CriticalCriterion.TRANSPORT_DECISION, CriticalStatus.NOT_EVALUABLE,
                "A decision was stated. Whether it fits the patient needs a patient.")
        })

        // 6. Secondary examination before the ABCs: the first message crediting
        //    step 13 or 14, against the first credit of each ABC step.
        val secondaryStart = arrayOf(record.firstCredit(13), record.firstCredit(14)).filterNotNull().minOrNull()
        // secondaryStart is the earlier first credit of steps 13 and 14, or null when neither was
        // credited. lateAbc keeps each ABC step first credited after that point, or never credited
        // at all. The comparison is strict, so an ABC credit in the same message as the secondary
        // start is not late. Example: firstCredit(13)=9 and firstCredit(14)=null give
        // secondaryStart 9; ABC first credits 4, 7 and 12 then leave lateAbc = {7}.
        val lateAbc = listOf(5, 6, 7).associateWith { record.firstCredit(it) }
            .filter { (_, seq) -> secondaryStart != null && (seq == null || seq > secondaryStart) }
            .keys
        // lateAbc is always empty when secondaryStart is null, so the first branch only picks the
        // wording for that case.
        add(when {
            // No credit for step 13 or 14 means no secondary examination, so this criterion cannot
            // be triggered.
            secondaryStart == null ->
                CriticalResult(CriticalCriterion.SECONDARY_BEFORE_ABC, CriticalStatus.NOT_TRIGGERED,
                    "No secondary examination was done.")
            // Any late or never-credited ABC step confirms the criterion. The evidence is the
            // single message where the secondary started, and the step names are joined with " and
            // ", as in "breathing and circulation".
            lateAbc.isNotEmpty() ->
                CriticalResult(CriticalCriterion.SECONDARY_BEFORE_ABC, CriticalStatus.CONFIRMED,
                    "The secondary examination started in message $secondaryStart before " +
                        lateAbc.joinToString(" and ") {
                            // Keys come only from steps 5, 6 and 7, so the else branch always
                            // stands for circulation.
                            when (it) {
                                5 -> "airway"
                                6 -> "breathing"
                                else -> "circulation"
                            }
                        } + " was assessed.",
                    evidenceSeqs = listOf(secondaryStart))
            else ->
                CriticalResult(CriticalCriterion.SECONDARY_BEFORE_ABC, CriticalStatus.NOT_TRIGGERED,
                    "Airway, breathing and circulation were all assessed before the secondary examination. (Treating threats depends on the patient.)")
        })

        // Dangerous interventions depend on a patient; timing is off.
        add(CriticalResult(CriticalCriterion.DANGEROUS_INTERVENTION, CriticalStatus.NOT_EVALUABLE,
            "Whether an intervention is dangerous or inappropriate depends on the patient. Gula doesn't judge treatments."))
        // Like the result just above it, this result ignores the grading: dangerous intervention
        // is always NOT_EVALUABLE and the time limit always OFF.
        add(CriticalResult(CriticalCriterion.TRANSPORT_TIME_LIMIT, CriticalStatus.OFF,
            "Timing is off in this version: no clock, no time limit."))

        // Field impression: missing is confirmed; accuracy needs a patient.
        add(if (!grading.done("15.impression")) CriticalResult(CriticalCriterion.FIELD_IMPRESSION,
            CriticalStatus.CONFIRMED, "No field impression was stated.")
        else CriticalResult(CriticalCriterion.FIELD_IMPRESSION, CriticalStatus.NOT_EVALUABLE,
            "A field impression was stated. Whether it is accurate needs a patient.",
            evidenceSeqs = record.credited("15.impression").map(Evidence::messageSeq)))

        // Competent-EMT patterns: the examiner's judgment.
        add(CriticalResult(CriticalCriterion.COMPETENT_EMT, CriticalStatus.NOT_EVALUABLE,
            "This is the examiner's judgment."))

        // Final score < 80%: decidable once perfection is unreachable.
        val max = grading.maxPossible
        // maxPossible comes from the grading, and 32 is 80% of the 40-point total quoted in the
        // messages. Example: a max of 31 is CONFIRMED, because no outcome of the unchecked parts
        // can reach 32; a max of 32 or more stays NOT_EVALUABLE. A change to the sheet's point
        // total must update 40 and 32 together.
        add(if (max < 32) CriticalResult(CriticalCriterion.SCORE_BELOW_80, CriticalStatus.CONFIRMED,
            "Even if everything Gula can't check went perfectly, the most possible is $max of 40 (32 needed).")
        else CriticalResult(CriticalCriterion.SCORE_BELOW_80, CriticalStatus.NOT_EVALUABLE,
            "Up to $max of 40 is possible; the actual school score needs a patient and an examiner."))
    }
}
