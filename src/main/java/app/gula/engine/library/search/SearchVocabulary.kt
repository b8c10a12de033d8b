/*
 * Maps search phrases to groups of interchangeable terms, plus broader or narrower related terms,
 * for the library search engine. When a vocabulary is built, it turns every term and related
 * phrase into its list of token words with the companion's words function, once, and keeps the
 * result in folded. groupsFor then compares a query that is already in token-word form against
 * each group's terms by whole-list equality. A group's related lists are carried along but never
 * matched, so a phrase that is only related to a group does not find that group. A phrase listed
 * as a synonym in several groups returns all of them, in their original order.
 */
package app.gula.engine.library.search

import app.gula.engine.library.LibraryText

/**
 * A small biomedical / EMS synonym map for the search engine.
 *
 * Every item in a [Group] is treated as a synonym of the others, and any listed
 * [Group.related] terms are broader or narrower concepts. Entries include common
 * abbreviations, spellings, and professional jargon that mean the same thing.
 *
 * Terms compare by their token words (see [words]), not their raw strings.
 */
class SearchVocabulary(groups: List<Group>) {

    /**
     * @param terms synonyms — interchangeable with one another.
     * @param related broader or narrower concepts.
     */
    data class Group(val terms: List<String>, val related: List<String> = emptyList())

    /**
     * Each group's word-folded form, computed once: [terms] and [related] are lists of
     * token-word lists.
     */
    val folded: List<Pair<List<List<String>>, List<List<String>>>> =
        groups.map { g -> g.terms.map { words(it) } to g.related.map { words(it) } }

    /**
     * The [folded] groups that contain [term] in their synonym `terms` (not `related`).
     */
    fun groupsFor(term: List<String>): List<Pair<List<List<String>>, List<List<String>>>> =
        folded.filter { (ts, _) -> ts.any { it == term } }

