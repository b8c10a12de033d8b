/*
 * Defines the patterns that recognize trauma-assessment phrases in free text, such as
 * transcriptions, and ties them to checklist items. Each entry in terms pairs one or more Concepts
 * with a case-insensitive whole-word Regex built through t, f or rx. map turns a Concept into the
 * item ids it covers, and the sets below sort concepts into groups: context-only,
 * circulation-limited, primary-only and body regions. Shared terms from Vocabulary are appended to
 * terms only when map, or the special concepts checked in the filter, give them a use here. The
 * object's initializers run top to bottom, so IC and map must stay declared above terms, which
 * reads both while it is built.
 */
package app.gula.engine.assessment

/** Vocabulary for the trauma assessment. */
object TraumaVocabulary {

    /**
     * Passed to every Regex that rx builds, so each term ignores case. Under this flag, Java's
     * regex engine also lets the [a-z] classes in rx's boundary checks reject uppercase letters.
     * It has to be initialized before terms: if it were moved below, it would still be null when
     * rx runs during the building of terms, and constructing the Regex would throw.
     */
    val IC = setOf(RegexOption.IGNORE_CASE)

    val PENMAN_ITEMS = listOf(
        "1.safety", "1.hazards", "1.patients", "1.moi",
        "1.resources", "1.extrication", "1.spinal",
    )

