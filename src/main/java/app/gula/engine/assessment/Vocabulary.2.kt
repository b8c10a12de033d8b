/*
 * Holds a fixed, ordered table of phrase patterns that tag spans of transcript text with
 * assessment concepts, findings, symptom topics or bare answer words. normalize folds typographic
 * characters so the ASCII patterns can match them, and it writes one character for each character
 * it reads, so offsets stay aligned with the source text. Each pattern goes through rx, which adds
 * whole-word guards and compiles it case-insensitively, while the builders t, f, many, symptom and
 * bare set which concepts and which Form a row carries. The object's properties initialize top to
 * bottom: IC must exist before terms compiles its rows, and order can only index terms once the
 * list is complete. Many rows match overlapping or identical spans, so one phrase can yield
 * several terms.
 */
package app.gula.engine.assessment

/**
 * Phrase patterns mapped to assessment concepts. Entries are kept in table order; [order] gives
 * each term's position in [terms].
 */
object Vocabulary {

  /**
   * A single occurrence of a [Term] within the source text. Match spans are ordered by start and
   * by length, end minus start.
   */
  class Match(val term: Term, val start: Int, val end: Int)

  /**
   * rx passes this to every compiled pattern. It must stay declared above terms, because object
   * properties initialize in declaration order and building terms calls rx.
   */
  val IC = setOf(RegexOption.IGNORE_CASE)

  /** Lowercases and folds non-breaking spaces, typographic apostrophes and dashes to plain ASCII. */
  fun normalize(text: String): String {
    /**
     * Each character read produces exactly one character written, so the result always has the
     * input's length. A span found in the normalized text therefore covers the same offsets in the
     * original.
     */
    val out = StringBuilder(text.length)
    for (ch in text) {
      // Java's \s, used throughout the patterns, does not match a non-breaking space, and the
      // patterns spell apostrophes and hyphens in ASCII. Folding them lets "i’ll suction" and
      // "head–tilt" reach the same rows as "i'll suction" and "head-tilt".
      out.append(
          when (ch) {
            '\u00a0' -> ' '
            'ʼ' -> '\''
            '−', '–', '—' -> '-'
            '‘', '’' -> '\''
            else -> ch.lowercaseChar()
          })
    }
    return out.toString()
  }

  // Whole-word match: the body may not touch letters, digits or '&' on either side, nor a '/' in front.
  fun rx(body: String): Regex =
      Regex("(?<![a-z0-9/&])(?:" + body + ")(?![a-z0-9&])", IC)

  /**
   * Row for one concept in Form.ASSESS, meaning the words name something asked about or checked
   * rather than a result.
   */
  fun t(concept: Concept, pattern: String): Term =
      Term(listOf(concept), rx(pattern), Form.ASSESS)

  /**
   * One phrase stands for several concepts at once, such as an age-and-sex shorthand or "load and
   * go". Unlike the other builders, the caller picks the Form here.
   */
  fun many(
      concepts: List<Concept>,
      pattern: String,
      form: Form
  ): Term = Term(concepts, rx(pattern), form)

  /**
   * Like t, but the row is a stated result (Form.FINDING) rather than an assessment step.
   */
  fun f(concept: Concept, pattern: String): Term =
      Term(listOf(concept), rx(pattern), Form.FINDING)

  /**
   * Every symptom row shares the single SYMPTOM concept and the FINDING form, so only topic tells
   * one symptom row from another.
   */
  fun symptom(topic: SymptomTopic, pattern: String): Term =
      Term(listOf(Concept.SYMPTOM), rx(pattern), Form.FINDING, topic = topic)

  /** Bare word bound to no concept; it carries only the [Bare] answer. */
  fun bare(bare: Bare, pattern: String, form: Form): Term =
      Term(emptyList(), rx(pattern), form, bare = bare)

