/*
 * Builds fixed vocabularies of medical phrases, each with a display label and a pattern string
 * written in Java regular-expression syntax. The patterns are stored here but compiled elsewhere.
 * Term entries pair a label, a FactCategory and a pattern, while drugs and allergens are Kotlin
 * Pairs of label to pattern. The static initializer fills arrays by index, wraps them with Kotlin
 * listOf, and joins the five Term lists into terms in this order: symptoms, findings, mental
 * status, history, treatment. All three public fields are assigned once during class
 * initialization, and callers read them directly without creating an instance.
 */
package app.gula.engine.language;

import app.gula.engine.model.FactCategory;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;

/**
 * Abstract and holding only static members, so it works as a holder for constant lists. Every
 * static final field below gets its value in the static block. The block runs once when the class
 * is first initialized, before any caller can read the fields.
 */
public abstract class EmsLexicon {
    /**
     * Kotlin Pairs built from drugPairs, each with the display name first and the pattern second.
     * It is declared as a raw List, so callers must cast elements to Pair themselves.
     */
    public static final List drugs;
    /**
     * Sixteen label-to-pattern Pairs with the same shape as drugs, kept as a separate list. Some
     * substances, such as morphine and aspirin, appear both here and in drugs with separately
     * written patterns.
     */
    public static final List allergens;
    /**
     * Every Term from the five category lists in one list. It is built by concatenation at the end
     * of the static block, so the position of a term follows its position in its source list.
     */
    public static final List terms;