    /** Checklist item ids each concept covers. */
    val map: Map<Concept, List<String>> = mapOf(
        Concept.SCENE_SIZE_UP to listOf("@1"),
        Concept.PENMAN to listOf("@1"),
        Concept.BSI to listOf("1.bsi"),
        Concept.PPE to listOf("1.ppe"),
        Concept.SCENE_SAFETY to listOf("1.safety"),
        Concept.HAZARDS to listOf("1.hazards"),
        Concept.PATIENT_COUNT to listOf("1.patients"),
        Concept.MOI_NOI to listOf("1.moi"),
        Concept.RESOURCES to listOf("1.resources"),
        Concept.EXTRICATION to listOf("1.extrication"),
        Concept.SPINAL to listOf("1.spinal", "2.cspine"),
        Concept.GENERAL_IMPRESSION to listOf("@2"),
        Concept.SEX to listOf("2.sex"),
        Concept.AGE to listOf("2.age"),
        Concept.AGE_WORD to listOf("2.age"),
        Concept.WEIGHT to listOf("2.weight"),
        Concept.WEIGHT_POUNDS to listOf("2.weight"),
        Concept.POSITION to listOf("2.position"),
        Concept.APPROACH_FEET to listOf("2.approach"),
        Concept.MANUAL_CSPINE to listOf("2.cspine"),
        Concept.HEMORRHAGE to listOf("2.bleeding", "6.hemorrhage"),
        Concept.BLEEDING_CONTROL to listOf("2.bleedingControl", "6.hemorrhage"),
        Concept.LOC_CHECK to listOf("3.avpu"),
        Concept.AVPU to listOf("3.avpu"),
        Concept.AVPU_LEVEL to listOf("3.avpu"),
        Concept.AO_ALERT to listOf("3.avpu"),
        Concept.ALOC to listOf("3.avpu"),
        Concept.AIRWAY to listOf("@4"),
        Concept.AIRWAY_OPEN to listOf("4.open"),
        Concept.AIRWAY_CLEAR to listOf("4.clear"),
        Concept.AIRWAY_MAINTAINABLE to listOf("4.maintainable"),
        Concept.SUCTION_NEED to listOf("4.suction"),
        Concept.ADJUNCT_NEED to listOf("4.treatment"),
        Concept.SUCTION_ACTION to listOf("4.treatment"),
        Concept.ADJUNCT_ACTION to listOf("4.treatment"),
        Concept.AIRWAY_TREATMENT to listOf("4.treatment"),
        Concept.BREATHING to listOf("@5"),
        Concept.RESPIRATIONS to listOf("@5"),
        Concept.RESP_RATE to listOf("5.rate"),
        Concept.RESP_DEPTH to listOf("5.depth"),
        Concept.RESP_EFFORT to listOf("5.effort"),
        Concept.LUNG_SOUNDS to listOf("5.lungs", "11.lungs"),
        Concept.LISTEN to listOf("5.lungs", "11.lungs"),
        Concept.SPO2 to listOf("5.spo2"),
        Concept.OXYGEN to listOf("5.oxygen"),
        Concept.VENTILATION to listOf("@5"),
        Concept.CIRCULATION to listOf("@6"),
        Concept.PULSE to listOf("@6"),
        Concept.CAROTID to listOf("6.carotid"),
        Concept.PERIPHERAL_PULSES to listOf("6.peripheral"),
        Concept.PULSE_RATE to listOf("6.rate"),
        Concept.PULSE_QUALITY to listOf("6.quality"),
        Concept.PULSE_RHYTHM to listOf("6.rhythm"),
        Concept.SKIN to listOf("@6"),
        Concept.SKIN_COLOR to listOf("6.color"),
        Concept.SKIN_MOISTURE to listOf("6.moisture"),
        Concept.SKIN_TEMP to listOf("6.temperature"),
        Concept.CAP_REFILL to listOf("6.capRefill"),
        Concept.CUT_EXPOSE to listOf("6.expose"),
        Concept.PRIORITY to listOf("7.priority", "15.decision"),
        Concept.TRANSPORT_DECISION to listOf("7.priority", "15.decision"),
        Concept.TRANSPORT_FIRST to listOf("7.priority"),
        Concept.TRANSPORT_SECOND to listOf("15.decision"),
        Concept.LOAD_GO to listOf("7.loadGo", "15.loadGo"),
        Concept.LOAD_GO_CRITERION to listOf("7.loadGo", "15.loadGo"),
        Concept.VITALS to listOf("8.vitals"),
        Concept.BP to listOf("8.vitals"),
        Concept.PUPILS to listOf("8.pupils"),
        Concept.PUPILS_EYES to listOf("8.pupils", "21.eyes"),
        Concept.SAMPLE to listOf("8.sample"),
        Concept.ALLERGIES to listOf("8.sample"),
        Concept.MEDICATIONS to listOf("8.sample"),
        Concept.PAST_HISTORY to listOf("8.sample"),
        Concept.LAST_INTAKE to listOf("8.sample"),
        Concept.EVENTS to listOf("8.sample"),
        Concept.BACKBOARD_PREP to listOf("8.backboard"),
        Concept.BACKBOARD to listOf("8.backboard", "19.secure"),
        Concept.RAPID_TRAUMA to listOf("#3"),
        Concept.REGION_HEAD to listOf("@9", "21.head"),
        Concept.REGION_NECK to listOf("@10"),
        Concept.REGION_CHEST to listOf("@11"),
        Concept.REGION_ABDOMEN to listOf("@12"),
        Concept.REGION_PELVIS to listOf("@13"),
        Concept.REGION_THIGHS to listOf("@14"),
        Concept.REGION_LOWER to listOf("@16"),
        Concept.REGION_UPPER to listOf("@17"),
        Concept.REGION_BACK to listOf("@18"),
        Concept.DCAP_BLS to regions("dcapbls", 9, 10, 11, 12, 13, 14, 16, 17, 18),
        Concept.SCALP to listOf("9.scalp"),
        Concept.BLOOD_ON_GLOVES to regions("gloves", 9, 10),
        Concept.TRACHEAL_DEVIATION to listOf("10.trachea"),
        Concept.JVD to listOf("10.jvd"),
        Concept.SUBQ_EMPHYSEMA to listOf("10.subq"),
        Concept.STOMA to listOf("10.stoma"),
        Concept.ALERT_TAGS to listOf("10.alertTags"),
        Concept.POINT_TENDERNESS to regions("tenderness", 10, 18),
        Concept.STEP_OFF to regions("stepOff", 10, 18),
        Concept.C_COLLAR to listOf("10.collar"),
        Concept.PARADOXICAL to regions("paradoxical", 11, 18),
        Concept.FLAIL to regions("flail", 11, 18),
        Concept.SUCKING_WOUND to regions("sucking", 11, 18),
        Concept.IMPALED to regions("impaled", 11, 18),
        Concept.TIC to regions("tic", 11, 13, 14, 16, 17),
        Concept.MID_AXILLARY to listOf("11.midAxillary"),
        Concept.SUB_CLAVICULAR to listOf("11.subClavicular"),
        Concept.EVISCERATION to listOf("12.evisceration"),
        Concept.FOUR_QUADRANTS to listOf("12.quadrants"),
        Concept.DR_GERM to listOf("12.drgerm"),
        Concept.VAGINAL_DISCHARGE to listOf("13.discharge"),
        Concept.DISCHARGE to listOf("13.discharge"),
        Concept.INCONTINENCE to listOf("13.incontinence"),
        Concept.PRIAPISM to listOf("13.priapism"),
        Concept.OFFSET_PRESSURE to regions("offset", 14, 16, 17),
        Concept.PMSC to regions("pmsc", 16, 17),
        Concept.LOG_ROLL to listOf("18.logRoll"),
        Concept.HEAD_COUNT to listOf("18.count"),
        Concept.SPINAL_ALIGNMENT to listOf("18.alignment"),
        Concept.WALLET to listOf("18.wallet"),
        Concept.SECURE_BACKBOARD to listOf("19.secure"),
        Concept.TRANSPORT to listOf("19.transport", "@7", "@15"),
        Concept.ONGOING to listOf("#4"),
        Concept.REASSESS_WORD to listOf("#4"),
        Concept.ABCS to listOf("@4"),
        Concept.INTERVENTIONS to listOf("20.interventions"),
        Concept.REEVAL_INTERVENTIONS to listOf("20.interventions"),
        Concept.HEAD_TO_TOE to listOf("@21"),
        Concept.EARS_CSF to listOf("21.ears"),
        Concept.NARES to listOf("21.nares"),
        Concept.MOUTH to listOf("21.mouth"),
        Concept.FACIAL_BONES to listOf("21.facialBones"),
        Concept.SECONDARY_INJURIES to listOf("21.secondary"),
    )