  /**
   * Built on first use of the object, and each add compiles its Regex at once, so a malformed
   * pattern breaks object initialization instead of failing later. The position of a row in the
   * list is the index that order reports. Inside one pattern, Java tries alternatives left to
   * right and keeps the first one whose guards pass, not the longest: rx("ab|abc") on "abc" tries
   * "ab", fails the trailing guard on 'c', then backtracks to "abc". Separate rows may cover the
   * same span; "open airway" hits both AIRWAY_OPEN and the bare OPEN word.
   */
  val terms: List<Term> = buildList {
    // ===== IGNORE =====
    add(
        t(
            Concept.IGNORE,
            "(?:take|taking|takes)\\s+(?:a\\s+)?(?:deep|big)\\s+breaths?|deep\\s+breaths?|big\\s+breaths?"))
    // The "glucose" inside "oral glucose" is also matched by BGL's bare "glucose", at a later
    // start and with a shorter span.
    add(t(Concept.IGNORE, "oral\\s+glucose|glucose\\s+gel|instant\\s+glucose"))
    // The lead-in and the "or altered ..." tail are both optional. "with a history of diabetes or
    // altered mental status" is matched whole, while "hx" alone also hits PAST_HISTORY and
    // "altered mental status" also hits ALOC.
    add(
        t(
            Concept.IGNORE,
            "(?:(?:if|with|for|when)\\s+(?:a\\s+|there'?s\\s+a\\s+|they\\s+have\\s+a\\s+)?)?(?:hx|history)\\s+of\\s+(?:diabetes|diabetic|dm)(?:\\s+or\\s+(?:aloc|altered\\s+(?:loc|level\\s+of\\s+consciousness|mental\\s+status)))?"))
    // Unlike the previous row, this one requires a lead word. "if they're diabetic or altered"
    // matches, but a bare "diabetic" does not.
    add(
        t(
            Concept.IGNORE,
            "(?:if|with|for|when)\\s+(?:they'?re\\s+|the\\s+patient\\s+is\\s+|pt\\s+is\\s+)?(?:diabetic|altered|aloc)(?:\\s+or\\s+(?:aloc|altered(?:\\s+(?:loc|mental\\s+status))?|diabetic))?"))
    // The two words inside this span separately hit MEDICATIONS and INTERVENTIONS.
    add(t(Concept.IGNORE, "medications?\\s+interventions?"))
    // "ten-minute", "10 minutes" and "10 minute" all match; the "time" in "time limit" also hits
    // the bare TIME word.
    add(t(Concept.IGNORE, "time\\s+limit|ten[-\\s]minute|10[-\\s]minutes?"))

    // ===== Scene size-up =====
    add(
        t(
            Concept.SCENE_SIZE_UP,
            "scene\\s+size[-\\s]?up|size[-\\s]?up(?:\\s+(?:of\\s+)?the\\s+scene)?|sizing\\s+up\\s+the\\s+scene"))
    // Also accepts the letters spelled out with spaces, "p e n m a n".
    add(t(Concept.PENMAN, "penman|pen\\s+man|p\\s+e\\s+n\\s+m\\s+a\\s+n"))
    // Dotted forms allow one optional space after each dot, so "b. s. i." matches as well as
    // "b.s.i".
    add(
        t(
            Concept.BSI,
            "bsi|b\\.\\s?s\\.\\s?i\\.?|b\\s+s\\s+i|body\\s+substance\\s+isolation|body\\s+substance(?:\\s+precautions)?|(?:standard|universal)\\s+precautions|bsi\\s+precautions"))
    // Covers single items of gear as well as the collective term, e.g. "gloved up", "n95" or "face
    // shield".
    add(
        t(
            Concept.PPE,
            "ppe|p\\.\\s?p\\.\\s?e\\.?|p\\s+p\\s+e|(?:personal\\s+)?protective\\s+equipment|gloves?|gloved(?:\\s+up)?|gloving(?:\\s+up)?|masks?|masked(?:\\s+up)?|n-?95s?|goggles|eye\\s+(?:protection|pro|shields?|wear)|protective\\s+(?:glasses|eyewear|eye\\s*wear)|safety\\s+glasses|face\\s+shields?|gowns?|gowned(?:\\s+up)?|surgical\\s+masks?"))
    // "scene is safe" and "scene secured" match through the first alternative; "is it safe" needs
    // no mention of the scene.
    add(
        t(
            Concept.SCENE_SAFETY,
            "scene\\s+(?:is\\s+|being\\s+|looks\\s+)?(?:safe(?:ty)?|secure(?:d)?)|safe\\s+scene|(?:personal|personnel|crew|my|our|provider|rescuer)\\s+safety|safety\\s+of\\s+(?:the\\s+)?(?:scene|crew|personnel|myself|my\\s+partner)|safe\\s+to\\s+(?:enter|approach)|is\\s+it\\s+safe"))
    // "environment" alone counts here, so any mention of the environment reads as a hazard check.
    add(
        t(
            Concept.HAZARDS,
            "(?:environmental|scene|any|potential|other)\\s+hazards?|hazards?|hazmat|haz\\s?mat|environmental\\s+(?:dangers?|concerns?|factors?)|environment(?:al)?|dangers?|traffic|downed\\s+(?:power\\s+)?lines|gas\\s+leak|fumes|unstable\\s+(?:ground|structure|surface)"))
    // The count word must stand alone: in "12 patients" the "2" is preceded by a digit, so the
    // guard rejects it and no alternative matches.
    add(
        t(
            Concept.PATIENT_COUNT,
            "(?:number|#)\\s+of\\s+(?:patients|pts|victims|people)|how\\s+many\\s+(?:patients|pts|people|victims)|(?:one|single|1|two|2|three|3|multiple|only\\s+one|just\\s+one|only\\s+1)\\s+(?:patients?|pts?|victims?)|patient\\s+count|any\\s+(?:other|additional|more)\\s+(?:patients|pts|victims|people)|(?:additional|other|more)\\s+patients"))
    // "medical or trauma" is treated as asking about the nature of illness or the mechanism of
    // injury.
    add(
        t(
            Concept.MOI_NOI,
            "moi|m\\.\\s?o\\.\\s?i\\.?|m\\s+o\\s+i|noi|n\\.\\s?o\\.\\s?i\\.?|n\\s+o\\s+i|mechanism\\s+of\\s+injury|mechanism|nature\\s+of\\s+(?:the\\s+)?(?:illness|call|complaint)|medical\\s+or\\s+trauma"))
    // A request verb takes an optional "for" before the target: "calling for als" and "requesting
    // an ambulance" both match whole.
    add(
        t(
            Concept.RESOURCES,
            "(?:additional|more|extra|further)\\s+(?:resources?|help|units?|personnel|manpower|crews?)|resources?(?:\\s+needed)?|(?:call(?:ing)?|request(?:ing)?|need(?:ing)?|want(?:ing)?)\\s+(?:for\\s+)?(?:als|a\\s+medic|medics?|paramedics?|fire|pd|police|law\\s+enforcement|backup|back\\s+up|a\\s+supervisor|lift\\s+assist|more\\s+help|another\\s+unit|an?\\s+(?:engine|ambulance|unit))|backup|back-up|als\\s+(?:intercept|backup|unit|response)|lift\\s+assist"))
    // The \w* stems take any ending, so "extricating" and "entrapment" both match.
    add(t(Concept.EXTRICATION, "extricat\\w*|extract(?:ion|ing)?|entrap\\w*|trapped|pinned"))
    // "c-spine", "c spine" and "cspine" all pass through c-?\s?spine. "spinal injury" also hits
    // the FALL symptom through its "injur" stem.
    add(
        t(
            Concept.SPINAL,
            "spinal\\s+(?:precautions?|motion\\s+restriction|immobili[sz]ation|injury|injuries|concerns?|stabili[sz]ation)|spine\\s+(?:precautions?|motion|injury)|c-?\\s?spine|cervical\\s+spine|smr|s\\.\\s?m\\.\\s?r\\.?|spinal|manual\\s+(?:c-?spine|stabili[sz]ation|in-?line)|in-?line\\s+stabili[sz]ation|backboard|c-?collar|cervical\\s+collar"))
    // Only impressions named as general, first or initial; other impression wording goes to
    // FIELD_IMPRESSION.
    add(
        t(
            Concept.GENERAL_IMPRESSION,
            "general\\s+impressions?|first\\s+impressions?|initial\\s+impressions?|forming\\s+(?:a|my)\\s+(?:general\\s+)?impression"))

    // ===== General impression: sex, age, weight, position =====
    add(
        f(
            Concept.SEX,
            "male|female|man|woman|gentleman|lady|boy|girl"))
    // The question form; the stated sex words sit in the FINDING row just above.
    add(t(Concept.SEX, "sex|gender|m/f"))
    // Succeeds only when the sex letter ends the word. For "45 y/o male", the "m" is followed by
    // "a", the guard fails, and no alternative matches. "45 y/o" then falls to the AGE row and
    // "male" to SEX. "45yof" and "45m" do match.
    add(
        many(
            listOf(Concept.AGE, Concept.SEX),
            "\\d{1,3}\\s*(?:-\\s*)?(?:y/?o|yo|yrs?)\\s*-?\\s*(?:m|f)|\\d{1,3}(?:m|f)", Form.FINDING))
    // Accepts numeric ages such as "67 year-old" or "aged 70", decade phrases such as "in her late
    // seventies", and age-group words.
    add(
        f(
            Concept.AGE,
            "\\d{1,3}\\s*(?:-\\s*)?(?:y/?o|yo|y\\.o\\.?|yrs?\\.?\\s*old|years?(?:\\s*|-)old|year-?old|years?\\s+of\\s+age)|aged\\s+\\d{1,3}|in\\s+(?:his|her|their)\\s+(?:early\\s+|mid\\s+|late\\s+)?(?:\\d0'?s|twenties|thirties|forties|fifties|sixties|seventies|eighties|nineties)|elderly|middle[-\\s]aged|geriatric|pediatric|adult|infant|toddler|teen(?:ager)?|adolescent|newborn|neonate"))
    // Asks about age rather than stating it.
    add(t(Concept.AGE, "age|approximate\\s+age|how\\s+old"))
    // The guard ignores a hyphen before a word, so the "old" in "67 year-old" also matches here,
    // next to the AGE span that covers the whole phrase.
    add(f(Concept.AGE_WORD, "older|younger|young|old"))
    // Needs two or three digits, with at most one decimal: "72.5 kilos" matches, "5 kg" does not.
    add(f(Concept.WEIGHT, "\\d{2,3}(?:\\.\\d)?\\s*(?:kg|kgs|kilos?|kilograms?)"))
    // A bare unit word such as "kilos" counts as asking about weight.
    add(
        t(
            Concept.WEIGHT,
            "weight(?:\\s+in\\s+(?:kg|kilos?|kilograms?))?|weighs|weighing|estimated\\s+weight|kilos?|kilograms?|kg"))
    // "wait" transcribed in place of "weight" between "age" and "position".
    add(t(Concept.WEIGHT, "(?<=\\bage,?\\s{1,2})wait(?=,?\\s+(?:(?:and|in|n)\\s+)?position)"))
    // "weighs about 180 pounds" matches through the last alternative, while the WEIGHT row above
    // also matches "weighs" at the same start.
    add(
        t(
            Concept.WEIGHT_POUNDS,
            "\\d{2,3}\\s*(?:lbs?|pounds)|weight\\s+in\\s+pounds|pounds|lbs?|(?:estimated\\s+)?weight(?:\\s+(?:is|of|about|around|approximately))?\\s+\\d{2,3}\\s*(?:lbs?|pounds)|weighs\\s+(?:about\\s+|around\\s+|approximately\\s+)?\\d{2,3}\\s*(?:lbs?|pounds)"))
    // Asking where or how the patient lay, as opposed to the stated postures in the next row.
    add(
        t(
            Concept.POSITION,
            "position(?:\\s+found|\\s+of\\s+the\\s+patient|\\s+they\\s+were\\s+found\\s+in)?"))
    // "found on his back" matches as "found on", because the first alternative succeeds before the
    // later "on his back" alternative is tried.
    add(
        f(
            Concept.POSITION,
            "found\\s+(?:lying|laying|sitting|seated|standing|supine|prone|kneeling|slumped|on|in)|supine|prone|lateral\\s+recumbent|recumbent|tripod(?:ing)?(?:\\s+position)?|(?:semi-?\\s?)?fowler'?s|sitting(?:\\s+up)?|seated|lying(?:\\s+down)?|laying(?:\\s+down)?|slumped|kneeling|upright|on\\s+(?:his|her|their)\\s+(?:back|side|stomach)"))
    // "life-threatening injuries" is matched whole; "threats to life" is the reversed wording.
    add(
        t(
            Concept.LIFE_THREATS,
            "life[-\\s]?threat(?:s|ening)?(?:\\s+(?:conditions?|injuries|problems|issues|findings))?|threats?\\s+to\\s+life"))

    // ===== Level of consciousness =====
    add(
        t(
            Concept.LOC_CHECK,
            "responsiveness|level\\s+of\\s+consciousness|l\\.\\s?o\\.\\s?c\\.?|loc|mental\\s+status|consciousness|mentation|(?:are\\s+you|you)\\s+(?:ok|okay|alright|all\\s+right)|can\\s+you\\s+hear\\s+me|(?:sternal|trap(?:ezius)?)\\s+rub|(?:shake|tap)\\s+and\\s+shout|how\\s+responsive"))
    // "unresponsive" does not match here, because "responsive" is preceded by the letter "n" and
    // the guard rejects it. That word only hits AVPU_LEVEL; "unconscious" is listed on its own for
    // the same reason.
    add(f(Concept.LOC_CHECK, "responsive|responding|conscious|unconscious"))
    // Accepts the letters run together, with dots, or with "you" for the final letter, as in "avp
    // you", as well as the full four-word scale.
    add(
        t(
            Concept.AVPU,
            "avpu|a\\.\\s?v\\.\\s?p\\.\\s?u\\.?|a\\s+v\\s+p\\s+u|a\\s?v\\s?p\\s?you|avp\\s?you|a-v-p-u|alert,?\\s+verbal,?\\s+(?:painful|pain),?\\s+(?:(?:and|or)\\s+)?(?:unresponsive|un\\s+responsive|on\\s+responsive|non-?\\s?responsive)"))
    // "responds to pain" matches through the trailing "pain" alternative. A single letter followed
    // by "on the avpu", as in "v on the avpu", also counts.
    add(
        f(
            Concept.AVPU_LEVEL,
            "alert|(?:responds?|responsive|responding|response|reacts?|reactive)\\s+to\\s+(?:verbal(?:\\s+stimuli)?|voice|painful?(?:\\s+stimuli)?|pain|sound|touch)|unresponsive|un\\s+responsive|(?:a|v|p|u)\\s+on\\s+(?:the\\s+)?avpu"))
    // "alert and oriented x4" carries both AO and AO_ALERT. The "alert" at the same start also
    // hits AVPU_LEVEL.
    add(
        many(
            listOf(Concept.AO, Concept.AO_ALERT),
            "alert\\s+and\\s+orient(?:ed|ated)(?:\\s*(?:x|times|by)\\s*(?:[0-4]|one|two|three|four|for))?", Form.FINDING))
    // This span is also the optional tail of the IGNORE row for a diabetic history.
    add(f(Concept.ALOC, "aloc|altered\\s+(?:loc|level\\s+of\\s+consciousness|mental\\s+status)"))

    // ===== Chief complaint =====
    add(
        t(
            Concept.CHIEF_COMPLAINT,
            "chief\\s+complaints?|c/c|c\\.c\\.|(?<!\\d)(?<!\\d\\s)cc|(?:primary|main)\\s+complaint|complain(?:s|ing|ed)?\\s+(?:of|about)|c/o|what'?s\\s+(?:going\\s+on|wrong|the\\s+(?:problem|matter|issue))(?:\\s+today)?|what\\s+(?:is|seems\\s+to\\s+be)\\s+(?:the\\s+)?(?:problem|matter|issue)|what\\s+(?:brings|brought)\\s+you|why\\s+did\\s+(?:you|they|someone)\\s+call(?:\\s+(?:9-?1-?1|nine\\s+one\\s+one|us|ems|for\\s+help|an\\s+ambulance))?(?:\\s+today)?|what'?s\\s+bothering\\s+you|what\\s+can\\s+i\\s+do\\s+for\\s+you"))
    // Open questions about why the crew was called.
    add(
        t(
            Concept.HOW_CAN_WE_HELP,
            "how\\s+can\\s+(?:we|i)\\s+help(?:\\s+you)?(?:\\s+today)?|why\\s+(?:are\\s+we|we're|we\\s+are)\\s+here(?:\\s+today)?|what\\s+are\\s+we\\s+(?:doing\\s+)?here\\s+for"))
    // "what happened" is also the prefix of the EVENTS phrase "what happened before", so that text
    // matches both rows, at the same start but with different lengths.
    add(
        t(
            Concept.WHAT_HAPPENED,
            "(?:can\\s+you\\s+tell\\s+me\\s+|do\\s+you\\s+know\\s+)?what\\s+happened(?:\\s+(?:today|here|to\\s+you))?"))

    // Airway
    add(Term(listOf(Concept.AIRWAY), rx("airways?|a/w"), subject = Subject.AIRWAY))
    // Stated airway findings. "open airway" overlaps the bare OPEN word in the next row.
    add(f(Concept.AIRWAY_OPEN, "patent|patency|unobstructed|open\\s+airway"))
    // A bare word with no concept, used only for its Bare answer.
    add(bare(Bare.OPEN, "open|opened", Form.ASSESS))
    // Foreign matter, and freedom from it, both count as an airway-clear finding.
    add(
        f(
            Concept.AIRWAY_CLEAR,
            "free\\s+of\\s+(?:secretions|fluids?|vomit(?:us)?|blood|debris|obstructions?|foreign\\s+(?:bod(?:y|ies)|objects?))|foreign\\s+(?:bod(?:y|ies)|objects?)|secretions|vomitus|debris|(?:fluids?|blood|vomit)\\s+in\\s+(?:the\\s+)?(?:airway|mouth)|clear\\s+airway"))
    // A bare "clear" word; a phrase like "lungs are clear" reaches LUNG_SOUNDS instead.
    add(bare(Bare.CLEAR, "clear|cleared", Form.ASSESS))
    // "maintaining their own airway" matches whole. The bare MAINTAIN row also matches the word
    // "maintaining" at the same start.
    add(
        t(
            Concept.AIRWAY_MAINTAINABLE,
            "maintainable|maintainability|(?:maintain|protect)(?:s|ing|ed)?\\s+(?:(?:his|her|their|the|its)\\s+)?(?:own\\s+)?airway|self[-\\s]?maintain\\w*|can\\s+maintain\\s+(?:it|on\\s+(?:their|his|her)\\s+own)"))
    // Takes verb forms or "able to"/"can" before maintain or protect.
    add(bare(Bare.MAINTAIN, "maintain(?:s|ing|ed)?|(?:able\\s+to|can)\\s+(?:maintain|protect)", Form.ASSESS))
    // Any suction word counts as assessing the need; "suctioning the airway" also hits the action
    // row below.
    add(t(Concept.SUCTION_NEED, "suction(?:ing)?|need\\s+(?:for\\s+)?suction(?:ing)?"))
    // Needs a target, a future or intent lead, the past tense, or an "as needed" condition.
    // Because normalize folds curly quotes, "i’ll suction" matches through the i'?ll alternative.
    add(
        t(
            Concept.SUCTION_ACTION,
            "suction(?:ing|ed)?\\s+(?:the\\s+)?(?:airway|mouth|oropharynx|patient|pt|secretions|vomit|it|them|out)|(?:will|i'?ll|i\\s+would|i'?d|i'?m|going\\s+to|gonna|let\\s+me)\\s+suction(?:ing)?|suctioned|suction(?:ing)?\\s+(?:as\\s+needed|if\\s+(?:needed|necessary|indicated|required)|prn)"))
    // Naming a device counts as considering an adjunct; inserting or sizing one is the next row.
    add(
        t(
            Concept.ADJUNCT_NEED,
            "(?:airway\\s+)?adjuncts?|opas?|o\\.\\s?p\\.\\s?a\\.?|o\\s+p\\s+a|npas?|n\\.\\s?p\\.\\s?a\\.?|n\\s+p\\s+a|oral\\s+airways?|oropharyngeal(?:\\s+airways?)?|nasal\\s+airways?|nasopharyngeal(?:\\s+airways?)?|i-?gel|king\\s+airway|supraglottic(?:\\s+airway)?"))
    // "inserting an opa" matches the verb form; "npa as needed" matches the conditional form.
    add(
        t(
            Concept.ADJUNCT_ACTION,
            "(?:insert|inserting|inserted|place|placing|placed|put(?:ting)?\\s+in|size|sizing|sized|measure|measuring)\\s+(?:an?\\s+|the\\s+)?(?:opa|npa|o\\s+p\\s+a|n\\s+p\\s+a|oral\\s+airway|nasal\\s+airway|oropharyngeal(?:\\s+airway)?|nasopharyngeal(?:\\s+airway)?|adjunct|airway\\s+adjunct|i-?gel)|(?:opa|npa|adjuncts?|oral\\s+airway|nasal\\s+airway)\\s+(?:as\\s+needed|if\\s+(?:needed|necessary|indicated|required|tolerated)|prn)"))
    // "head-tilt, chin-lift" matches whole, with any commas, spaces or hyphens between the two
    // parts.
    add(
        t(
            Concept.AIRWAY_TREATMENT,
            "head[-\\s]tilt[,\\s-]*(?:and\\s+)?chin[-\\s]lift|head\\s+tilt|chin\\s+lift|(?:modified\\s+)?jaw[-\\s]thrust|airway\\s+(?:control|management|maneuvers?|treatments?|interventions?)|(?:manually\\s+)?open(?:ing|ed)?\\s+(?:the|their|his|her)\\s+airway|reposition(?:ing|ed)?\\s+(?:the\\s+)?(?:airway|head|patient)|recovery\\s+position|finger\\s+sweep|back\\s+blows|abdominal\\s+thrusts|heimlich|(?:initiat|start|provid|perform)\\w*\\s+(?:appropriate\\s+)?airway\\s+(?:control|treatment|management)"))
    // Breathing
    add(
        Term(
            listOf(Concept.BREATHING),
            rx("breathing|ventilations?|ventilatory\\s+status"),
            subject = Subject.BREATHING))
    // Tagged with the same BREATHING subject as the breathing row just above.
    add(
        Term(
            listOf(Concept.RESPIRATIONS),
            rx("respirations?|resps?|respiratory\\s+status"),
            subject = Subject.BREATHING))
    // Ways of asking for or counting the respiratory rate, including "rr" and "breaths per
    // minute".
    add(
        t(
            Concept.RESP_RATE,
            "respiratory\\s+rate|resp(?:iration)?s?\\s+rate|rate\\s+of\\s+(?:breathing|respirations?|breaths)|breathing\\s+rate|breath\\s+rate|rr|r\\.r\\.|breaths?\\s+(?:per|a|each)\\s+(?:minute|min)|count(?:ing)?\\s+(?:the\\s+|their\\s+|his\\s+|her\\s+)?(?:respirations|breaths|resps)|how\\s+fast\\s+(?:they'?re|he'?s|she'?s|the\\s+patient\\s+is|pt\\s+is|they\\s+are)\\s+breathing"))
    // Counts allow one or two digits. In "respirations 120" the guard sees another digit after
    // "12" and after "1", so no number matches.
    add(
        f(
            Concept.RESP_RATE,
            "respirations?\\s+(?:of\\s+|at\\s+|are\\s+|is\\s+)?\\d{1,2}|breathing\\s+(?:is\\s+|at\\s+|of\\s+)?\\d{1,2}(?:\\s+times)?|resps?\\s+\\d{1,2}|\\d{1,2}\\s+breaths|tachypn\\w*|bradypn\\w*|apne\\w*"))
    // "rate" transcribed as "great"/"grate"/"raid" when followed by depth and effort.
    add(
        t(
            Concept.RESP_RATE,
            "(?:great|grate|raid)(?=,?\\s+(?:and\\s+)?(?:the\\s+)?depth,?\\s+(?:and\\s+)?(?:the\\s+)?(?:effort|ease|work))"))
    // A bare "rate" with no concept; context decides what it rates.
    add(bare(Bare.RATE, "rates?", Form.ASSESS))
    // "88 bpm" and "fast" carry only the Bare RATE answer, not a pulse or respiratory concept.
    add(bare(Bare.RATE, "\\d{1,3}\\s*(?:bpm|per\\s+minute|a\\s+minute)|fast|rapid|slow", Form.FINDING))
    // "chest rise and fall" is matched whole through its optional tail.
    add(
        t(
            Concept.RESP_DEPTH,
            "depth|tidal\\s+volume|chest\\s+rise(?:\\s+and\\s+fall)?|rise\\s+and\\s+fall(?:\\s+of\\s+the\\s+chest)?"))
    // An adjective counts only in front of depth or chest rise, e.g. "good chest rise"; "shallow"
    // counts by itself.
    add(
        f(
            Concept.RESP_DEPTH,
            "shallow(?:ly)?|(?:normal|adequate|good|equal|bilateral|inadequate|poor|minimal|full)\\s+(?:depth|chest\\s+rise)"))
    // Also matches the "deep" in "deep breaths", which the first IGNORE row covers with a longer
    // span.
    add(bare(Bare.DEEP, "deep(?:ly)?", Form.FINDING))
    // "wob" is accepted as an abbreviation.
    add(
        t(
            Concept.RESP_EFFORT,
            "effort|(?:ease|work)\\s+of\\s+(?:breathing|respirations?)|wob|accessory\\s+muscles?(?:\\s+use)?|increased\\s+work(?:\\s+of\\s+breathing)?"))
    // "non-labored" and "unlabored" are findings just like "labored"; this row does not record
    // whether a finding is normal.
    add(
        f(
            Concept.RESP_EFFORT,
            "labou?red|non-?\\s?labou?red|unlabou?red|(?:intercostal\\s+|subcostal\\s+|supraclavicular\\s+)?retractions?|nasal\\s+flaring|breathing\\s+(?:easily|comfortably|without\\s+(?:difficulty|effort))|using\\s+accessory\\s+muscles"))
    // Bare answer word; "ease of breathing" reaches RESP_EFFORT.
    add(bare(Bare.EASE, "ease|easy", Form.ASSESS))
    // Tags lung mentions with the LUNGS subject.
    add(Term(listOf(Concept.LUNGS), rx("lungs?"), subject = Subject.LUNGS))
    // Lists misspelled stems such as "oscultat" and "long sounds". "auscultating the lungs"
    // matches whole, because \w* takes "ing" before the optional target.
    add(
        t(
            Concept.LUNG_SOUNDS,
            "lung\\s+sounds?|long\\s+sounds|breath(?:ing)?\\s+sounds?|lung\\s+fields?|(?:auscultat|oscultat|ausculat)\\w*(?:\\s+(?:the\\s+)?(?:lungs?|lung\\s+(?:sounds|fields)|chest|breath\\s+sounds|bilaterally|anterior(?:ly)?|posterior(?:ly)?))?|listen(?:s|ing|ed)?\\s+to\\s+(?:the\\s+|their\\s+|his\\s+|her\\s+)?(?:lungs?|lung\\s+(?:sounds|fields)|breath(?:ing)?\\s+sounds?|chest|breathing)|stethoscope"))
    // "lungs are clear", "ctab" and "wheezing" all count as stated lung findings.
    add(
        f(
            Concept.LUNG_SOUNDS,
            "lungs?\\s+(?:are\\s+|sound\\s+|were\\s+)?(?:clear|cta|diminished|wheez\\w*|absent|equal|present|coarse|tight|crackl\\w*)|clear\\s+(?:and\\s+equal\\s+)?bilateral(?:ly)?|clear\\s+to\\s+auscultation|cta(?:b)?|wheez\\w*|crackl\\w*|rales|rhonchi|(?:diminished|absent|decreased|equal|unequal|clear)\\s+(?:breath|lung)\\s+sounds"))
    // Bare finding words with no concept; "equal" here also appears inside the pupil phrases.
    add(bare(Bare.LUNG_FINDING, "diminished|equal|absent|bilateral(?:ly)?", Form.FINDING))
    // Bare listening without a target; a target such as "to the lungs" reaches LUNG_SOUNDS.
    add(t(Concept.LISTEN, "listen(?:s|ing)?"))
    // Pulse oximetry. A bare "sat(s)" does not count before up/down/in/on/there/with.
    add(
        t(
            Concept.SPO2,
            "po2(?:\\s+reading)?|sp\\s?o\\s?2|spo\\s?two|sp\\s?o\\s?two|s\\.\\s?p\\.\\s?o\\.?\\s?(?:2|two)|s\\s+p\\s+o\\s+(?:2|two)|sp0\\s?2|s\\s?p\\s?02|pulse\\s?ox(?:imetry|imeter|\\s+reading)?|pulse-ox(?:imetry)?|(?:o2|oxygen|o\\s2)\\s+sat(?:uration)?s?|sat(?:uration)?s?(?!\\s+(?:up|down|in|on|there|with))|satting|sating|oxygen\\s+saturation|saturation"))
    // "98% on room air" matches whole. In "94 percent on 2 lpm", the "2 lpm" also hits OXYGEN.
    add(f(Concept.SPO2, "\\d{2,3}\\s?(?:%|percent)(?:\\s+(?:on\\s+)?(?:room\\s+air|ra|\\d{1,2}\\s*(?:lpm|liters?|l)|o2|oxygen))?"))
    // A flow rate alone, such as "15 lpm", counts as oxygen, as do the named devices.
    add(
        t(
            Concept.OXYGEN,
            "oxygen(?:\\s+therapy)?|o2(?:\\s+therapy)?|o\\s2|supplemental\\s+(?:oxygen|o2)|non-?\\s?re-?\\s?breather(?:\\s+mask)?|nrb|n\\.\\s?r\\.\\s?b\\.?|n\\s+r\\s+b|nasal\\s+cannula|cannula|high[-\\s]flow(?:\\s+(?:oxygen|o2))?|low[-\\s]flow(?:\\s+(?:oxygen|o2))?|\\d{1,2}\\s*(?:lpm|l/min|liters?(?:\\s+(?:per|a)\\s+minute)?)|blow[-\\s]?by|simple\\s+face\\s+mask|venturi(?:\\s+mask)?|oxygen\\s+cylinder"))
    // "bag the patient" needs a patient word after "bag"; "c-pap" and "cpap" are both accepted.
    add(
        t(
            Concept.VENTILATION,
            "bvm|b\\.\\s?v\\.\\s?m\\.?|b\\s+v\\s+m|bag[-\\s]valve[-\\s]mask|bag[-\\s]valve|bag[-\\s]mask|bagging|bag\\s+(?:the\\s+)?(?:patient|pt)|assist(?:ed|ing)?\\s+(?:ventilations?|breathing|respirations|with\\s+(?:a\\s+)?bvm)|(?:positive\\s+pressure|rescue)\\s+(?:ventilations?|breaths?|breathing)|ppv|ventilat(?:e|ing)\\s+(?:the\\s+)?(?:patient|pt)|c-?pap"))
    // Circulation
    add(t(Concept.CIRCULATION, "circulation|circulatory(?:\\s+status)?|perfusion"))
    // Any named pulse site counts, with or without the word "pulse".
    add(
        Term(
            listOf(Concept.PULSE),
            rx("pulses?|radial(?:\\s+pulses?)?|carotid(?:\\s+pulses?)?|brachial(?:\\s+pulses?)?|femoral(?:\\s+pulses?)?|pedal(?:\\s+pulses?)?|heart\\s?beat"),
            subject = Subject.PULSE))
    // Asking for heart rate; numbers are in the next row.
    add(
        t(
            Concept.PULSE_RATE,
            "pulse\\s+rate|heart\\s+rate|hr|h\\.r\\.|beats\\s+(?:per|a)\\s+minute|how\\s+fast\\s+(?:the\\s+)?(?:pulse|heart)"))
    // "pulse of 110" and "radial pulse 90" match; the number needs two or three digits.
    add(
        f(
            Concept.PULSE_RATE,
            "(?:pulse|heart\\s+rate|hr|radial(?:\\s+pulse)?)\\s+(?:of\\s+|is\\s+|at\\s+)?\\d{2,3}|\\d{2,3}\\s+beats|tachycardi\\w*|bradycardi\\w*"))
    // Asking about pulse quality or strength.
    add(t(Concept.PULSE_QUALITY, "quality\\s+of\\s+(?:the\\s+)?pulses?|pulse\\s+(?:quality|strength)|strength\\s+of\\s+(?:the\\s+)?pulses?"))
    // Pulse-specific descriptors only.
    add(f(Concept.PULSE_QUALITY, "thready|bounding"))
    // A bare "quality" with no concept. It is separate from the OPQRST QUALITY concept.
    add(bare(Bare.QUALITY, "quality", Form.ASSESS))
    // "weak" also hits the WEAKNESS symptom, and "full" appears inside RESP_DEPTH's "full chest
    // rise".
    add(bare(Bare.STRENGTH, "strength|strong|weak|faint|full", Form.FINDING))
    // Asking about pulse rhythm.
    add(t(Concept.PULSE_RHYTHM, "pulse\\s+rhythm|rhythm\\s+of\\s+(?:the\\s+)?pulses?"))
    // "irregularly irregular pulse" and "regularly irregular rhythm" match, but only when followed
    // by pulse, rhythm or heartbeat.
    add(f(Concept.PULSE_RHYTHM, "(?:regularly\\s+)?irregular(?:ly\\s+irregular)?\\s+(?:pulse|rhythm|heart\\s?beat)"))
    // Bare question word.
    add(bare(Bare.RHYTHM, "rhythm", Form.ASSESS))
    // Bare rhythm findings with no concept.
    add(bare(Bare.RHYTHM, "regular(?:ly)?|irregular(?:ly)?", Form.FINDING))

    // Skin signs
    add(Term(listOf(Concept.SKIN), rx("skin(?:\\s+signs?)?|skin\\s+(?:condition|assessment)"), subject = Subject.SKIN))
    // Asking about skin color.
    add(t(Concept.SKIN_COLOR, "skin\\s+colou?r|colou?r\\s+of\\s+(?:the\\s+)?skin"))
    // Stems take any ending: "jaundiced" and "mottled" match.
    add(f(Concept.SKIN_COLOR, "pale|pallor|cyanotic|cyanosis|jaundic\\w*|mottl\\w*|ashen|flushed|ruddy"))
    // Accepts both spellings, color and colour.
    add(bare(Bare.COLOR, "colou?r", Form.ASSESS))
    // "grey" and "gray" both pass through gr[ae]y.
    add(bare(Bare.COLOR, "pink|blue|gr[ae]y|red|normal\\s+colou?r|good\\s+colou?r", Form.FINDING))
    // Asking about skin moisture.
    add(t(Concept.SKIN_MOISTURE, "skin\\s+moisture"))
    // These words also hit the SWEATING symptom.
    add(f(Concept.SKIN_MOISTURE, "diaphore\\w*|clammy"))
    // Bare question word.
    add(bare(Bare.MOISTURE, "moisture", Form.ASSESS))
    // Bare moisture findings with no concept.
    add(bare(Bare.MOISTURE, "moist|dry|wet|damp|sweaty", Form.FINDING))
    // "skin temps" is accepted.
    add(t(Concept.SKIN_TEMP, "skin\\s+temp(?:erature)?s?|temperature\\s+of\\s+(?:the\\s+)?skin"))
    // Bare question word.
    add(bare(Bare.TEMPERATURE, "temp(?:erature)?s?", Form.ASSESS))
    // Bare temperature findings with no concept.
    add(bare(Bare.TEMPERATURE, "warm|cool|cold|hot", Form.FINDING))
    // "PWD" shorthand and the "pink, warm and dry" triple it stands for.
    add(many(listOf(Concept.SKIN_COLOR, Concept.SKIN_TEMP, Concept.SKIN_MOISTURE), "pwd|p\\.\\s?w\\.\\s?d\\.?|pink,?\\s+warm,?\\s+(?:and\\s+)?dry", Form.FINDING))
    // Capillary refill.
    add(
        t(
            Concept.CAP_REFILL,
            "cap(?:illary)?\\s+refills?(?:\\s+time)?|crt|c\\.\\s?r\\.\\s?t\\.?|capillary\\s+(?:refill|bed)|refill\\s+(?:time|is|of|under|less|<|>|greater)|(?:nail\\s+bed\\s+)?blanch\\w*"))
    // An optional severity word is part of the span, so "severe bleeding" matches whole. The
    // "bleeding" inside it also hits the BLEEDING symptom.
    add(
        t(
            Concept.HEMORRHAGE,
            "(?:life[-\\s]?threatening\\s+|major\\s+|severe\\s+|massive\\s+|uncontrolled\\s+|external\\s+|gross\\s+|serious\\s+|obvious\\s+|significant\\s+)?(?:hemorrhag\\w*|haemorrhag\\w*|bleeding|bleeds?|blood\\s+loss)|blood\\s+sweep|sweep\\s+for\\s+(?:blood|bleeding)|bleeding\\s+control|tourniquet|direct\\s+pressure"))

    // ===== Priority and transport =====
    add(
        t(
            Concept.PRIORITY,
            "priority|prioritiz\\w*|high[-\\s]priority|low[-\\s]priority|(?:critical|unstable|stable)\\s+patient|acuity|triage|criticality|(?:red|yellow|green|black)\\s+(?:tag|priority|patient|category)"))
    // "transport to the nearest hospital" matches only "transport to the nearest", because that
    // alternative stops after the destination word. "transport" at the same start also hits
    // TRANSPORT.
    add(
        t(
            Concept.TRANSPORT_DECISION,
            "transport\\s+decision|treat(?:ment)?\\s+(?:or|vs\\.?|versus)\\s+transport(?:\\s+decision)?|transport\\s+(?:or|vs\\.?|versus)\\s+(?:treat\\w*|stay|continu\\w*)|(?:immediate|rapid|urgent|emergent|emergency|non-?emergent|priority)\\s+transport|transport\\s+(?:now|immediately|right\\s+away|priority|emergent\\w*|non-?emergent\\w*|code\\s+(?:\\d|two|three)|lights\\s+and\\s+sirens|to\\s+(?:the\\s+)?(?:closest|nearest|appropriate|hospital|er|ed|stroke|stemi|trauma)\\w*)|(?:continue|continuing|stay|staying|remain)\\s+(?:on\\s+scene|assessment\\s+on\\s+scene|treatment\\s+on\\s+scene)|treat(?:ing)?\\s+on\\s+scene|on[-\\s]scene\\s+(?:treatment|care|assessment)|(?:decide|deciding|decision)\\s+(?:on\\s+|whether\\s+)?(?:to\\s+)?(?:transport|treat)|(?:begin|start|initiate|initiating|beginning|starting)\\s+transport|(?:load|loading)\\s+(?:the\\s+|up\\s+the\\s+)?(?:patient|pt)|(?:destination|receiving)\\s+(?:hospital|facility)"))
    // Each of these phrases counts as both a transport decision and a priority call.
    add(many(listOf(Concept.TRANSPORT_DECISION, Concept.PRIORITY), "load\\s+and\\s+go|stay\\s+and\\s+play|scoop\\s+and\\s+run", Form.ASSESS))
    // A plain transport word; it also matches at the start of most TRANSPORT_DECISION spans.
    add(t(Concept.TRANSPORT, "transport(?:ing|ed)?"))
    // "reassess the transport decision" matches whole, and REASSESS_WORD matches "reassess" at the
    // same start.
    add(
        t(
            Concept.TRANSPORT_REEVAL,
            "re-?\\s?evaluat\\w*\\s+(?:the\\s+|my\\s+|our\\s+)?transport(?:\\s+decision)?|re-?\\s?assess\\w*\\s+(?:the\\s+|my\\s+|our\\s+)?transport(?:\\s+decision)?|reconsider\\w*\\s+(?:the\\s+|my\\s+)?transport(?:\\s+decision)?"))

    // ===== Secondary assessment =====
    add(
        t(
            Concept.FOCUSED_HISTORY,
            "focused\\s+history(?:\\s+and\\s+physical(?:\\s+exam)?)?|rapid\\s+(?:medical\\s+)?assessment|history\\s+(?:taking|portion)"))

    // Orientation: "A&O x4" covers person, place, time and event.
    add(
        t(
            Concept.AO,
            "a\\s?(?:&|and|n|\\+)\\s?o(?:\\s*(?:x|times|by)\\s*(?:[0-4]|one|two|three|four|for))?|ao\\s*(?:x|times)\\s*(?:[0-4]|one|two|three|four|for)|orient(?:ed|ation)|level\\s+of\\s+orientation|(?:a\\s?(?:&|and)\\s?o\\s+)?questions?\\s*-?\\s*pptp|pptp|ppte"))
    // "your name" alone also counts, and "name" also hits the bare PERSON word.
    add(
        t(
            Concept.AO_PERSON,
            "what(?:'s|\\s+is)\\s+your\\s+(?:full\\s+)?name|(?:can\\s+you\\s+tell\\s+me|do\\s+you\\s+know|tell\\s+me)\\s+your\\s+(?:full\\s+)?name|who\\s+(?:are\\s+you|you\\s+are)|your\\s+(?:full\\s+)?name|oriented\\s+to\\s+person"))
    // Bare question words.
    add(bare(Bare.PERSON, "person|name", Form.ASSESS))
    // "where are we right now" matches whole.
    add(
        t(
            Concept.AO_PLACE,
            "where\\s+(?:are\\s+(?:we|you)|we\\s+are|you\\s+are)(?:\\s+(?:right\\s+)?now)?|(?:do\\s+you\\s+know|can\\s+you\\s+tell\\s+me)\\s+where|what\\s+(?:place|city|building)\\s+(?:is\\s+this|are\\s+we\\s+in)"))
    // Bare question words.
    add(bare(Bare.PLACE, "place|location", Form.ASSESS))
    // "what day is it" and "what's the date today" both match.
    add(
        t(
            Concept.AO_TIME,
            "(?:approximately\\s+|about\\s+|roughly\\s+)?what\\s+time\\s+(?:is\\s+it|it\\s+is)|what(?:'s|\\s+is)\\s+(?:the\\s+)?(?:time|date|day)(?:\\s+today)?|what\\s+(?:day|date|month|year)\\s+(?:is\\s+it|it\\s+is)|(?:do\\s+you\\s+know|can\\s+you\\s+tell\\s+me)\\s+(?:the\\s+|what\\s+)?(?:time|day|date)"))
    // Bare question words; "time" also sits inside the IGNORE phrase "time limit".
    add(bare(Bare.TIME, "time|day|date|month|year", Form.ASSESS))
    // Bare question words.
    add(bare(Bare.PURPOSE, "purpose|situation", Form.ASSESS))
    // Singular only. In "events", the guard rejects the trailing "s", so plurals go to the bare
    // EVENTS row.
    add(bare(Bare.EVENT, "event", Form.ASSESS))

    // OPQRST
    add(
        Term(
            listOf(Concept.OPQRST),
            rx("o\\.?\\s?p\\.?\\s?q\\.?\\s?r\\.?\\s?s\\.?\\s?t\\.?|opq\\s?rst|history\\s+of\\s+(?:the\\s+)?present\\s+illness|hpi"),
            subject = Subject.OPQRST))
    // For "what were you doing when the chest pain started", the pattern the\s+\w+(?:\s+\w+)?
    // takes "the chest pain", and "started" ends the span.
    add(
        t(
            Concept.ONSET,
            "onset|what\\s+were\\s+you\\s+doing\\s+when(?:\\s+(?:it|this|that|the\\s+\\w+(?:\\s+\\w+)?|your\\s+\\w+(?:\\s+\\w+)?))?(?:\\s+(?:started|began|begin|start|happened|came\\s+on|first\\s+started))?|(?:sudden|gradual)(?:ly)?(?:\\s+onset)?|(?:came|come|comes)\\s+on\\s+(?:suddenly|gradually|slowly|all\\s+at\\s+once|fast)|(?:suddenly|gradually|slowly)\\s+or\\s+(?:suddenly|gradually|slowly)|(?:were\\s+you|was\\s+(?:he|she))\\s+(?:doing\\s+anything|active|resting|at\\s+rest)\\s+when"))
    // In "what makes the pain worse", the optional second word first takes "worse", leaving
    // nothing for the required better/worse. It then backtracks to "the pain", and "worse"
    // completes the match.
    add(
        t(
            Concept.PROVOCATION,
            "provo(?:cation|ked|king|ke|kes)|palliat\\w*|(?:what|anything|nothing|something)\\s+(?:makes?|made)\\s+(?:it|this|that|the\\s+\\w+(?:\\s+\\w+)?)\\s+(?:feel\\s+)?(?:better|worse)(?:\\s+or\\s+(?:better|worse))?|better\\s+or\\s+worse|worse\\s+or\\s+better|aggravat\\w*|allevia\\w*|(?:does|did)\\s+(?:anything|it)\\s+(?:help|make\\s+it)|(?:worse|better)\\s+(?:with|when|if)"))
    // Questions asking for a description.
    add(
        t(
            Concept.QUALITY,
            "describe\\s+(?:the|your|it|this|that|what)|what\\s+(?:does|did)\\s+(?:it|the\\s+\\w+(?:\\s+\\w+)?|this|that)\\s+feel\\s+like|how\\s+would\\s+you\\s+describe|what\\s+kind\\s+of\\s+(?:pain|discomfort)"))
    // One descriptor, or a pair joined by "or", as in "sharp or dull".
    add(
        f(
            Concept.QUALITY,
            "(?:sharp|dull|crushing|stabbing|burning|aching|throbbing|tearing|ripping|squeezing|cramping)(?:\\s+or\\s+(?:sharp|dull|crushing|stabbing|burning|aching|throbbing|tearing|ripping|squeezing|cramping))?|pressure-like"))
    // "does it go anywhere" matches whole; "radiating" uses the stem.
    add(
        t(
            Concept.RADIATION,
            "radiat\\w*|(?:does|did)\\s+(?:it|this|that|the\\s+\\w+(?:\\s+\\w+)?)\\s+(?:go|move|travel|spread|radiate)\\s*(?:anywhere|to|elsewhere)?|(?:go|goes|move|moves|travel|travels|spread|spreads)\\s+(?:anywhere|elsewhere)"))
    // "rate it" counts only when a scale word follows as a whole word. "rate it on a scale"
    // matches "rate it", but in "rate it once" the "on" is followed by "c", so there is no match.
    add(
        t(
            Concept.SEVERITY,
            "severity|how\\s+severe|(?:on\\s+a\\s+)?scale\\s+(?:of\\s+)?(?:0|zero|1|one)\\s*(?:-|to|through|out\\s+of)\\s*(?:10|ten)|(?:0|zero|1|one)\\s*(?:-|to|through)\\s*(?:10|ten)|how\\s+bad|rate\\s+(?:your|the|this|that)\\s+(?:pain|discomfort)|rate\\s+it(?=\\s+(?:on|from|out\\s+of|between|0|zero|1|one)(?![a-z]))|(?:how\\s+would\\s+you|can\\s+you|could\\s+you)\\s+rate\\s+(?:it|that|this)|pain\\s+(?:scale|score|level|rating)|how\\s+much\\s+(?:does\\s+it\\s+hurt|pain)"))
    // "7/10" and "8 out of ten" match. "7/100" fails, because a digit follows the "10".
    add(f(Concept.SEVERITY, "(?:10|[0-9])\\s*(?:/|out\\s+of)\\s*(?:10|ten)"))
    // A bare "how long" also matches, since every tail after it is optional.
    add(
        t(
            Concept.TIME_STARTED,
            "when\\s+did\\s+(?:it|this|that|the\\s+\\w+(?:\\s+\\w+)?|your\\s+\\w+(?:\\s+\\w+)?|symptoms?|all\\s+this)\\s+(?:first\\s+)?(?:start|begin|began|come\\s+on|happen)|how\\s+long(?:\\s+ago|\\s+has\\s+(?:it|this|that)\\s+been(?:\\s+going\\s+on)?|\\s+have\\s+you\\s+(?:had|been\\s+having|felt)(?:\\s+(?:it|this|that))?|\\s+did\\s+it\\s+last|\\s+has\\s+it\\s+lasted)?|duration|time\\s+of\\s+onset|onset\\s+time|what\\s+time\\s+did\\s+(?:it|this|the\\s+\\w+)\\s+(?:start|begin)"))
    // Asking for other symptoms or pertinent negatives.
    add(
        t(
            Concept.ASSOCIATED,
            "associated\\s+(?:signs?|symptoms?|s/s|s\\s*(?:&|and)\\s*s|complaints)(?:\\s+(?:and|&)\\s+(?:signs?|symptoms?))?|pertinent\\s+negatives?|(?:any\\s+)?other\\s+(?:symptoms?|complaints|problems)|anything\\s+else\\s+(?:going\\s+on|bothering\\s+you|wrong|hurting)|clarifying\\s+questions?"))
    // Needs a count plus at least one qualifier: "five follow-up questions" matches, while "three
    // questions" alone matches neither alternative.
    add(
        t(
            Concept.QUESTIONS_STATED,
            "(?:at\\s+least\\s+)?(?:three|3|four|4|five|5)\\s+(?:(?:clarifying|associated|follow[-\\s]?up|pertinent|related|more|other|additional)\\s+)+(?:(?:signs?\\s+(?:and|&)\\s+)?symptoms?\\s+)?questions|(?:at\\s+least\\s+)?(?:three|3|four|4|five|5)\\s+questions\\s+(?:about|on|regarding|for)\\s+(?:the\\s+|any\\s+)?(?:associated|pertinent|related|other)\\s+(?:signs?|symptoms?|negatives?)"))

    // Associated symptoms
    add(symptom(SymptomTopic.NAUSEA, "nause\\w*|queasy|sick\\s+to\\s+(?:your|his|her|their)\\s+stomach"))
    // "vomitus" and "vomit" also appear in AIRWAY_CLEAR, and "vomit" also appears in
    // SUCTION_ACTION.
    add(symptom(SymptomTopic.VOMITING, "vomit\\w*|throw(?:ing|n)?\\s+up|threw\\s+up|emesis"))
    // Stems take any ending: "dizzy", "lightheaded".
    add(symptom(SymptomTopic.DIZZINESS, "dizz\\w*|light-?\\s?headed\\w*|vertigo"))
    // "s.o.b." and "sob" are accepted.
    add(
        symptom(
            SymptomTopic.SHORT_OF_BREATH,
            "short(?:ness)?\\s+of\\s+breath|sob|s\\.o\\.b\\.?|(?:difficulty|trouble|hard\\s+time)\\s+breathing|dyspnea|breathless\\w*|can'?t\\s+catch\\s+(?:your|his|her|their)\\s+breath"))
    // "cp" counts as chest pain.
    add(symptom(SymptomTopic.CHEST_PAIN, "chest\\s+(?:pain|pressure|tightness|discomfort)|cp"))
    add(symptom(SymptomTopic.HEADACHE, "headaches?|head\\s+(?:pain|ache)"))
    // Chills are grouped under the fever topic.
    add(symptom(SymptomTopic.FEVER, "fevers?|feverish|chills"))
    // Overlaps SKIN_MOISTURE, which lists "diaphore" and "clammy" too.
    add(symptom(SymptomTopic.SWEATING, "sweat\\w*|diaphore\\w*|clammy"))
    // "weak" also hits the bare STRENGTH word.
    add(symptom(SymptomTopic.WEAKNESS, "weak(?:ness)?|fatigue\\w*|tired(?:ness)?|lethargic|malaise"))
    // Tingling and paresthesia fall under the numbness topic.
    add(symptom(SymptomTopic.NUMBNESS, "numb(?:ness)?|numbing|tingl\\w*|pins\\s+and\\s+needles|paresthesi\\w*"))
    // A body-area word must come before the pain word.
    add(symptom(SymptomTopic.ABDOMINAL_PAIN, "(?:abdominal|abd|stomach|belly)\\s+(?:pain|cramps?|discomfort)"))
    // Stems take any ending.
    add(symptom(SymptomTopic.DIARRHEA, "diarrh\\w*|loose\\s+stools?"))
    // Changes in vision and named visual problems.
    add(
        symptom(
            SymptomTopic.VISION,
            "(?:vision|visual)\\s+(?:changes?|problems?|disturbances?)|blurr(?:y|ed)\\s+vision|double\\s+vision|seeing\\s+spots"))
    // Heart racing words count here.
    add(symptom(SymptomTopic.PALPITATIONS, "palpitations?|heart\\s+(?:racing|pounding|fluttering)|racing\\s+heart"))
    // "loc" also hits LOC_CHECK, and "faint" also hits the bare STRENGTH word.
    add(
        symptom(
            SymptomTopic.SYNCOPE,
            "faint\\w*|pass(?:ed|ing)?\\s+out|syncop\\w*|loss\\s+of\\s+consciousness|black(?:ed)?\\s+out|lose\\s+consciousness|loc"))
    // Stems take any ending.
    add(symptom(SymptomTopic.CONFUSION, "confus\\w*|disorient\\w*"))
    // Sputum and phlegm count as the cough topic.
    add(symptom(SymptomTopic.COUGH, "cough\\w*|sputum|phlegm"))
    // Only the exact phrase "back pain".
    add(symptom(SymptomTopic.BACK_PAIN, "back\\s+pain"))
    // Jaw pain is grouped with neck pain.
    add(symptom(SymptomTopic.NECK_PAIN, "(?:neck|jaw)\\s+(?:pain|discomfort)"))
    // Shoulder pain is grouped with arm pain.
    add(symptom(SymptomTopic.ARM_PAIN, "(?:arm|shoulder)\\s+(?:pain|discomfort)"))
    // A bare "urination" matches the stem; "painful urination" matches from the adjective.
    add(symptom(SymptomTopic.URINARY, "urinat\\w*|(?:painful|burning)\\s+urination|blood\\s+in\\s+(?:your\\s+|the\\s+)?urine"))
    // Shares "bleeding" with the HEMORRHAGE row.
    add(
        symptom(
            SymptomTopic.BLEEDING,
            "bleed\\w*|blood\\s+in\\s+(?:your\\s+|the\\s+)?(?:stool|vomit)|black\\s+(?:tarry\\s+)?stools?"))
    // Speech trouble only.
    add(symptom(SymptomTopic.SPEECH, "slurred\\s+speech|(?:trouble|difficulty)\\s+(?:speaking|talking)"))
    // Any "droop" word counts.
    add(symptom(SymptomTopic.FACIAL_DROOP, "facial\\s+droop|droop\\w*"))
    // Stems take any ending.
    add(symptom(SymptomTopic.SWELLING, "swell\\w*|edema"))
    // Itching counts as the rash topic.
    add(symptom(SymptomTopic.RASH, "rash(?:es)?|hives|itch\\w*"))
    // Swallowing trouble only.
    add(symptom(SymptomTopic.SWALLOWING, "(?:trouble|difficulty)\\s+swallowing|dysphagia"))
    // Only the exact word "appetite".
    add(symptom(SymptomTopic.APPETITE, "appetite"))
    // "impending doom" counts as anxiety.
    add(symptom(SymptomTopic.ANXIETY, "anxi\\w*|impending\\s+doom|nervous"))
    // "injur" also catches "spinal injury" from the SPINAL row.
    add(symptom(SymptomTopic.FALL, "falls?|fell|injur\\w*|hit\\s+(?:your|his|her|their)\\s+head"))
    // Asks about pain elsewhere.
    add(symptom(SymptomTopic.OTHER_PAIN, "(?:pain|hurt\\w*)\\s+anywhere\\s+else|any\\s+other\\s+pain"))
    // Stems take any ending.
    add(symptom(SymptomTopic.SEIZURE, "seiz\\w*|convuls\\w*"))

    // S-A-M-P-L-E
    add(
        Term(
            listOf(Concept.SAMPLE),
            rx("s\\.\\s?a\\.\\s?m\\.\\s?p\\.\\s?l\\.\\s?e\\.?|sample(?:\\s+history)?|ample"),
            subject = Subject.SAMPLE))
    // "nkda" and "no known drug allergies" both count.
    add(t(Concept.ALLERGIES, "allerg\\w*|nkda|n\\.\\s?k\\.\\s?d\\.\\s?a\\.?|nka|no\\s+known\\s+(?:drug\\s+)?allergies"))
    // "taking anything" and "on any meds" match through the any-group.
    add(
        t(
            Concept.MEDICATIONS,
            "medications?|meds|medicines?|prescriptions?|prescribed|rx|otc|over[-\\s]the[-\\s]counter|(?:taking|take|takes|on)\\s+any(?:thing|\\s+(?:pills|drugs|meds))|supplements|vitamins|blood\\s+thinners|(?:home|daily)\\s+meds"))
    // The lookahead rejects "a ", "any", "the ", "deep" and "big" after the verb, then needs a
    // word of four or more letters. "taking aspirin" matches whole, while "taking deep breaths" is
    // left to IGNORE.
    add(f(Concept.MEDS_TAKEN, "(?:takes|taking|(?:is|was)\\s+on)\\s+(?!a\\s|any|the\\s|deep|big)[a-z]{4,}"))
    // "has this ever happened before" matches whole; "hx" also begins the IGNORE diabetic-history
    // phrase.
    add(
        t(
            Concept.PAST_HISTORY,
            "past\\s+(?:pertinent\\s+)?(?:medical\\s+)?history|pertinent\\s+(?:past\\s+)?(?:medical\\s+)?history|medical\\s+history|pmh|p\\.\\s?m\\.\\s?h\\.?|hx|(?:any\\s+)?(?:medical|health)\\s+(?:problems|conditions|issues)|(?:has|had|have)\\s+(?:this|that|anything\\s+like\\s+this)\\s+(?:ever\\s+)?(?:happened\\s+)?before|(?:previous|prior)\\s+(?:history|episodes?|problems?|conditions?|surgeries|hospitali[sz]ations)|history\\s+of\\s+(?:this|that|similar|heart|cardiac|stroke|seizures?|asthma|copd)|(?:any\\s+)?(?:surgeries|hospitali[sz]ations)"))
    // Bare history word.
    add(bare(Bare.HISTORY, "history", Form.ASSESS))
    // "when did you last eat" and "loi" both count.
    add(
        t(
            Concept.LAST_INTAKE,
            "last\\s+(?:oral\\s+|po\\s+)?(?:intake|in\\s?take)|loi|l\\.\\s?o\\.\\s?i\\.?|last\\s+(?:meal|ate|eaten|drank|food|drink|thing\\s+(?:you\\s+)?(?:ate|had|drank|eaten)|time\\s+(?:you|they|he|she)\\s+(?:ate|had\\s+anything|drank|have\\s+eaten))|when\\s+did\\s+(?:you|they|he|she)\\s+last\\s+(?:eat|drink|have\\s+anything)|when\\s+(?:was|did)\\s+(?:the\\s+|your\\s+)?last\\s+(?:time\\s+you\\s+)?(?:meal|eat|ate|food|drink)|(?:what|when)\\s+did\\s+(?:you|they)\\s+(?:last\\s+)?(?:eat|drink)(?:\\s+last)?|oral\\s+intake|last\\s+oral|anything\\s+to\\s+eat\\s+or\\s+drink|eaten\\s+or\\s+drunk|eating\\s+(?:and|or)\\s+drinking"))
    // "what happened before" matches here and also, as the shorter "what happened", in
    // WHAT_HAPPENED.
    add(
        t(
            Concept.EVENTS,
            "events?\\s+(?:leading\\s+up(?:\\s+to)?|prior(?:\\s+to)?|before|preceding)|(?:what|anything)\\s+(?:led\\s+up\\s+to|happened\\s+(?:before|prior|right\\s+before|leading\\s+up))|leading\\s+up\\s+to|what\\s+were\\s+you\\s+doing\\s+(?:before|prior\\s+to|right\\s+before|leading\\s+up\\s+to)|lead\\s+up"))
    // Plural form; the singular is the bare EVENT row.
    add(bare(Bare.EVENTS, "events", Form.ASSESS))

    // ===== Physical exam and vitals =====
    add(t(Concept.SECONDARY, "secondary(?:\\s+(?:assessment|survey|exam(?:ination)?))?"))
    // "pms x4" matches through the pms alternative after the motor-sensory alternative fails.
    // "head-to-toe" and "be-fast" also count.
    add(
        t(
            Concept.DETAILED_EXAM,
            "(?:detailed|focused|full)\\s+(?:physical\\s+)?(?:exam(?:ination)?|assessment)|physical\\s+exam(?:ination)?|head[-\\s]to[-\\s]toe(?:\\s+(?:exam|assessment))?|affected\\s+(?:body\\s+)?(?:part|area|system|region|extremity|side)s?|body\\s+(?:part|system)s?(?:\\s+(?:affected|involved))?|dcap[-\\s]?btls|d\\s?cap\\s?btls|neuro(?:logical)?\\s+(?:exam|check|assessment|status)|stroke\\s+(?:scale|assessment|exam|screen)|cincinnati(?:\\s+stroke\\s+scale)?|be[-\\s]?fast|(?:pulses?|pms|cms|circulation),?\\s+motor,?\\s+(?:and\\s+)?sensory|pms(?:\\s+x\\s?4)?|cms|(?:cardiac|cardiovascular|respiratory|abdominal|neuro(?:logical)?|gi|musculoskeletal)\\s+(?:exam|assessment|system)"))
    // A verb root plus an ending and an optional body area: "palpating the abdomen" and "examine"
    // both match.
    add(
        t(
            Concept.EXAM_PART,
            "(?:palpat|inspect|examin|assess|check|look)(?:e|es|ed|ing)?\\s+(?:at\\s+)?(?:the\\s+|their\\s+|his\\s+|her\\s+)?(?:chest|abdomen|abdominal\\s+(?:area|quadrants?)|belly|stomach|head|neck|extremit(?:y|ies)|arms?|legs?|back|spine|pelvis|affected\\s+\\w+|area\\s+of\\s+(?:pain|complaint)|quadrants?|skull|face)|(?:palpat|inspect)(?:e|es|ed|ing)?"))
    // An ordinal plus "set" counts: "second set of vitals", "repeat set".
    add(
        t(
            Concept.VITALS,
            "vitals?(?:\\s+signs?)?|vital\\s+signs?|(?:full|first|baseline|initial|complete|another|second|repeat|next)\\s+set(?:\\s+of\\s+vitals)?|set\\s+of\\s+vitals|baseline\\s+vitals"))
    // "b.p." and "b p" are accepted.
    add(
        t(
            Concept.BP,
            "blood\\s+pressures?|b\\.\\s?p\\.?|bps?|b\\s+p|systolic|diastolic|sphygmomanometer|bp\\s+cuff|(?:auscultat|palpat)\\w*\\s+(?:a\\s+|the\\s+)?(?:bp|blood\\s+pressure)"))
    // The first number must be 40 to 299 and the second 20 to 199. "120/80" and "120 over 80"
    // match, "30/20" does not, and in "120/800" the extra digit fails the guard.
    add(f(Concept.BP, "(?:[4-9]\\d|1\\d\\d|2\\d\\d)\\s*(?:/|over)\\s*(?:[2-9]\\d|1\\d\\d)"))
    // "perrla" passes through the perrl\w* stem.
    add(
        t(
            Concept.PUPILS,
            "pupils?|pupillary(?:\\s+(?:response|reaction|exam))?|perrl\\w*|p\\.\\s?e\\.\\s?r\\.\\s?r\\.\\s?l\\.?(?:\\s?a\\.?)?|pearl|pearla|perl|perla|pen\\s?light"))
    // "equal round and reactive to light" matches whole.
    add(
        f(
            Concept.PUPILS,
            "equal(?:\\s+and)?\\s+(?:round|reactive)(?:\\s+(?:and\\s+)?reactive)?(?:\\s+to\\s+light)?|reactive\\s+to\\s+light|(?:dilated|constricted|pinpoint|sluggish|fixed)\\s+pupils?"))
    // Plural only; the singular "eye" is used in the PPE row.
    add(t(Concept.PUPILS_EYES, "eyes"))
    // "d-stick" and "accu-chek" count. The "glucose" in "oral glucose" also hits an IGNORE row.
    add(
        t(
            Concept.BGL,
            "blood\\s+(?:glucose|sugar)s?(?:\\s+(?:level|reading|check|test))?|b\\.\\s?g\\.\\s?l\\.?|b\\s+g\\s+l|bsl|bgl|cbg|glucose(?:\\s+(?:level|reading|check|test))?|(?:check|checking|get|getting)\\s+(?:a\\s+|the\\s+)?sugar|sugar\\s+(?:level|reading|check)|glucometer|d-?stick|dextro(?:stix)?|finger\\s?stick|accu-?che(?:c)?k"))

    // ===== Impression and interventions =====
    add(
        t(
            Concept.FIELD_IMPRESSION,
            "(?:field|working|clinical|provider|primary|secondary|my)\\s+impressions?|impressions?|working\\s+diagnos\\w*|potential\\s+diagnos\\w*|(?:differential|provisional|presumptive)(?:\\s+diagnos\\w*)?|i\\s+suspect|i'?m\\s+suspecting|suspicious\\s+for|consistent\\s+with|possible\\s+diagnos\\w*"))
    // Also sits inside FIELD_IMPRESSION spans such as "working diagnosis".
    add(t(Concept.DIAGNOSIS, "diagnos(?:is|es|e|ing)"))
    // Also matches inside the IGNORE, re-evaluation and additional-intervention phrases.
    add(t(Concept.INTERVENTIONS, "interventions?"))
    // "calling med control" matches through the contact-verb alternative.
    add(
        t(
            Concept.MED_DIRECTION,
            "medical\\s+(?:direction|control|command)|med\\s+control|on-?\\s?line\\s+(?:medical\\s+)?(?:control|direction)|off-?\\s?line\\s+(?:medical\\s+)?(?:control|direction)|base\\s+(?:hospital|station|physician|contact|doc(?:tor)?)|contact(?:ing)?\\s+(?:the\\s+)?base|(?:call(?:ing)?|contact(?:ing)?|consult(?:ing)?|radio(?:ing)?)\\s+(?:the\\s+)?(?:doctor|physician|medical\\s+control|med\\s+control|base)|standing\\s+orders?|direct\\s+medical\\s+oversight|physician\\s+orders?|orders?\\s+from\\s+(?:the\\s+)?(?:doctor|physician|medical\\s+control)"))
    // A lead word is optional: "per protocol", "protocols".
    add(t(Concept.MED_PROTOCOL, "(?:local\\s+|county\\s+|our\\s+|per\\s+|following\\s+|follow\\s+)?protocols?"))
    // Every drug name counts as both a history and an intervention concept. "epipen" matches
    // epi-?pen, and "epi pen" fails that and matches epi\s+pen.
    add(
        many(
            listOf(Concept.MED_NAME_HISTORY, Concept.MED_NAME_INTERVENTION),
            "epinephrine(?:\\s+auto-?injector)?|epi-?pen|epi\\s+pen|epi|adrenaline|auto-?injector|naloxone|narcan|aspirin|baby\\s+aspirin|asa|nitroglycerin(?:e)?|nitro(?:stat)?|ntg|albuterol(?:\\s+inhaler)?|(?:metered[-\\s]dose|rescue)\\s+inhaler|inhaler|mdi|proair|ventolin",
            Form.ASSESS))
    // A count before "rights" is optional; a bare "rights" matches.
    add(
        t(
            Concept.MED_RIGHTS,
            "(?:five|six|seven|eight|nine|ten|[5-9]|10)\\s+rights|rights(?:\\s+of\\s+(?:medication|drug)\\s+administration)?|medication\\s+rights"))
    // "right" counts only before a listed object, so "right arm" is left out.
    add(
        t(
            Concept.MED_RIGHT_ONE,
            "right\\s+(?:patient|person|pt|drug|medication|med|dose|dosage|route|time|documentation|reason|response|form|to\\s+refuse)"))
    // Dotted and spaced spellings of the acronym.
    add(t(Concept.DICE, "dice|d\\.\\s?i\\.\\s?c\\.\\s?e\\.?|d\\s+i\\s+c\\s+e"))
    // "contraindications" matches whole. The "indications" inside it is preceded by "a", so the
    // guard stops a second match.
    add(t(Concept.DICE_WORDS, "contraindications?|indications?|expiration(?:\\s+date)?|expired|exp\\s+date"))

    // ===== Ongoing assessment and report =====
    add(t(Concept.ONGOING, "ongoing(?:\\s+(?:assessment|reassessment|exam))?|re-?\\s?assessment"))
    // "reassessment" fails here, because the guard rejects the "m" after "reassess". Only the
    // ONGOING row covers that word.
    add(
        t(
            Concept.REASSESS_WORD,
            "re-?\\s?assess(?:ing|es)?(?:\\s+(?:the\\s+)?(?:patient|pt))?|re-?\\s?evaluat(?:e|ing)(?:\\s+(?:the\\s+)?(?:patient|pt))?"))
    // The spelled-out phrase also triggers the separate airway, breathing and circulation rows.
    add(t(Concept.ABCS, "a\\.\\s?b\\.\\s?c\\.?'?s|abc'?s|abc|airway,?\\s+breathing,?\\s+(?:and\\s+)?circulation"))
    // Dots between the letters are optional.
    add(t(Concept.PQRS, "p\\.?\\s?q\\.?\\s?r\\.?\\s?s\\.?|pqrs"))
    // Any trend word.
    add(t(Concept.TRENDING, "trend(?:s|ing|ed)?"))
    // "is the oxygen working" and "response to treatment" both match.
    add(
        t(
            Concept.REEVAL_INTERVENTIONS,
            "re-?\\s?(?:evaluat|assess)\\w*\\s+(?:the\\s+|my\\s+|our\\s+|any\\s+|all\\s+)?(?:interventions?|treatments?|care|oxygen|o2|medications?|meds)|(?:effectiveness|effects?|response)\\s+(?:of|to)\\s+(?:the\\s+|my\\s+|our\\s+)?(?:interventions?|treatments?|oxygen|o2|medications?|care)|(?:is|are)\\s+(?:the\\s+|my\\s+)?(?:interventions?|treatments?|oxygen|o2)\\s+(?:working|helping|effective)|check(?:ing)?\\s+(?:the\\s+|my\\s+)?(?:interventions?|treatments?)(?:\\s+(?:are\\s+)?(?:working|effective))?"))
    // Overlaps INTERVENTIONS on the noun. "anything else we should do" needs no noun.
    add(
        t(
            Concept.ADDITIONAL_INTERVENTIONS,
            "(?:need|needs|necessity)\\s+for\\s+(?:any\\s+)?(?:additional|further|more|other|new)\\s+(?:interventions?|treatments?)|(?:additional|further|more|other|new)\\s+(?:interventions?|treatments?)(?:\\s+(?:needed|necessary|required|indicated))?|anything\\s+else\\s+(?:i|we)\\s+(?:need\\s+to|should|can)\\s+do"))
    // "herbal report" is listed beside "verbal report"; "giving a report" matches through the verb
    // alternative.
    add(
        t(
            Concept.REPORT,
            "verbal\\s+report|herbal\\s+report|radio\\s+report|hand-?\\s?off(?:\\s+report)?|transfer\\s+of\\s+care|bedside\\s+report|(?:give|giving|gave|provide|providing|call\\s+in|calling\\s+in)\\s+(?:a\\s+|my\\s+|the\\s+)?report|report\\s+to\\s+(?:the\\s+)?(?:hospital|receiving|er|ed|emergency\\s+department|nurse|rn|doctor|physician|staff|facility|base)|sbar|mist\\s+report|patient\\s+report"))
  }

  /** Position of each term in [terms]. */
  val order: Map<Term, Int> = terms.withIndex().associate { it.value to it.index }
}