    /**
     * The words function is the one folding rule shared by construction and lookup, so callers
     * must pass a phrase through words before calling groupsFor, or a raw split of the phrase may
     * never equal any stored list. Because the match is on the whole list, a single token of a
     * multi-word term does not find that term's group unless the token is a term in its own right.
     * The default vocabulary is built, with every string folded, when the companion is first
     * initialized. For example, groupsFor(words("hypoglycemia")) returns only the first glycemia
     * group, even though "hypoglycemia" also appears in the related lists of the diabetes and oral
     * glucose groups.
     */
    companion object {

        /** The token words of [text], extracted with [LibraryText.tokens]. */
        @JvmStatic
        fun words(text: String): List<String> = LibraryText.tokens(text).map { it.text }

        /** The default vocabulary: biomedical and EMS terms. */
        val default: SearchVocabulary = SearchVocabulary(
            listOf(
                // Glycemia
                Group(
                    listOf("hypoglycemia", "hypoglycemic", "low blood sugar", "low blood glucose"),
                    related = listOf("diabetes", "insulin", "oral glucose"),
                ),
                Group(
                    listOf("hyperglycemia", "hyperglycemic", "high blood sugar", "high blood glucose"),
                    related = listOf("diabetes", "diabetic ketoacidosis"),
                ),
                Group(listOf("diabetic ketoacidosis", "DKA")),
                Group(
                    listOf("diabetes", "diabetes mellitus", "diabetic"),
                    related = listOf("hypoglycemia", "hyperglycemia", "insulin", "blood glucose"),
                ),
                Group(listOf("blood glucose", "blood sugar", "BGL", "blood glucose level"), related = listOf("glucometer")),

                // Cardiac
                Group(
                    listOf("myocardial infarction", "heart attack", "MI", "AMI", "acute myocardial infarction"),
                    related = listOf("acute coronary syndrome", "chest pain", "angina"),
                ),
                Group(listOf("acute coronary syndrome", "ACS"), related = listOf("myocardial infarction", "angina")),
                Group(listOf("angina", "angina pectoris")),
                Group(listOf("cardiac arrest", "sudden cardiac arrest"), related = listOf("cardiopulmonary resuscitation", "defibrillation")),
                Group(listOf("cardiopulmonary resuscitation", "CPR")),
                Group(listOf("automated external defibrillator", "AED")),
                Group(listOf("defibrillation", "defibrillate", "defibrillator")),
                Group(listOf("return of spontaneous circulation", "ROSC")),
                Group(listOf("ventricular fibrillation", "V-fib", "VF", "vfib")),
                Group(listOf("ventricular tachycardia", "V-tach", "vtach")),
                Group(listOf("pulseless electrical activity", "PEA")),
                Group(listOf("congestive heart failure", "CHF", "heart failure")),
                Group(listOf("automatic implantable cardioverter defibrillator", "AICD", "implantable cardioverter defibrillator")),
                Group(listOf("left ventricular assist device", "LVAD")),
                Group(listOf("nitroglycerin", "nitro", "NTG")),
                Group(listOf("aspirin", "acetylsalicylic acid", "ASA")),
                Group(listOf("abdominal aortic aneurysm", "AAA")),
                Group(listOf("deep vein thrombosis", "DVT")),

                // Neurology
                Group(
                    listOf("stroke", "cerebrovascular accident", "CVA", "brain attack"),
                    related = listOf("transient ischemic attack"),
                ),
                Group(listOf("transient ischemic attack", "TIA", "mini stroke", "ministroke")),
                Group(
                    listOf("seizure", "seizures", "convulsion", "convulsions"),
                    related = listOf("epilepsy", "status epilepticus"),
                ),
                Group(listOf("syncope", "fainting", "fainted", "passing out", "passed out")),
                Group(listOf("altered mental status", "AMS"), related = listOf("level of consciousness")),
                Group(listOf("Glasgow Coma Scale", "GCS")),
                Group(listOf("traumatic brain injury", "TBI"), related = listOf("head injury", "concussion")),
                Group(listOf("intracranial pressure", "ICP")),

                // Respiratory
                Group(listOf("shortness of breath", "SOB", "dyspnea", "difficulty breathing", "trouble breathing", "breathing difficulty")),
                Group(
                    listOf("chronic obstructive pulmonary disease", "COPD"),
                    related = listOf("emphysema", "chronic bronchitis"),
                ),
                Group(listOf("continuous positive airway pressure", "CPAP")),
                Group(listOf("bag-valve mask", "bag-valve-mask", "BVM", "bag mask")),
                Group(listOf("oropharyngeal airway", "OPA", "oral airway")),
                Group(listOf("nasopharyngeal airway", "NPA", "nasal airway")),
                Group(listOf("nonrebreathing mask", "non-rebreathing mask", "nonrebreather", "non-rebreather", "nonrebreather mask", "NRB")),
                Group(listOf("nasal cannula")),
                Group(listOf("pulse oximetry", "pulse oximeter", "pulse ox", "SpO2", "oxygen saturation")),
                Group(listOf("end-tidal carbon dioxide", "ETCO2", "end tidal CO2"), related = listOf("capnography")),
                Group(listOf("oxygen", "O2")),
                Group(listOf("carbon dioxide", "CO2")),

                // Airway
                Group(listOf("airway obstruction", "obstructed airway", "foreign body airway obstruction", "FBAO", "choking")),
                Group(listOf("abdominal thrusts", "Heimlich maneuver")),
                Group(listOf("metered-dose inhaler", "metered dose inhaler", "MDI"), related = listOf("inhaler")),
                Group(listOf("small-volume nebulizer", "small volume nebulizer", "SVN"), related = listOf("nebulizer")),

                // Assessment
                Group(listOf("respiratory rate", "respirations", "breathing rate", "breaths per minute")),
                Group(listOf("blood pressure", "BP")),
                Group(listOf("heart rate", "pulse rate")),
                Group(listOf("mechanism of injury", "MOI")),
                Group(listOf("nature of illness", "NOI")),
                Group(listOf("history of present illness", "HPI")),
                Group(listOf("chief complaint")),
                Group(listOf("DCAP-BTLS", "DCAPBTLS")),
                Group(listOf("OPQRST")),
                Group(listOf("AVPU")),
                Group(listOf("SAMPLE history")),
                Group(listOf("shock", "hypoperfusion")),

                // Allergy / anaphylaxis
                Group(
                    listOf("anaphylaxis", "anaphylactic", "anaphylactic shock", "severe allergic reaction"),
                    related = listOf("allergic reaction", "epinephrine"),
                ),
                Group(listOf("allergic reaction", "allergic reactions"), related = listOf("anaphylaxis")),

                // Trauma
                Group(listOf("bleeding", "hemorrhage", "haemorrhage", "hemorrhaging"), related = listOf("tourniquet")),
                Group(listOf("fracture", "fractures", "broken bone", "broken bones")),
                Group(listOf("motor vehicle crash", "MVC", "motor vehicle collision", "car crash", "car accident")),
                Group(listOf("gunshot wound", "GSW")),
                Group(listOf("spinal motion restriction", "SMR", "spinal immobilization", "spinal precautions")),
                Group(listOf("cervical collar", "C-collar")),

                // Incident / scene
                Group(listOf("multiple-casualty incident", "multiple casualty incident", "mass-casualty incident", "mass casualty incident", "MCI")),
                Group(listOf("incident command system", "ICS")),
                Group(listOf("National Incident Management System", "NIMS")),
                Group(listOf("hazardous materials", "hazmat")),

                // Environmental / toxicology
                Group(listOf("hypothermia", "low body temperature")),
                Group(listOf("hyperthermia", "high body temperature"), related = listOf("heatstroke", "heat exhaustion")),
                Group(listOf("heatstroke", "heat stroke")),
                Group(listOf("epinephrine", "epi", "adrenaline"), related = listOf("auto-injector")),
                Group(listOf("naloxone", "Narcan")),
                Group(listOf("activated charcoal")),
                Group(listOf("oral glucose"), related = listOf("hypoglycemia")),

                // Routes / pharmacology
                Group(listOf("intramuscular", "IM")),
                Group(listOf("subcutaneous", "subcut", "SQ")),
                Group(listOf("sublingual", "SL")),
                Group(listOf("by mouth", "orally", "PO")),

                // System / professional
                Group(listOf("emergency medical services", "EMS")),
                Group(listOf("emergency medical technician", "EMT")),
                Group(listOf("emergency medical responder", "EMR")),
                Group(listOf("advanced emergency medical technician", "AEMT")),
                Group(listOf("advanced life support", "ALS")),
                Group(listOf("basic life support", "BLS")),
                Group(listOf("emergency medical dispatch", "EMD")),
                Group(listOf("personal protective equipment", "PPE")),
                Group(listOf("standard precautions", "body substance isolation", "BSI")),
                Group(listOf("patient care report", "PCR", "prehospital care report")),
                Group(listOf("do not resuscitate", "DNR"), related = listOf("advance directive")),
                Group(listOf("Health Insurance Portability and Accountability Act", "HIPAA")),

                // Behavioral / psych
                Group(listOf("critical incident stress management", "CISM")),
                Group(listOf("posttraumatic stress disorder", "post-traumatic stress disorder", "PTSD")),

                // Infectious disease / public health
                Group(listOf("tuberculosis", "TB")),
                Group(listOf("human immunodeficiency virus", "HIV")),
                Group(listOf("methicillin-resistant Staphylococcus aureus", "MRSA")),
                Group(listOf("sexually transmitted infection", "STI", "sexually transmitted disease", "STD")),

                // Other
                Group(listOf("COVID-19", "coronavirus disease 2019", "SARS-CoV-2")),
                Group(listOf("sudden infant death syndrome", "SIDS")),
                Group(listOf("ectopic pregnancy", "tubal pregnancy")),
                Group(listOf("pelvic inflammatory disease", "PID")),
            ),
        )
    }
}