    /** Concepts treated as context only. */
    val CONTEXT_ONLY = setOf(
        Concept.PULSE, Concept.RESPIRATIONS, Concept.SKIN, Concept.TRANSPORT,
        Concept.LOAD_GO_CRITERION, Concept.INTERVENTIONS,
        Concept.ALLERGIES, Concept.MEDICATIONS, Concept.PAST_HISTORY,
        Concept.LAST_INTAKE, Concept.EVENTS,
        Concept.BACKBOARD, Concept.C_COLLAR,
        Concept.DCAP_BLS, Concept.TIC, Concept.OFFSET_PRESSURE, Concept.PMSC,
        Concept.POINT_TENDERNESS, Concept.STEP_OFF,
        Concept.BLOOD_ON_GLOVES,
        Concept.PARADOXICAL, Concept.FLAIL, Concept.SUCKING_WOUND, Concept.IMPALED,
        Concept.EARS_CSF, Concept.NARES, Concept.MOUTH, Concept.FACIAL_BONES,
        Concept.DISCHARGE,
    )

    /** Concepts that count only until the circulation step. */
    val UNTIL_CIRCULATION = setOf(
        Concept.HEMORRHAGE, Concept.BLEEDING_CONTROL, Concept.CAROTID,
        Concept.PERIPHERAL_PULSES, Concept.CAP_REFILL,
    )

    /**
     * Holds BP, which maps to "8.vitals", and PUPILS, which maps to "8.pupils". PUPILS_EYES covers
     * "8.pupils" and also "21.eyes", but it is a separate concept outside this set even though it
     * shares the pupils item.
     */
    val PRIMARY_ONLY = setOf(Concept.BP, Concept.PUPILS)

    /** Body regions of the physical exam. */
    val REGIONS = setOf(
        Concept.REGION_HEAD, Concept.REGION_NECK, Concept.REGION_CHEST,
        Concept.REGION_ABDOMEN, Concept.REGION_PELVIS, Concept.REGION_THIGHS,
        Concept.REGION_LOWER, Concept.REGION_UPPER, Concept.REGION_BACK,
    )