    static {
        // Sized to exactly 77 because every slot from 0 to 76 is assigned further down. Adding a
        // finding means growing this size and assigning the next index, otherwise an unset slot
        // stays null and goes into the list. The list order follows the index, not the point where
        // an assignment appears among the declarations.
        Term[] findingTerms = new Term[77];
        // Sized to exactly 40, matching the assignments to indices 0 through 39. A new symptom
        // needs both a larger size and a new index.
        Term[] symptomTerms = new Term[40];
        // Local aliases for the enum constants keep the constructor calls short. The category a
        // Term carries comes from its constructor argument, not from the array or list it is
        // placed in.
        FactCategory symptom = FactCategory.SYMPTOM;
        FactCategory finding = FactCategory.FINDING;
        FactCategory history = FactCategory.HISTORY;
        FactCategory treatment = FactCategory.TREATMENT;
        FactCategory mentalStatus = FactCategory.MENTAL_STATUS;
        // Each Term takes a label, a category, a pattern and a null fourth argument, and every
        // Term in this class passes null there. The pattern accepts the abbreviation "cp" as well
        // as "chest pain" with any run of whitespace between the words.
        Term chestPain = new Term("chest pain", symptom, "cp|chest\\s+pain", null);
        Term chestPressure = new Term("chest pressure", symptom, "chest\\s+pressure", null);
        // The optional group accepts one article or possessive before "chest". Both "tightness in
        // her chest" and "tightness in chest" match, as does the reversed "chest tightness".
        Term chestTightness = new Term("chest tightness", symptom, "chest\\s+tightness|tightness\\s+in\\s+(?:the\\s+|his\\s+|her\\s+|their\\s+)?chest", null);
        Term chestDiscomfort = new Term("chest discomfort", symptom, "chest\\s+discomfort", null);
        // The dyspn(?:e|o)(?:a|ic) part covers "dyspnea", "dyspneic", "dyspnoea" and "dyspnoic".
        // The other alternatives add the abbreviations "sob" and "dib" and the plain-language
        // phrasings.
        Term shortnessOfBreath = new Term("shortness of breath", symptom, "sob|short(?:ness)?\\s+of\\s+breath|dyspn(?:e|o)(?:a|ic)|difficulty\\s+breathing|dib|trouble\\s+breathing", null);
        Term dyspneaOnExertion = new Term("dyspnea on exertion", symptom, "doe|dyspnea\\s+on\\s+exertion", null);
        // Accepts "n/v", "n & v" with optional spaces around the ampersand, and "nausea /
        // vomiting". This combined entry sits at index 6, ahead of the separate nausea and
        // vomiting entries at 7 and 8.
        Term nauseaVomiting = new Term("nausea/vomiting", symptom, "n/v|n\\s*&\\s*v|nausea\\s*/\\s*vomiting", null);
        Term nausea = new Term("nausea", symptom, "nausea|nauseated|nauseous", null);
        // The negative lookahead keeps equipment mentions out. In "emesis bag", "emesis" is
        // rejected, while "emesis" followed by other words still matches.
        Term vomiting = new Term("vomiting", symptom, "vomiting|vomited|emesis(?!\\s+(?:bag|basin))|throwing\\s+up", null);
        // Quotes and a trailing noun are optional. For example, in vomited "coffee grounds" the
        // verb, the optional "of", the quote and "grounds" all match as one span. The second
        // alternative covers the noun-first form "coffee-ground emesis" or "coffee ground
        // vomitus".
        Term coffeeGroundEmesis = new Term("coffee-ground emesis", symptom, "(?:vomit(?:ed|ing)?|threw\\s+up|emesis)\\s+(?:of\\s+)?\"?coffee[-\\s]?grounds?(?:\\s+(?:stuff|material|emesis))?\"?|coffee[-\\s]?ground\\s+(?:emesis|vomit(?:us)?)", null);
        Term hematemesis = new Term("hematemesis", symptom, "hematemesis|vomit(?:ed|ing)\\s+(?:up\\s+)?blood", null);
        // The optional prefix allows "black, tarry stool" or "black tarry stools". "tarry stool"
        // alone and "melena" also match.
        Term blackTarryStools = new Term("black tarry stools", symptom, "(?:black,?\\s+)?tarry\\s+stools?|melena", null);
        Term diarrhea = new Term("diarrhea", symptom, "diarrhea", null);
        Term dizziness = new Term("dizziness", symptom, "dizz(?:y|iness)", null);
        Term lightheadedness = new Term("lightheadedness", symptom, "light-?\\s?headed(?:ness)?", null);
        Term vertigo = new Term("vertigo", symptom, "vertigo", null);
        Term syncope = new Term("syncope", symptom, "syncope|syncopal(?:\\s+episode)?|fainted", null);
        Term lossOfConsciousness = new Term("loss of consciousness", symptom, "loss\\s+of\\s+consciousness|passed\\s+out|blacked\\s+out|knocked\\s+out", null);
        Term headache = new Term("headache", symptom, "headache|h/a|ha", null);
        Term abdominalPain = new Term("abdominal pain", symptom, "abd(?:ominal)?\\s+pain|belly\\s+pain|stomach\\s+pain", null);
        Term backPain = new Term("back pain", symptom, "(?:low(?:er)?\\s+)?back\\s+pain|lbp", null);
        // The first alternative matches plain "neck pain". The second matches only the word "neck"
        // when a joiner and "back pain" follow. In "neck and low back pain" just "neck" is
        // consumed, because the lookahead does not consume the back-pain words and leaves them in
        // the text.
        Term neckPain = new Term("neck pain", symptom, "neck\\s+pain|neck(?=\\s*(?:/|and|&|or|\\+)\\s*(?:low(?:er)?\\s+)?back\\s+pain)", null);
        Term focalWeakness = new Term("focal weakness", symptom, "focal\\s+(?:weakness|deficits?|neuro(?:logical)?\\s+deficits?)", null);
        // The optional prefix lets "generalized weakness", "general weakness" and "gen weakness"
        // match, as well as bare "weakness". The narrower focal weakness entry comes one index
        // earlier, at 22.
        Term weakness = new Term("weakness", symptom, "(?:generalized\\s+|general\\s+|gen\\s+)?weakness", null);
        Term fatigue = new Term("fatigue", symptom, "fatigued?", null);
        Term fever = new Term("fever", symptom, "fevers?|febrile", null);
        Term chills = new Term("chills", symptom, "chills", null);
        Term palpitations = new Term("palpitations", symptom, "palpitations?|heart\\s+racing|racing\\s+heart", null);
        // The lead-in is optional, so "impending doom", "sense of impending doom" and "a feeling
        // of impending doom" all match, with the longest form taken when present.
        Term impendingDoom = new Term("a feeling of impending doom", symptom, "(?:(?:a\\s+)?(?:feeling|sense)\\s+of\\s+)?impending\\s+doom", null);
        Term cough = new Term("cough", symptom, "cough(?:ing)?", null);
        // Carries the mentalStatus category even though it sits in the symptom array. Its pattern
        // accepts "confused", "confusion", "disoriented" and "disorientation".
        Term confused = new Term("confused", mentalStatus, "confus(?:ed|ion)|disoriented|disorientation", null);
        Term seizure = new Term("seizure", symptom, "seizures?|seizing|seized|sz", null);
        // Carries the finding category while stored at symptom index 32, right after the broader
        // seizure entry. It matches "active seizure", "seizure activity" and "actively seizing".
        Term activeSeizure = new Term("active seizure", finding, "active\\s+seizure|seizure\\s+activity|actively\\s+seizing", null);
        Term numbness = new Term("numbness", symptom, "numbness|numb", null);
        Term tingling = new Term("tingling", symptom, "tingling", null);
        Term itching = new Term("itching", symptom, "itch(?:ing|y)|pruritus", null);
        Term difficultySwallowing = new Term("difficulty swallowing", symptom, "difficulty\\s+swallowing|dysphagia", null);
        Term vaginalBleeding = new Term("vaginal bleeding", symptom, "vag(?:inal)?\\s+bleed(?:ing)?|pv\\s+bleed(?:ing)?", null);
        Term contractions = new Term("contractions", symptom, "contractions?", null);
        // Covers several rupture phrasings, for example "bag of waters ruptured", "ruptured
        // membranes", "rupture of membranes", "membranes have ruptured" and the abbreviation
        // "srom".
        Term waterBroke = new Term("water broke", symptom, "(?:water|bag\\s+of\\s+waters?)\\s+(?:broke|has\\s+broken|broken|ruptured)|rupture(?:d)?\\s+(?:of\\s+)?membranes|membranes\\s+(?:ruptured|have\\s+ruptured)|srom", null);
        symptomTerms[0] = chestPain;
        symptomTerms[1] = chestPressure;
        symptomTerms[2] = chestTightness;
        symptomTerms[3] = chestDiscomfort;
        symptomTerms[4] = shortnessOfBreath;
        symptomTerms[5] = dyspneaOnExertion;
        symptomTerms[6] = nauseaVomiting;
        symptomTerms[7] = nausea;
        symptomTerms[8] = vomiting;
        symptomTerms[9] = coffeeGroundEmesis;
        symptomTerms[10] = hematemesis;
        symptomTerms[11] = blackTarryStools;
        symptomTerms[12] = diarrhea;
        symptomTerms[13] = dizziness;
        symptomTerms[14] = lightheadedness;
        symptomTerms[15] = vertigo;
        symptomTerms[16] = syncope;
        symptomTerms[17] = lossOfConsciousness;
        symptomTerms[18] = headache;
        symptomTerms[19] = abdominalPain;
        symptomTerms[20] = backPain;
        symptomTerms[21] = neckPain;
        symptomTerms[22] = focalWeakness;
        symptomTerms[23] = weakness;
        symptomTerms[24] = fatigue;
        symptomTerms[25] = fever;
        symptomTerms[26] = chills;
        symptomTerms[27] = palpitations;
        symptomTerms[28] = impendingDoom;
        symptomTerms[29] = cough;
        symptomTerms[30] = confused;
        symptomTerms[31] = seizure;
        symptomTerms[32] = activeSeizure;
        symptomTerms[33] = numbness;
        symptomTerms[34] = tingling;
        symptomTerms[35] = itching;
        symptomTerms[36] = difficultySwallowing;
        symptomTerms[37] = vaginalBleeding;
        symptomTerms[38] = contractions;
        symptomTerms[39] = waterBroke;
        // Must come after all 40 assignments, since the list is built from whatever the array
        // holds at this point.
        List symptomList = CollectionsKt.listOf(symptomTerms);
        // Accepts the abbreviation "nad" and the phrase "in no distress" alongside the full
        // wording.
        Term noAcuteDistress = new Term("no acute distress", finding, "nad|no\\s+acute\\s+distress|in\\s+no\\s+distress", null);
        Term alteredMentalStatus = new Term("altered mental status", finding, "altered\\s+mental\\s+status|ams|ms\\s+(?:altered|changes?)|altered\\s+ms|mental\\s+status\\s+changes?", null);
        // "perrla?" accepts both "perrl" and "perrla". The long form allows optional "are",
        // "round", commas and "to light", so "pupils equal, round and reactive to light" matches.
        Term pupilsEqualRoundReactive = new Term("pupils equal, round and reactive", finding, "perrla?|pupils\\s+(?:are\\s+)?equal(?:,?\\s+round)?,?\\s+(?:and\\s+)?reactive(?:\\s+to\\s+light)?", null);
        // The alternatives run from the terse "lsctab", "ls cta" and "ctab" to sentence forms.
        // Examples are "cta bilaterally", "lung sounds are clear and equal bilaterally" and "lungs
        // clear bilat".
        Term lungSoundsClear = new Term("lung sounds clear", finding, "lsctab|ls\\s*cta(?:b)?|ctab|cta\\s*b(?:ilat(?:erally)?)?|cta|(?:lung|breath)\\s+sounds\\s+(?:are\\s+)?clear(?:\\s+(?:and\\s+equal\\s+)?bilat(?:eral(?:ly)?)?)?|lungs\\s+(?:are\\s+)?clear(?:\\s+bilat(?:eral(?:ly)?)?)?|bs\\s+clear(?:\\s+(?:and\\s+equal\\s+)?bilat(?:eral(?:ly)?)?)?", null);
        // Accepts an equals sign for "equal", so "bs = bilat" and "breath sounds equal
        // bilaterally" both match.
        Term lungSoundsEqualBilaterally = new Term("lung sounds equal bilaterally", finding, "(?:bs|lung\\s+sounds|breath\\s+sounds)\\s+(?:=|equal)(?:\\s+bilat(?:eral(?:ly)?)?)?", null);
        Term absentLungSounds = new Term("absent lung sounds", finding, "absent\\s+(?:lung|breath)\\s+sounds|(?:lung|breath)\\s+sounds\\s+absent|bs\\s+absent|absent\\s+bs|no\\s+(?:lung|breath)\\s+sounds", null);
        // The last alternative reads a location after "diminished" or "decreased" even when "lung
        // sounds" is not written. For example, "decreased in the right lower lobe" and "diminished
        // to bilateral bases" both match.
        Term diminishedLungSounds = new Term("diminished lung sounds", finding, "(?:diminished|decreased)\\s+(?:lung|breath)\\s+sounds|(?:lung|breath)\\s+sounds\\s+(?:diminished|decreased)|bs\\s+(?:diminished|decreased)|diminished\\s+bs|(?:diminished|decreased)\\s+(?:in|at|to)\\s+(?:the\\s+)?(?:bilateral\\s+)?(?:bases?|apex|apices|(?:r(?:ight)?|l(?:eft)?)(?:\\s+(?:side|base|lower\\s+lobe|upper\\s+lobe))?)", null);
        Term wheezing = new Term("wheezing", finding, "(?:expiratory\\s+|inspiratory\\s+)?wheez(?:es|ing|e)", null);
        Term crackles = new Term("crackles", finding, "crackles|rales", null);
        // Slot 0 is filled among the declarations. Slots 1 to 3 follow a few lines later and the
        // rest from index 4 onward, so the array order is still set entirely by these indices.
        findingTerms[0] = noAcuteDistress;
        Term rhonchi = new Term("rhonchi", finding, "rhonchi", null);
        Term stridor = new Term("stridor", finding, "stridor", null);
        Term jvd = new Term("JVD", finding, "jvd|jugular\\s+ven(?:ous|e)\\s+disten(?:s|t)ion", null);
        findingTerms[1] = alteredMentalStatus;
        findingTerms[2] = pupilsEqualRoundReactive;
        // Accepts edema qualified by location, including the abbreviation "ble", and ankle
        // swelling with "bilat", "both" or "b/l". For example, "b/l ankle swelling" matches. The
        // unqualified "edema" entry follows at index 13.
        Term pedalEdema = new Term("pedal edema", finding, "(?:pedal|peripheral|lower\\s+extremity|bilateral\\s+lower\\s+extremity|ble)\\s+edema|(?:bilat(?:eral)?|both|b/l)\\s+ankle\\s+swelling", null);
        Term edema = new Term("edema", finding, "edema", null);
        Term trachealDeviation = new Term("tracheal deviation", finding, "tracheal\\s+deviation", null);
        Term accessoryMuscleUse = new Term("accessory muscle use", finding, "accessory\\s+muscle(?:\\s+use)?|use\\s+of\\s+accessory\\s+muscles", null);
        findingTerms[3] = lungSoundsClear;
        Term tripodPositioning = new Term("tripod positioning", finding, "tripod(?:ing)?(?:\\s+position(?:ing)?)?", null);
        Term retractions = new Term("retractions", finding, "retractions", null);
        Term apnea = new Term("apnea", finding, "apne(?:a|ic)", null);
        Term facialDroop = new Term("facial droop", finding, "facial\\s+droop", null);
        Term slurredSpeech = new Term("slurred speech", finding, "slurred\\s+speech|slurring(?:\\s+(?:speech|words))?", null);
        Term armDrift = new Term("arm drift", finding, "(?:arm|pronator)\\s+drift", null);
        Term unequalGripStrength = new Term("unequal grip strength", finding, "unequal\\s+grip(?:\\s+strength)?|grip\\s+strength\\s+unequal", null);
        Term equalGripStrength = new Term("equal grip strength", finding, "equal\\s+grip(?:\\s+strength)?|grips?\\s+(?:strength\\s+)?equal", null);
        Term diaphoresis = new Term("diaphoresis", finding, "diaphore(?:tic|sis)|sweaty", null);
        Term skinPale = new Term("skin pale", finding, "pale|pallor", null);
        Term skinCyanotic = new Term("skin cyanotic", finding, "cyano(?:tic|sis)", null);
        Term skinClammy = new Term("skin clammy", finding, "clammy", null);
        Term skinMottled = new Term("skin mottled", finding, "mottl(?:ed|ing)", null);
        Term skinFlushed = new Term("skin flushed", finding, "flushed", null);
        Term skinJaundiced = new Term("skin jaundiced", finding, "jaundic(?:e|ed)", null);
        Term bleeding = new Term("bleeding", finding, "bleeding|hemorrhag(?:e|ing)", null);
        Term crowning = new Term("crowning", finding, "crowning", null);
        // In the second alternative, the first lookahead rejects "no pulse" or "no pulses"
        // followed by in, at, on, to or distal, and the second lookahead rejects a following
        // letter. In "no pulses in left foot", backtracking to "pulse" leaves "s" next, so that
        // phrase never matches, while "no pulse." does.
        Term pulseless = new Term("pulseless", finding, "pulseless|no\\s+pulses?(?!\\s+(?:in|at|on|to|distal)\\s)(?![a-z])", null);
        // Accepts "rosc", the spelled-out phrase, and "pulse returned" or "pulses regained".
        Term rosc = new Term("ROSC", finding, "rosc|return\\s+of\\s+spontaneous\\s+circulation|pulses?\\s+(?:returned|regained)", null);
        Term asystole = new Term("asystole", finding, "asystole|asystolic", null);
        Term vFib = new Term("v-fib", finding, "v-?fib|ventricular\\s+fibrillation", null);
        Term vTach = new Term("v-tach", finding, "v-?tach|ventricular\\s+tachycardia", null);
        // The lookahead after "pea" rejects a following letter or hyphen. So "peak" and
        // "pea-sized" do not match, but "pea" at the end of a phrase or before a space does.
        Term pea = new Term("PEA", finding, "pea(?![a-z-])|pulseless\\s+electrical\\s+activity", null);
        Term svt = new Term("SVT", finding, "svt|supraventricular\\s+tachycardia", null);
        Term thirdDegreeHeartBlock = new Term("third-degree heart block", finding, "(?:3rd|third)[-\\s]degree\\s+(?:av\\s+)?(?:heart\\s+)?block|complete\\s+heart\\s+block", null);
        Term sinusTachycardia = new Term("sinus tachycardia", finding, "sinus\\s+tach(?:ycardia)?", null);
        Term sinusBradycardia = new Term("sinus bradycardia", finding, "sinus\\s+brady(?:cardia)?", null);
        // The bare-"sinus" alternative matches only when a two- or three-digit rate follows,
        // optionally after "at". For "sinus at 88" it matches. For "sinus 120/80", "120" is
        // followed by "/" and backtracking to "12" leaves the digit "0" next, so that text is
        // rejected.
        Term sinusRhythm = new Term("sinus rhythm", finding, "(?:normal\\s+)?sinus\\s+rhythm|nsr|sinus(?=\\s+(?:at\\s+)?\\d{2,3}(?![\\d/]))", null);
        Term singedHair = new Term("singed hair", finding, "singed\\s+(?:facial\\s+|nasal\\s+|nose\\s+)?hairs?|face\\s+singed|singed\\s+(?:face|eyebrows?)", null);
        Term soot = new Term("soot", finding, "soot|carbonaceous\\s+sputum", null);
        Term hoarseVoice = new Term("hoarse voice", finding, "hoars(?:e|eness)(?:\\s+voice)?", null);
        Term openFracture = new Term("open fracture", finding, "open\\s+(?:fx|fracture)", null);
        // Matches statements that the obstruction stayed in place, such as "food was not expelled"
        // or "object still lodged". The expelled entry at index 49 requires the verb directly
        // after the optional "was", so "object was not expelled" matches only this entry.
        Term objectStillLodged = new Term("object still lodged", finding, "(?:object|obstruction|food)\\s+(?:was\\s+)?(?:still\\s+)?(?:not|n'?t|never)\\s+(?:expelled|dislodged|out|removed|cleared)|(?:object|obstruction)\\s+still\\s+(?:in|lodged|not\\s+out)", null);
        Term objectExpelled = new Term("object expelled", finding, "(?:object|obstruction|food|(?:piece\\s+of\\s+)?(?:steak|meat|candy|food))\\s+(?:was\\s+)?(?:expelled|dislodged|came\\s+out|cleared)|expelled\\s+(?:the\\s+)?(?:object|obstruction|food)", null);
        // Shares its label with the entry at index 14 but has a wider pattern. It also accepts
        // "trachea is shifted", "tracheal shifting" and "trachea deviated", where the earlier
        // entry needs the exact phrase "tracheal deviation".
        Term trachealDeviationTrache = new Term("tracheal deviation", finding, "trache(?:a|al)\\s+(?:deviat\\w*|shift\\w*)|tracheal\\s+deviation|trachea\\s+(?:is\\s+)?(?:deviated|shifted|shifting)", null);
        // Accepts "ebl", "est. blood loss", "estimated blood loss" and plain "blood loss".
        Term bloodLoss = new Term("blood loss", finding, "ebl|est(?:imated|\\.)?\\s+blood\\s+loss|blood\\s+loss", null);
        Term cordAroundNeck = new Term("cord around the neck", finding, "nuchal\\s+cord|cord\\s+(?:was\\s+)?(?:wrapped\\s+)?around\\s+(?:the\\s+)?(?:baby'?s\\s+|infant'?s\\s+)?neck", null);
        Term meconium = new Term("meconium", finding, "meconium(?:[-\\s]stained(?:\\s+fluid)?|\\s+staining)?", null);
        Term rash = new Term("rash", finding, "rash", null);
        Term hives = new Term("hives", finding, "hives|urticaria", null);
        Term throatSwelling = new Term("throat swelling", finding, "throat\\s+swelling|swelling\\s+(?:of|in)\\s+(?:the\\s+)?throat", null);
        // Declared with the symptom category but stored at finding index 57. Its last alternative
        // also accepts "it feels tight" in place of "throat".
        Term throatTightness = new Term("throat tightness", symptom, "throat\\s+tightness|tightness\\s+in\\s+(?:the\\s+|his\\s+|her\\s+)?throat|(?:throat|it)\\s+feels\\s+tight", null);
        Term dryMucousMembranes = new Term("dry mucous membranes", finding, "dry\\s+(?:mucous\\s+membranes|mucosa|mm)", null);
        Term lipSwelling = new Term("lip swelling", finding, "lips?\\s+(?:swelling|(?:still\\s+)?swollen)|swollen\\s+lips?", null);
        Term facialSwelling = new Term("facial swelling", finding, "facial\\s+swelling|swollen\\s+face|face\\s+(?:is\\s+)?swollen", null);
        Term tongueSwelling = new Term("tongue swelling", finding, "tongue\\s+swelling|swollen\\s+tongue", null);
        Term swelling = new Term("swelling", finding, "swelling", null);
        Term deformity = new Term("deformity", finding, "deformit(?:y|ies)", null);
        Term tenderness = new Term("tenderness", finding, "tender(?:ness)?", null);
        Term incontinence = new Term("incontinence", finding, "incontinen(?:t|ce)", null);
        // The abbreviation "lac" or "lacs" must not be followed by a letter. So "lactated" does
        // not match, while "lac to forehead" does.
        Term laceration = new Term("laceration", finding, "lacerations?|lacs?(?![a-z])", null);
        Term abrasion = new Term("abrasion", finding, "abrasions?|road\\s+rash", null);
        Term gunshotWound = new Term("gunshot wound", finding, "gsws?|gunshot\\s+wounds?", null);
        Term stabWound = new Term("stab wound", finding, "stab\\s+wounds?", null);
        Term punctureWound = new Term("puncture wound", finding, "puncture\\s+wounds?", null);
        Term contusion = new Term("contusion", finding, "contusions?|bruis(?:e|es|ing)", null);
        Term hematoma = new Term("hematoma", finding, "hematomas?", null);
        Term avulsion = new Term("avulsion", finding, "avulsions?", null);
        Term skinTear = new Term("skin tear", finding, "skin\\s+tears?", null);
        Term amputation = new Term("amputation", finding, "(?:traumatic\\s+)?amputations?", null);
        // The lookahead rejects a following letter, so "burn" and "burns" match but "burned" and
        // "burning" do not.
        Term burn = new Term("burn", finding, "burns?(?![a-z])", null);
        findingTerms[4] = lungSoundsEqualBilaterally;
        findingTerms[5] = absentLungSounds;
        findingTerms[6] = diminishedLungSounds;
        findingTerms[7] = wheezing;
        findingTerms[8] = crackles;
        findingTerms[9] = rhonchi;
        findingTerms[10] = stridor;
        findingTerms[11] = jvd;
        findingTerms[12] = pedalEdema;
        findingTerms[13] = edema;
        findingTerms[14] = trachealDeviation;
        findingTerms[15] = accessoryMuscleUse;
        findingTerms[16] = tripodPositioning;
        findingTerms[17] = retractions;
        findingTerms[18] = apnea;
        findingTerms[19] = facialDroop;
        findingTerms[20] = slurredSpeech;
        findingTerms[21] = armDrift;
        findingTerms[22] = unequalGripStrength;
        findingTerms[23] = equalGripStrength;
        findingTerms[24] = diaphoresis;
        findingTerms[25] = skinPale;
        findingTerms[26] = skinCyanotic;
        findingTerms[27] = skinClammy;
        findingTerms[28] = skinMottled;
        findingTerms[29] = skinFlushed;
        findingTerms[30] = skinJaundiced;
        findingTerms[31] = bleeding;
        findingTerms[32] = crowning;
        findingTerms[33] = pulseless;
        findingTerms[34] = rosc;
        findingTerms[35] = asystole;
        findingTerms[36] = vFib;
        findingTerms[37] = vTach;
        findingTerms[38] = pea;
        findingTerms[39] = svt;
        findingTerms[40] = thirdDegreeHeartBlock;
        findingTerms[41] = sinusTachycardia;
        findingTerms[42] = sinusBradycardia;
        findingTerms[43] = sinusRhythm;
        findingTerms[44] = singedHair;
        findingTerms[45] = soot;
        findingTerms[46] = hoarseVoice;
        findingTerms[47] = openFracture;
        findingTerms[48] = objectStillLodged;
        findingTerms[49] = objectExpelled;
        findingTerms[50] = trachealDeviationTrache;
        findingTerms[51] = bloodLoss;
        findingTerms[52] = cordAroundNeck;
        findingTerms[53] = meconium;
        findingTerms[54] = rash;
        findingTerms[55] = hives;
        findingTerms[56] = throatSwelling;
        findingTerms[57] = throatTightness;
        findingTerms[58] = dryMucousMembranes;
        findingTerms[59] = lipSwelling;
        findingTerms[60] = facialSwelling;
        findingTerms[61] = tongueSwelling;
        findingTerms[62] = swelling;
        findingTerms[63] = deformity;
        findingTerms[64] = tenderness;
        findingTerms[65] = incontinence;
        findingTerms[66] = laceration;
        findingTerms[67] = abrasion;
        findingTerms[68] = gunshotWound;
        findingTerms[69] = stabWound;
        findingTerms[70] = punctureWound;
        findingTerms[71] = contusion;
        findingTerms[72] = hematoma;
        findingTerms[73] = avulsion;
        findingTerms[74] = skinTear;
        findingTerms[75] = amputation;
        findingTerms[76] = burn;
        // Must come after slot 76 is filled, since every unassigned slot would be carried into the
        // list as null.
        List findingList = CollectionsKt.listOf(findingTerms);
        // Built straight from an inline array, so the source order is the list order.
        // "post-?\\s?ictal" accepts "postictal", "post-ictal", "post ictal" and "post- ictal".
        List mentalStatusList = CollectionsKt.listOf(new Term[]{new Term("lethargic", mentalStatus, "lethargic", null), new Term("obtunded", mentalStatus, "obtunded", null), new Term("combative", mentalStatus, "combative", null), new Term("agitated", mentalStatus, "agitated", null), new Term("drowsy", mentalStatus, "drowsy", null), new Term("sleepy", mentalStatus, "sleepy", null), new Term("consolable", mentalStatus, "(?:easily\\s+)?consolable", null), new Term("postictal", mentalStatus, "post-?\\s?ictal", null), new Term("slow to answer", mentalStatus, "slow\\s+to\\s+answer(?:\\s+questions)?", null), new Term("slow to respond", mentalStatus, "slow\\s+to\\s+respond", null), new Term("repeating herself", mentalStatus, "repeating\\s+herself", null), new Term("repeating himself", mentalStatus, "repeating\\s+himself", null)});
        // The specific diabetes types come before the general "dm" entry.
        // "dm\\s*(?:type\\s*)?(?:1|i)(?![a-z0-9])" accepts "dm1" and "dm type i", but rejects "dm
        // 10" and "dm is" because the next character is a digit or letter. The stroke entry
        // rejects "stroke alert", "stroke scale" and "stroke activation", which leaves "stroke
        // alert" to the treatment list. Later entries use the shorthand t, which builds the same
        // Term with a null fourth argument.
        List historyList = CollectionsKt.listOf(new Term[]{new Term("hypertension", history, "htn|hypertension|high\\s+blood\\s+pressure|hbp|high\\s+bp", null), new Term("type 2 diabetes", history, "t2dm|dm\\s*(?:type\\s*)?(?:2|ii)|type\\s*(?:2|ii)\\s+(?:diabetes|dm)|dm2", null), new Term("type 1 diabetes", history, "t1dm|dm\\s*(?:type\\s*)?(?:1|i)(?![a-z0-9])|type\\s*(?:1|i)\\s+(?:diabetes|dm)|dm1", null), new Term("insulin-dependent diabetes", history, "iddm|insulin[-\\s]dependent\\s+diabetes", null), new Term("non-insulin-dependent diabetes", history, "niddm|non[-\\s]insulin[-\\s]dependent\\s+diabetes", null), new Term("diabetes", history, "dm|diabetes(?:\\s+mellitus)?|diabetic", null), new Term("congestive heart failure", history, "chf|congestive\\s+heart\\s+failure", null), new Term("heart failure", history, "heart\\s+failure", null), new Term("heart disease", history, "heart\\s+disease|cardiac\\s+disease", null), new Term("COPD", history, "copd|chronic\\s+obstructive\\s+pulmonary\\s+disease", null), new Term("emphysema", history, "emphysema", null), new Term("asthma", history, "asthma(?:tic)?|asthama", null), new Term("myocardial infarction", history, "mi|ami|myocardial\\s+infarction|heart\\s+attacks?", null), new Term("STEMI", history, "stemi", null), new Term("NSTEMI", history, "nstemi", null), new Term("coronary artery disease", history, "cad|coronary\\s+artery\\s+disease", null), new Term("stroke", history, "cva|strokes?(?!\\s+(?:alert|scale|activation))", null), new Term("TIA", history, "tia|transient\\s+ischemic\\s+attack", null), new Term("atrial fibrillation", history, "a\\.?\\s?fib|a-fib|atrial\\s+fib(?:rillation)?", null), new Term("seizure disorder", history, "seizure\\s+disorder|epilepsy|epileptic", null), new Term("chronic kidney disease", history, "ckd|chronic\\s+kidney\\s+disease", null), new Term("end-stage renal disease", history, "esrd|end[-\\s]stage\\s+renal\\s+disease", null), new Term("renal failure", history, "renal\\s+failure|kidney\\s+failure", null), new Term("dialysis", history, "dialysis", null), new Term("cancer", history, "cancer|malignancy", null), new Term("hyperlipidemia", history, "hld|hyperlipidemia|high\\s+cholesterol|hypercholesterolemia", null), new Term("hypothyroidism", history, "hypothyroid(?:ism)?", null), new Term("hyperthyroidism", history, "hyperthyroid(?:ism)?", null), new Term("GERD", history, "gerd|acid\\s+reflux", null), new Term("dementia", history, "dementia|alzheimer'?s", null), new Term("Parkinson's disease", history, "parkinson'?s(?:\\s+disease)?", null), new Term("multiple sclerosis", history, "multiple\\s+sclerosis", null), new Term("cerebral palsy", history, "cerebral\\s+palsy", null), new Term("depression", history, "depression", null), new Term("anxiety", history, "anxiety", null), t("pulmonary embolism", history, "pulmonary\\s+embol(?:ism|us)"), t("DVT", history, "dvt|deep\\s+vein\\s+thrombosis"), t("CABG", history, "cabg|bypass\\s+surgery"), t("cardiac stent", history, "(?:cardiac\\s+)?stents?"), t("pacemaker", history, "pacemaker"), t("AICD", history, "aicd"), t("sickle cell disease", history, "sickle\\s+cell(?:\\s+disease|\\s+anemia)?"), t("migraines", history, "migraines?"), t("alcohol abuse", history, "etoh\\s+abuse|alcohol\\s+abuse"), t("alcoholism", history, "alcoholism"), t("alcohol use disorder", history, "alcohol\\s+use\\s+disorder"), t("morbid obesity", history, "morbid(?:ly)?\\s+obes(?:e|ity)"), t("obesity", history, "obes(?:e|ity)")});
        // The defibrillation pattern accepts "200j x2" and "2 shocks delivered". It rejects "1
        // shock advised", and for "shock advised, 200 J" it matches only "shock advised," because
        // the energy is checked by lookahead. IV access uses lookbehind and lookahead, so "refused
        // iv", "iv 18g" and "iv x2" match. The "cat" alternative counts only before tourniquet,
        // tq, a side or "on", so "cat on left thigh" matches and "cat scan" does not. "sling and
        // swathe" comes before "sling", and the combined cord entry comes before the separate
        // clamped and cut entries.
        List treatmentList = CollectionsKt.listOf(new Term[]{t("stroke alert", treatment, "stroke\\s+(?:alert|activation)"), t("sepsis alert", treatment, "sepsis\\s+alert"), t("STEMI alert", treatment, "stemi\\s+alert"), t("trauma alert", treatment, "trauma\\s+(?:alert|activation)"), t("CPR", treatment, "cpr|(?:chest\\s+)?compressions|comps"), t("AED", treatment, "aed"), t("defibrillation", treatment, "shock(?:ed)?\\s+(?:delivered|advised\\s+and\\s+delivered|x\\s*\\d)|(?:\\d|1st|2nd|3rd|first|second|third)\\s+shocks?(?!\\s+advised)|defibrillat(?:ed|ion)|shocked|\\d{2,3}\\s*(?:j|joules)\\s*x\\s*\\d|shock\\s+advised\\s*[,.-]?\\s*(?=\\d{2,3}\\s*(?:j|joules)(?![a-z]))"), t("BVM ventilation", treatment, "bagg(?:ed|ing)|on\\s+(?:a\\s+|the\\s+)?bvm|bvm(?:\\s+assist(?:ed)?)?\\s+ventilations?|bvm\\s+assist(?:ed)?|ventilat(?:ed|ions?)\\s+(?:with|via)\\s+(?:a\\s+)?bvm|assisted\\s+ventilations?(?:\\s+(?:with|via)\\s+(?:a\\s+)?(?:bvm|bag[-\\s]valve[-\\s]mask))?|ventilations?\\s+(?:were\\s+)?assisted\\s+(?:with|via)\\s+(?:a\\s+)?(?:bvm|bag[-\\s]valve[-\\s]mask(?:\\s+\\(bvm\\))?)"), t("cervical collar", treatment, "c-?\\s?collar|cervical\\s+collar"), t("spinal motion restriction", treatment, "smr|spinal\\s+motion\\s+restriction|c-?spine\\s+precautions|spinal\\s+precautions"), t("long board", treatment, "backboard(?:ed)?|long\\s+(?:spine\\s+)?board|lsb"), t("scoop stretcher", treatment, "scoop(?:ed)?(?:\\s+stretcher)?"), t("splint", treatment, "traction\\s+splint|splint(?:ed|ing)?"), t("tourniquet", treatment, "tourniquet|tq(?![a-z])|cat(?=\\s+(?:tourniquet|tq|(?:l|r|left|right)\\s|on\\s))"), t("pressure dressing", treatment, "pressure\\s+(?:dsg|dressing|bandage)"), t("direct pressure", treatment, "direct\\s+pressure"), t("suction", treatment, "suction(?:ed|ing)?"), t("OPA", treatment, "oral\\s+airway(?:\\s+\\(opa\\))?|opa|oropharyngeal\\s+airway"), t("NPA", treatment, "nasal\\s+airway(?:\\s+\\(npa\\))?|npa|nasopharyngeal\\s+airway"), t("12-lead ECG", treatment, "12[-\\s]?lead(?:\\s+(?:ecg|ekg))?"), t("cardiac monitor", treatment, "cardiac\\s+monitor"), t("position of comfort", treatment, "position\\s+of\\s+comfort"), t("semi-Fowler's position", treatment, "semi[-\\s]?fowler'?s?"), t("Fowler's position", treatment, "(?:high\\s+)?fowler'?s?"), t("recovery position", treatment, "recovery\\s+position|left\\s+lateral(?:\\s+recumbent)?(?:\\s+position)?"), t("cold pack", treatment, "(?:cold|ice)\\s+packs?"), t("IV access", treatment, "iv\\s+(?:access|established|started|placed|line)|saline\\s+lock|iv(?=\\s+(?:\\d{2}\\s*(?:g|ga|gauge)(?![a-z])|(?:l|r|left|right)\\s))|iv(?=\\s*(?:x\\s*\\d|attempt|unsuccessful|failed|not\\s+(?:obtained|established|started)))|(?<=(?:obtain|get|start|establish|place|refused|declined|refuses|declines)\\s)iv(?![a-z])"), t("IO access", treatment, "io\\s+(?:access|established|started|placed)|ez-?\\s?io|intraosseous(?:\\s+access)?|io(?=\\s+(?:(?:l|r|left|right|proximal|distal)\\s|humer|tibi))"), t("intubation", treatment, "intubat(?:ed|ion)|endotracheal\\s+(?:intubation|tube)|ett|et\\s+tube"), t("i-gel", treatment, "i-?\\s?gel"), t("King airway", treatment, "king\\s+(?:lt(?:s?-d)?|airway|tube)"), t("LMA", treatment, "lma|laryngeal\\s+mask(?:\\s+airway)?"), t("cricothyrotomy", treatment, "(?:needle\\s+|surgical\\s+)?cric(?:othyrotomy|othyroidotomy)?"), t("CPAP", treatment, "cpap"), t("EtCO2 monitoring", treatment, "etco2|et\\s*co2|end[-\\s]tidal\\s+co2|(?:waveform\\s+)?capnography"), t("needle decompression", treatment, "needle\\s+(?:decompression|thoracostomy)|ndc"), t("cardioversion", treatment, "(?:synchronized\\s+)?cardiover(?:ted|sion)"), t("pacing with pads", treatment, "tcp|transcutaneous(?:ly)?\\s+pac(?:ing|ed)|external\\s+pacing|pac(?:ing|ed)\\s+(?:with|via|through)\\s+(?:the\\s+)?pads"), t("vagal maneuvers", treatment, "vagal\\s+maneuvers?|(?:modified\\s+)?valsalva(?:\\s+maneuver)?"), t("abdominal thrusts", treatment, "abdominal\\s+thrusts|heimlich(?:\\s+maneuver)?"), t("back blows", treatment, "back\\s+blows"), t("wound packing", treatment, "wound\\s+pack(?:ing|ed)|packed\\s+(?:the\\s+)?wound"), t("hemostatic gauze", treatment, "hemostatic\\s+(?:gauze|dressing)|quik-?\\s?clot|combat\\s+gauze|celox"), t("dry sterile dressing", treatment, "dsd|dry\\s+sterile\\s+dressings?"), t("occlusive dressing", treatment, "occlusive\\s+dressing|(?:vented\\s+)?chest\\s+seal"), t("burn dressing", treatment, "burn\\s+(?:sheet|dressing)|water-?\\s?gel"), t("pelvic binder", treatment, "pelvic\\s+binder"), t("KED", treatment, "ked|kendrick\\s+extrication\\s+device"), t("sling and swathe", treatment, "sling\\s+(?:and|&|n)\\s+swathe"), t("sling", treatment, "sling(?![a-z])"), t("eye irrigation", treatment, "eye\\s+irrigation|irrigated\\s+(?:the\\s+|both\\s+)?eyes?|eyes?\\s+(?:irrigated|flushed)"), t("warm blankets", treatment, "warm(?:ed)?\\s+blankets?"), t("rewarming", treatment, "(?:passive|active)\\s+rewarming|rewarm(?:ed|ing)"), t("cooling measures", treatment, "cooling(?:\\s+measures)?|ice\\s+(?:bath|water\\s+immersion)|cold\\s+water\\s+immersion"), t("baby delivered", treatment, "(?:baby|infant|newborn)(?:\\s+(?:boy|girl))?\\s+(?:was\\s+)?(?:delivered|born)|delivered\\s+(?:a\\s+)?(?:healthy\\s+)?(?:baby|infant|newborn)(?:\\s+(?:boy|girl))?|delivery\\s+of\\s+(?:the\\s+)?(?:baby|infant|newborn)|time\\s+of\\s+birth(?:\\s*[=:-])?"), t("cord clamped and cut", treatment, "(?:umbilical\\s+)?cord\\s+(?:was\\s+)?(?:double[-\\s])?clamped\\s*(?:and|&|\\+|,|/|x2\\s+and)\\s*cut|clamping\\s+and\\s+cutting\\s+of\\s+(?:the\\s+)?(?:umbilical\\s+)?cord"), t("cord clamped", treatment, "(?:umbilical\\s+)?cord\\s+(?:was\\s+)?(?:double[-\\s])?clamped|clamping\\s+of\\s+(?:the\\s+)?(?:umbilical\\s+)?cord"), t("cord cut", treatment, "(?:umbilical\\s+)?cord\\s+(?:was\\s+)?cut|cutting\\s+of\\s+(?:the\\s+)?(?:umbilical\\s+)?cord"), t("placenta delivered", treatment, "placenta\\s+(?:was\\s+)?(?:delivered|expelled|passed|came\\s+out)|delivered\\s+(?:the\\s+)?placenta|delivery\\s+of\\s+(?:the\\s+)?placenta"), t("drying and warming", treatment, "dried\\s*(?:,|and|&|\\+|/)\\s*warmed|warmed\\s*(?:,|and|&|\\+|/)\\s*dried|drying\\s*(?:and|&|\\+|/)\\s*warming"), t("chest thrusts", treatment, "chest\\s+thrusts?"), t("manual c-spine stabilization", treatment, "manual\\s+(?:c-?spine|cervical\\s+(?:spine\\s+)?(?:stabilization|immobilization)|in-?line\\s+(?:stabilization|immobilization))(?:\\s+(?:stabilization|held|maintained))?|c-?spine\\s+held"), t("fundal massage", treatment, "fundal\\s+massage|fundus\\s+massaged|massaged\\s+(?:the\\s+)?fundus"), t("skin-to-skin contact", treatment, "skin[\\s-]to[\\s-]skin(?:\\s+contact)?"), t("sedation", treatment, "sedation(?:\\s+(?:was\\s+)?(?:given|administered))?"), t("bulb syringe suction", treatment, "bulb(?:\\s+syringe)?\\s+suction(?:ed|ing)?|suction(?:ed)?\\s+(?:with|w/|via)\\s+(?:a\\s+)?bulb(?:\\s+syringe)?")});
        // Sized to exactly 75, matching the assignments to indices 0 through 74. A new drug needs
        // both a larger size and the next index.
        Pair[] drugPairs = new Pair[75];
        // TuplesKt.to builds a Pair with the display label as the first value and the pattern as
        // the second. "asa" and "baby aspirin" count as aspirin.
        Pair aspirinPair = TuplesKt.to("aspirin", "asa|aspirin|baby\\s+aspirin");
        Pair nitroglycerinPair = TuplesKt.to("nitroglycerin", "ntg|nitro(?:glycerin)?|nitrostat");
        Pair duoNebPair = TuplesKt.to("albuterol/ipratropium (DuoNeb)", "duo-?\\s?neb|combivent");
        Pair albuterolPair = TuplesKt.to("albuterol", "albuterol|ventolin|proair|proventil");
        // The third alternative accepts a strength prefix with an optional percent sign, such as
        // "0.9% nacl" or "0.9 saline".
        Pair normalSalinePair = TuplesKt.to("normal saline", "ns|normal\\s+saline|0\\.9%?\\s*(?:nacl|sodium\\s+chloride|saline)");
        Pair lactatedRingersPair = TuplesKt.to("lactated Ringer's", "lr|lactated\\s+ringer'?s|ringer'?s\\s+lactate");
        Pair ipratropiumPair = TuplesKt.to("ipratropium", "ipratropium|atrovent");
        // Optional groups let "epi", "epinephrine" and "epi auto-injector" match. The second
        // alternative covers "epi-pen" and "epipen".
        Pair epinephrinePair = TuplesKt.to("epinephrine", "epi(?:nephrine)?(?:\\s+auto-?\\s?injector)?|epi-?\\s?pen");
        Pair adenosinePair = TuplesKt.to("adenosine", "adenosine|adenocard");
        Pair atropinePair = TuplesKt.to("atropine", "atropine");
        Pair amiodaronePair = TuplesKt.to("amiodarone", "amiodarone|cordarone");
        Pair oralGlucosePair = TuplesKt.to("oral glucose", "oral\\s+glucose|glucose\\s+gel|insta-?glucose");
        // The concentration-specific dextrose entries sit at indices 12 to 14, ahead of plain
        // "dextrose" at 15.
        Pair d10Pair = TuplesKt.to("dextrose 10% (D10)", "d10");
        Pair d25Pair = TuplesKt.to("dextrose 25% (D25)", "d25");
        Pair d50Pair = TuplesKt.to("dextrose 50% (D50)", "d50");
        Pair dextrosePair = TuplesKt.to("dextrose", "dextrose");
        Pair glucagonPair = TuplesKt.to("glucagon", "glucagon");
        Pair naloxonePair = TuplesKt.to("naloxone", "naloxone");
        // Brand names get their own entries, whose labels name the generic in parentheses. So
        // "narcan" and "naloxone" produce different labels.
        Pair narcanPair = TuplesKt.to("Narcan (naloxone)", "narcan");
        Pair ondansetronPair = TuplesKt.to("ondansetron", "ondansetron");
        Pair zofranPair = TuplesKt.to("Zofran (ondansetron)", "zofran");
        Pair diphenhydraminePair = TuplesKt.to("diphenhydramine", "diphenhydramine");
        Pair benadrylPair = TuplesKt.to("Benadryl (diphenhydramine)", "benadryl");
        Pair fentanylPair = TuplesKt.to("fentanyl", "fentanyl");
        Pair morphinePair = TuplesKt.to("morphine", "morphine|mso4");
        Pair acetaminophenPair = TuplesKt.to("acetaminophen", "acetaminophen|apap");
        Pair tylenolPair = TuplesKt.to("Tylenol (acetaminophen)", "tylenol");
        Pair ibuprofenPair = TuplesKt.to("ibuprofen", "ibuprofen");
        Pair motrinPair = TuplesKt.to("Motrin (ibuprofen)", "motrin");
        Pair advilPair = TuplesKt.to("Advil (ibuprofen)", "advil");
        Pair activatedCharcoalPair = TuplesKt.to("activated charcoal", "activated\\s+charcoal");
        Pair midazolamPair = TuplesKt.to("midazolam", "midazolam|versed");
        Pair lorazepamPair = TuplesKt.to("lorazepam", "lorazepam|ativan");
        Pair methylprednisolonePair = TuplesKt.to("methylprednisolone", "methylprednisolone|solu-?\\s?medrol");
        Pair lisinoprilPair = TuplesKt.to("lisinopril", "lisinopril");
        Pair metoprololPair = TuplesKt.to("metoprolol", "metoprolol|lopressor|toprol(?:\\s+xl)?");
        Pair atenololPair = TuplesKt.to("atenolol", "atenolol");
        Pair carvedilolPair = TuplesKt.to("carvedilol", "carvedilol|coreg");
        Pair amlodipinePair = TuplesKt.to("amlodipine", "amlodipine|norvasc");
        Pair losartanPair = TuplesKt.to("losartan", "losartan");
        Pair cozaarPair = TuplesKt.to("Cozaar (losartan)", "cozaar");
        Pair tramadolPair = TuplesKt.to("tramadol", "tramadol");
        Pair ultramPair = TuplesKt.to("Ultram (tramadol)", "ultram");
        Pair folicAcidPair = TuplesKt.to("folic acid", "folic\\s+acid|folate");
        Pair hydrochlorothiazidePair = TuplesKt.to("hydrochlorothiazide", "hydrochlorothiazide|hctz");
        Pair furosemidePair = TuplesKt.to("furosemide", "furosemide|lasix");
        Pair spironolactonePair = TuplesKt.to("spironolactone", "spironolactone");
        Pair diltiazemPair = TuplesKt.to("diltiazem", "diltiazem|cardizem");
        Pair digoxinPair = TuplesKt.to("digoxin", "digoxin");
        Pair metforminPair = TuplesKt.to("metformin", "metformin|glucophage");
        Pair glipizidePair = TuplesKt.to("glipizide", "glipizide");
        // The lookahead rejects "insulin-dependent" and "insulin dependent", so that wording falls
        // to the history entries. Several brand names are included as alternatives.
        Pair insulinPair = TuplesKt.to("insulin", "insulin(?![-\\s]dependent)|lantus|humalog|novolog|levemir");
        Pair atorvastatinPair = TuplesKt.to("atorvastatin", "atorvastatin|lipitor");
        Pair simvastatinPair = TuplesKt.to("simvastatin", "simvastatin");
        Pair rosuvastatinPair = TuplesKt.to("rosuvastatin", "rosuvastatin|crestor");
        Pair warfarinPair = TuplesKt.to("warfarin", "warfarin|coumadin");
        Pair eliquisPair = TuplesKt.to("Eliquis (apixaban)", "eliquis");
        Pair apixabanPair = TuplesKt.to("apixaban", "apixaban");
        Pair xareltoPair = TuplesKt.to("Xarelto (rivaroxaban)", "xarelto");
        Pair rivaroxabanPair = TuplesKt.to("rivaroxaban", "rivaroxaban");
        Pair plavixPair = TuplesKt.to("Plavix (clopidogrel)", "plavix");
        Pair clopidogrelPair = TuplesKt.to("clopidogrel", "clopidogrel");
        Pair levothyroxinePair = TuplesKt.to("levothyroxine", "levothyroxine|synthroid");
        Pair omeprazolePair = TuplesKt.to("omeprazole", "omeprazole|prilosec");
        Pair pantoprazolePair = TuplesKt.to("pantoprazole", "pantoprazole|protonix");
        Pair gabapentinPair = TuplesKt.to("gabapentin", "gabapentin|neurontin");
        Pair sertralinePair = TuplesKt.to("sertraline", "sertraline|zoloft");
        Pair fluoxetinePair = TuplesKt.to("fluoxetine", "fluoxetine|prozac");
        Pair escitalopramPair = TuplesKt.to("escitalopram", "escitalopram|lexapro");
        Pair trazodonePair = TuplesKt.to("trazodone", "trazodone");
        Pair prednisonePair = TuplesKt.to("prednisone", "prednisone");
        Pair montelukastPair = TuplesKt.to("montelukast", "montelukast|singulair");
        Pair sildenafilPair = TuplesKt.to("sildenafil", "sildenafil|viagra");
        Pair tadalafilPair = TuplesKt.to("tadalafil", "tadalafil|cialis");
        // Matches a drug class rather than one agent, in singular or plural, including
        // "anticoagulant".
        Pair bloodThinnersPair = TuplesKt.to("blood thinners", "blood\\s+thinners?|anticoagulants?");
        drugPairs[0] = aspirinPair;
        drugPairs[1] = nitroglycerinPair;
        drugPairs[2] = duoNebPair;
        drugPairs[3] = albuterolPair;
        drugPairs[4] = normalSalinePair;
        drugPairs[5] = lactatedRingersPair;
        drugPairs[6] = ipratropiumPair;
        drugPairs[7] = epinephrinePair;
        drugPairs[8] = adenosinePair;
        drugPairs[9] = atropinePair;
        drugPairs[10] = amiodaronePair;
        drugPairs[11] = oralGlucosePair;
        drugPairs[12] = d10Pair;
        drugPairs[13] = d25Pair;
        drugPairs[14] = d50Pair;
        drugPairs[15] = dextrosePair;
        drugPairs[16] = glucagonPair;
        drugPairs[17] = naloxonePair;
        drugPairs[18] = narcanPair;
        drugPairs[19] = ondansetronPair;
        drugPairs[20] = zofranPair;
        drugPairs[21] = diphenhydraminePair;
        drugPairs[22] = benadrylPair;
        drugPairs[23] = fentanylPair;
        drugPairs[24] = morphinePair;
        drugPairs[25] = acetaminophenPair;
        drugPairs[26] = tylenolPair;
        drugPairs[27] = ibuprofenPair;
        drugPairs[28] = motrinPair;
        drugPairs[29] = advilPair;
        drugPairs[30] = activatedCharcoalPair;
        drugPairs[31] = midazolamPair;
        drugPairs[32] = lorazepamPair;
        drugPairs[33] = methylprednisolonePair;
        drugPairs[34] = lisinoprilPair;
        drugPairs[35] = metoprololPair;
        drugPairs[36] = atenololPair;
        drugPairs[37] = carvedilolPair;
        drugPairs[38] = amlodipinePair;
        drugPairs[39] = losartanPair;
        drugPairs[40] = cozaarPair;
        drugPairs[41] = tramadolPair;
        drugPairs[42] = ultramPair;
        drugPairs[43] = folicAcidPair;
        drugPairs[44] = hydrochlorothiazidePair;
        drugPairs[45] = furosemidePair;
        drugPairs[46] = spironolactonePair;
        drugPairs[47] = diltiazemPair;
        drugPairs[48] = digoxinPair;
        drugPairs[49] = metforminPair;
        drugPairs[50] = glipizidePair;
        drugPairs[51] = insulinPair;
        drugPairs[52] = atorvastatinPair;
        drugPairs[53] = simvastatinPair;
        drugPairs[54] = rosuvastatinPair;
        drugPairs[55] = warfarinPair;
        drugPairs[56] = eliquisPair;
        drugPairs[57] = apixabanPair;
        drugPairs[58] = xareltoPair;
        drugPairs[59] = rivaroxabanPair;
        drugPairs[60] = plavixPair;
        drugPairs[61] = clopidogrelPair;
        drugPairs[62] = levothyroxinePair;
        drugPairs[63] = omeprazolePair;
        drugPairs[64] = pantoprazolePair;
        drugPairs[65] = gabapentinPair;
        drugPairs[66] = sertralinePair;
        drugPairs[67] = fluoxetinePair;
        drugPairs[68] = escitalopramPair;
        drugPairs[69] = trazodonePair;
        drugPairs[70] = prednisonePair;
        drugPairs[71] = montelukastPair;
        drugPairs[72] = sildenafilPair;
        drugPairs[73] = tadalafilPair;
        drugPairs[74] = bloodThinnersPair;
        // Must follow the last assignment at index 74 so the list holds no null slot.
        drugs = CollectionsKt.listOf(drugPairs);
        // Allergen patterns are written separately from the drug list. Aspirin here accepts "asa"
        // and "aspirin" but not "baby aspirin". "bees?(?:\\s+stings?)?" accepts "bee", "bees" and
        // "bee stings", and contrast may be prefixed with "iv" or followed by "dye".
        allergens = CollectionsKt.listOf(new Pair[]{TuplesKt.to("penicillin", "pcn|penicillins?"), TuplesKt.to("sulfa drugs", "sulfa(?:\\s+drugs)?"), TuplesKt.to("codeine", "codeine"), TuplesKt.to("morphine", "morphine"), TuplesKt.to("latex", "latex"), TuplesKt.to("shellfish", "shellfish"), TuplesKt.to("peanuts", "peanuts?"), TuplesKt.to("bee stings", "bees?(?:\\s+stings?)?"), TuplesKt.to("iodine", "iodine"), TuplesKt.to("NSAIDs", "nsaids?"), TuplesKt.to("aspirin", "asa|aspirin"), TuplesKt.to("amoxicillin", "amoxicillin"), TuplesKt.to("cephalosporins", "cephalosporins?"), TuplesKt.to("erythromycin", "erythromycin"), TuplesKt.to("eggs", "eggs?"), TuplesKt.to("contrast dye", "(?:iv\\s+)?contrast(?:\\s+dye)?")});
        // Nested plus calls join the lists left to right. The combined order is the symptom list's
        // 40, then the finding list's 77, then mental status, history and treatment.
        terms = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(symptomList, findingList), mentalStatusList), historyList), treatmentList);
    }

    /**
     * Shorthand for the four-argument Term constructor with null as the last argument. It is
     * static, so the static block can call it while the class is still initializing, as the later
     * history entries and all the treatment entries do.
     */
    public static Term t(String label, FactCategory category, String pattern) {
        return new Term(label, category, pattern, null);
    }
}