    /**
     * Terms built with t keep Term's default form, and those built with f are marked Form.FINDING.
     * The altered-LOC entry is built directly, so a single match yields two concepts. A concept
     * can own several terms, as BLEEDING_CONTROL and LOAD_GO_CRITERION do. Worked case: in
     * "bleeding from the leg, control it", the lookbehind finds "bleed", then "ing" (up to five
     * word characters), then 15 characters with no period, semicolon, question mark or exclamation
     * mark, so "control it" matches. A period in between would stop it. Local terms come first,
     * ahead of the appended shared ones.
     */
    val terms: List<Term> = listOf(
        t(Concept.RAPID_TRAUMA, "rapid\\s+trauma(?:\\s+(?:assessment|exam(?:ination)?|survey))?" +
            "|rapid\\s+(?:body\\s+)?(?:assessment|exam)"),
        t(Concept.HEAD_TO_TOE, "(?:detailed\\s+)?head[-\\s]?to[-\\s]?toe(?:\\s+(?:exam(?:ination)?|assessment|survey|check))?" +
            "|detailed\\s+(?:physical\\s+)?(?:exam(?:ination)?|assessment)"),
        t(Concept.APPROACH_FEET, "approach\\w*\\s+(?:the\\s+patient\\s+|the\\s+pt\\s+|them\\s+|him\\s+|her\\s+)?from\\s+(?:the\\s+)?(?:feet|foot)" +
            "|from\\s+the\\s+feet|at\\s+the\\s+feet"),
        t(Concept.MANUAL_CSPINE, "manual(?:\\s+(?:in-?line|cervical))?\\s+(?:c-?\\s?spine|cervical\\s+spine|spinal|spine|stabili[sz]ation)(?:\\s+(?:stabili[sz]ation|control|precautions))?" +
            "|(?:hold\\w*|maintain\\w*|stabili[sz]\\w*|take|takes|taking)\\s+(?:manual\\s+)?(?:in-?line\\s+)?(?:c-?\\s?spine|cervical\\s+spine|the\\s+head|(?:his|her|their)\\s+head)(?:\\s+(?:stabili[sz]ation|control))?" +
            "|in-?line\\s+stabili[sz]ation|manual\\s+stabili[sz]ation|(?:is\\s+)?on\\s+(?:manual\\s+)?c-?\\s?spine"),
        t(Concept.BLEEDING_CONTROL, "bleeding\\s+control" +
            "|control\\w*\\s+(?:the\\s+|any\\s+|all\\s+)?(?:major\\s+|severe\\s+|life[-\\s]threatening\\s+|external\\s+)?(?:bleed\\w*|hemorrhag\\w*)" +
            // Applying the control itself, without saying "control the bleeding".
            "|(?:apply\\w*|plac\\w*)\\s+(?:a\\s+)?(?:tourniquet|direct\\s+pressure|pressure\\s+dressing|trauma\\s+dressing)" +
            "|tourniquets?|direct\\s+pressure|pressure\\s+dressings?"),
        // The lookbehind ties "control it" to a bleeding word earlier in the
        // same sentence.
        t(Concept.BLEEDING_CONTROL, "(?<=(?:bleed|hemorrhag)\\w{0,5}[^.;?!]{1,60})control\\w*\\s+(?:it|that|them)"),
        t(Concept.CAROTID, "carotid(?:\\s+pulses?)?"),
        t(Concept.PERIPHERAL_PULSES, "(?:bilateral\\s+)?(?:peripheral|radial|distal|pedal)\\s+pulses?|peripheral(?:\\s+pulses?)?|peripherals|radials|bilateral\\s+pulses"),
        t(Concept.CUT_EXPOSE, "cut\\w*\\s+(?:(?:&|and|n)\\s+expos\\w*|(?:off\\s+)?(?:the\\s+)?cloth\\w*)" +
            "|expos(?:e|ing|ed)(?:\\s+(?:all\\s+(?:areas|injuries|wounds)|the\\s+(?:patient|pt|chest|body|injuries|wounds)))?" +
            "|trauma\\s+(?:shears|sheers)"),

        // Transport decisions
        t(Concept.TRANSPORT_FIRST, "(?:1st|first|initial)\\s+transport(?:\\s+decision)?"),
        t(Concept.TRANSPORT_SECOND, "(?:2nd|second)\\s+transport(?:\\s+decision)?"),
        t(Concept.LOAD_GO, "load\\s*(?:&|and|n|'n')\\s*go(?:\\s+(?:criteria|patient|status))?|load-and-go"),
        t(Concept.LOAD_GO_CRITERION, "compromised\\s+(?:abcs?|abc'?s|airway|breathing|circulation)|abnormal\\s+chest|tender\\s+abdomen" +
            "|unstable\\s+pelvis|bilateral\\s+(?:femur|femoral)\\s+(?:fractures?|fx)"),
        t(Concept.LOAD_GO_CRITERION, "uncontrolled\\s+(?:hemorrhag\\w*|bleeding)"),
        // Altered LOC is both a load-and-go criterion and an LOC finding.
        Term(listOf(Concept.LOAD_GO_CRITERION, Concept.ALOC),
            rx("aloc|altered\\s+(?:loc|level\\s+of\\s+consciousness|mental\\s+status)")),
        t(Concept.BACKBOARD_PREP, "(?:prep|prepar)\\w*\\s+(?:the\\s+|a\\s+)?(?:long\\s+)?(?:back|spine)\\s?board" +
            "|(?:get|getting|bring|bringing|set\\s+up|setting\\s+up|grab|grabbing)\\s+(?:the\\s+|a\\s+)?(?:long\\s+)?(?:back|spine)\\s?board(?:\\s+ready)?" +
            "|(?:back|spine)\\s?board\\s+(?:ready|prep\\w*)" +
            "|(?:long\\s+)?board\\s+prep\\w*"),

        t(Concept.SECURE_BACKBOARD, "secur\\w*\\s+(?:the\\s+)?(?:patient\\s+|pt\\s+|them\\s+|him\\s+|her\\s+)?(?:to|on|onto)\\s+(?:the\\s+|a\\s+)?(?:long\\s+)?(?:back\\s?|spine\\s?)?board" +
            "|strap\\w*\\s+(?:the\\s+)?(?:patient\\s+|pt\\s+|them\\s+|him\\s+|her\\s+)?(?:down\\s+)?(?:to|on|onto)\\s+(?:the\\s+|a\\s+)?(?:long\\s+)?(?:back|spine)\\s?board" +
            "|(?:full|supine)\\s+spinal\\s+immobili[sz]ation|immobili[sz]\\w*\\s+(?:on|to)\\s+(?:a|the)\\s+(?:long\\s+)?(?:back|spine)\\s?board" +
            "|head[-\\s]?bed|head\\s+blocks?"),
        t(Concept.BACKBOARD, "(?:long\\s+)?(?:back|spine)\\s?boards?|long\\s?boards?"),

        t(Concept.REGION_HEAD, "head|skull|cranium"),
        t(Concept.REGION_NECK, "neck|cervical\\s+(?:area|region)"),
        t(Concept.REGION_CHEST, "chest|thorax|thoracic\\s+(?:area|region)"),
        t(Concept.REGION_ABDOMEN, "abdomen|abdominal(?!\\s+quadrants)|belly|stomach"),
        t(Concept.REGION_PELVIS, "pelvis|pelvic(?:\\s+(?:girdle|area|region|bones?))?|hips?"),
        t(Concept.REGION_THIGHS, "upper\\s+thighs?|thighs?|femurs?"),
        t(Concept.REGION_LOWER, "lower\\s+extremit(?:y|ies)|lower\\s+limbs?|legs?|lower\\s+ext"),
        t(Concept.REGION_UPPER, "upper\\s+extremit(?:y|ies)|upper\\s+limbs?|arms?|upper\\s+ext"),
        // The terminal lookaheads exclude forms where "back" is not a body part:
        // "back and forth" and the "back + to/on/out" verbs ("back up", "go back
        // to", "back of the ambulance").
        t(Concept.REGION_BACK, "(?:(?<=(?:^|[,.;:])\\s{0,3}(?:(?:and|now|then|next)\\s{1,3})?)back" +
            // A "back" introduced as a label ("back: tender to palpation").
            "|back(?=\\s*:)" +
            "|(?:the|their|his|her|patient'?s|pt'?s)\\s+back|back\\s+(?:exam|assessment|check))" +
            "(?!\\s+(?:of|to|into|up|down|out|from|pain|and\\s+forth|home|away)(?![a-z]))" +
            "|posterior\\s+(?:torso|body|thorax|side)"),
        f(Concept.DCAP_BLS, "(?:d|dee|de)\\s*-?\\s*cap\\s*-?\\s*b\\s*-?\\s*t?\\s*-?\\s*l\\s*-?\\s*s|" +
            listOf("deformit(?:y|ies)", "contusions?", "abrasions?", "punctures?(?:\\s+wounds?)?",
                "burns?", "lacerations?", "swelling").joinToString("|")),
        f(Concept.TIC, "tic|t\\.\\s?i\\.\\s?c\\.?|t\\s+i\\s+c|" +
            listOf("tenderness", "instability", "crepitus").joinToString("|")),
        f(Concept.DR_GERM, "dr\\.?\\s?germ|doctor\\s+germ|d\\.?\\s?r\\.?\\s?g\\.?\\s?e\\.?\\s?r\\.?\\s?m\\.?|" +
            listOf("disten(?:t|s)ion", "rigidity", "guarding", "rebound(?:\\s+tenderness)?", "masses").joinToString("|")),
        t(Concept.FOUR_QUADRANTS, "(?:(?:four|4|all|each|every)\\s+)?(?:abdominal\\s+)?quadrants?"),
        t(Concept.OFFSET_PRESSURE, "off-?\\s?set(?:\\s+pressure)?"),
        t(Concept.PMSC, "p\\.?\\s?m\\.?\\s?s\\.?\\s?c\\.?|p\\s+m\\s+s\\s+c"),
        f(Concept.TRACHEAL_DEVIATION, "trache(?:al|a)\\s+deviat\\w*|deviated\\s+trachea" +
            "|trachea\\s+(?:is\\s+)?(?:midline|deviated|shift\\w*)|tracheal\\s+(?:shift|position)"),
        f(Concept.JVD, "jvd|j\\.\\s?v\\.\\s?d\\.?|j\\s+v\\s+d" +
            "|jugular\\s+(?:venous|vein)\\s+disten(?:s|t)ion|(?:distended|flat)\\s+(?:neck|jugular)\\s+veins|neck\\s+veins"),
        f(Concept.SUBQ_EMPHYSEMA, "sub-?\\s?cutaneous\\s+emphysema|sub-?\\s?q\\s+(?:emphysema|air)|subcu\\s+emphysema"),
        f(Concept.STOMA, "stomas?|tracheostomy"),
        f(Concept.ALERT_TAGS, "medic(?:al)?[-\\s]?alert(?:\\s+(?:tags?|bracelets?|necklaces?|jewelry|ids?))?" +
            "|alert\\s+(?:tags?|bracelets?)|medical\\s+(?:id|identification)(?:\\s+(?:tags?|bracelets?))?"),
        f(Concept.POINT_TENDERNESS, "point\\s+tenderness|tender(?:ness)?(?:\\s+(?:to|on)\\s+palpation)?"),
        f(Concept.STEP_OFF, "(?:spinal\\s+)?step[-\\s]?offs?"),
        t(Concept.BLOOD_ON_GLOVES, "blood\\s+on\\s+(?:my\\s+|the\\s+)?gloves|check(?:s|ing|ed)?\\s+(?:my\\s+|the\\s+|your\\s+)?gloves" +
            "(?:\\s+for\\s+blood)?|gloves\\s+for\\s+blood|look(?:ing)?\\s+at\\s+(?:my\\s+)?gloves"),
        t(Concept.SCALP, "scalp"),
        t(Concept.C_COLLAR, "siz\\w*\\s+(?:(?:&|and)\\s+(?:plac\\w*|appl\\w*)\\s+(?:of\\s+)?)?(?:a\\s+|the\\s+)?(?:c-?\\s?|cervical\\s+)?collar" +
            "|(?:plac\\w*|appl\\w*)\\s+(?:of\\s+)?(?:a\\s+|the\\s+)?(?:c-?\\s?|cervical\\s+)?collar|c-?\\s?collar|cervical\\s+collar|collar"),
        f(Concept.PARADOXICAL, "paradox\\w*(?:\\s+(?:movement|motion|breathing|chest\\s+wall\\s+(?:movement|motion)))?"),
        f(Concept.FLAIL, "flail(?:\\s+(?:segments?|chest))?"),
        f(Concept.SUCKING_WOUND, "sucking\\s+chest\\s+wounds?|open\\s+chest\\s+wounds?|sucking\\s+wounds?"),
        f(Concept.IMPALED, "impaled\\s+objects?|impalement|impaled|embedded\\s+objects?"),
        // Covers common transcriptions of "mid-axillary"; the trailing "line" is optional.
        t(Concept.MID_AXILLARY, "mid-?\\s?axill?(?:ary|arian|a)(?:\\s+lines?)?"),
        t(Concept.SUB_CLAVICULAR, "sub-?\\s?clavicular"),
        f(Concept.EVISCERATION, "eviscerat\\w*"),
        f(Concept.VAGINAL_DISCHARGE, "vaginal\\s+(?:discharger?|bleeding)(?:\\s*(?:/|or|and)?\\s*(?:discharge|bleeding))?" +
            "|(?:discharge|bleeding)\\s+from\\s+the\\s+vagina"),
        f(Concept.DISCHARGE, "discharger?(?:\\s*(?:/|or|and)?\\s*bleeding)?"),
        f(Concept.INCONTINENCE, "incontinen\\w*|(?:loss\\s+of\\s+)?(?:bladder|bowel)\\s+control"),
        f(Concept.PRIAPISM, "priapism"),
        t(Concept.LOG_ROLL, "log[-\\s]?roll\\w*"),
        t(Concept.HEAD_COUNT, "head[-\\s]?(?:man|men|person)'?s?\\s+count|(?:on|at)\\s+(?:my|the\\s+head'?s?)\\s+count"),
        f(Concept.SPINAL_ALIGNMENT, "spinal\\s+alignment|alignment(?:\\s+of\\s+the\\s+spine)?" +
            "|spine\\s+(?:is\\s+)?(?:aligned|midline|in\\s+line|straight)"),
        t(Concept.WALLET, "wallets?|back\\s+pockets?|pockets"),
        f(Concept.EARS_CSF, "ears?(?:\\s+(?:for|and\\s+nose\\s+for)\\s+(?:csf|c\\.?\\s?s\\.?\\s?f\\.?|cerebrospinal\\s+fluid" +
            "|drainage|fluid|blood))?|csf|c\\.\\s?s\\.\\s?f\\.?|c\\s+s\\s+f|cerebrospinal\\s+fluid"),
        f(Concept.NARES, "nares|nostrils?|nose|nasal\\s+(?:passages?|cavity)"),
        f(Concept.MOUTH, "mouth|oral\\s+cavity"),
        f(Concept.FACIAL_BONES, "facial\\s+(?:bones|structures?)|face|facial"),
        t(Concept.SECONDARY_INJURIES, "(?:treat\\w*|manag\\w*|address\\w*|care\\s+for|bandag\\w*|splint\\w*)\\s+(?:any\\s+|all\\s+|the\\s+)?(?:secondary|other|remaining|additional)\\s+injur\\w*" +
            "|secondary\\s+injur\\w*"),
    ) + Vocabulary.terms.filter { term ->
        val concept = term.bare
        // Shared terms come along only when one of their concepts (or a concept
        // their bare form resolves to for some subject) is mapped here.
        if (concept == null) {
            // A term with no bare concept is kept when any of its concepts is IGNORE or LUNGS, or
            // is a key of map. A shared term whose concepts are all missing from map, and are
            // neither IGNORE nor LUNGS, is dropped. Because map is read here, it must be
            // initialized above terms.
            term.concepts.any { it == Concept.IGNORE || it == Concept.LUNGS || it in map }
        } else {
            // A term with a bare concept is judged only by what that concept resolves to, not by
            // its concepts list. It is kept if, for at least one Subject entry, resolve returns a
            // concept that is a key of map. A null from resolve counts as not mapped, so the term
            // is dropped if its bare concept resolves to null or to unmapped concepts for every
            // subject.
            Subject.entries.any { person ->
                concept.resolve(person)?.let { it in map } ?: false
            }
        }
    }

    /** A term whose match is reported as a finding. */
    fun f(concept: Concept, pattern: String): Term =
        Term(listOf(concept), rx(pattern), Form.FINDING)

    /** Item ids "region.item" for the same item in each of the given regions. */
    fun regions(item: String, vararg regionIds: Int): ArrayList<String> {
        // Sized to the number of region ids, so the loop never has to grow it; with no ids the
        // result is empty. For example, regions("pmsc", 16, 17) gives ["16.pmsc", "17.pmsc"], the
        // same "region.item" form as the single ids written out in map.
        val list = ArrayList<String>(regionIds.size)
        for (regionId in regionIds) {
            // Ids keep the order of the arguments. Nothing removes duplicates, so a repeated
            // region id would appear twice.
            list.add("$regionId.$item")
        }
        // Returned as an ArrayList, which satisfies the List<String> values that map expects.
        return list
    }

    /** Case-insensitive pattern that only matches as a whole word. */
    fun rx(pattern: String): Regex =
        Regex("(?<![a-z0-9/&])(?:$pattern)(?![a-z0-9&])", IC)

    /**
     * Like f, but with no form argument, so the Term keeps its default form. The pattern goes
     * through rx, which wraps every alternative in one group and then applies the boundary checks.
     * A match is blocked by a letter, digit or ampersand on either side, or by a slash just before
     * it. So "tic" does not match inside "critical", where it follows an "i". In "arm/leg", "arm"
     * can match because a slash after it is allowed, but "leg" is blocked by the slash before it.
     */
    fun t(concept: Concept, pattern: String): Term =
        Term(listOf(concept), rx(pattern))
}
