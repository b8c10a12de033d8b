/*
 * Holds the school accountability form's option lists and field entries, and turns a patient care
 * report's saved answers into narrative sentences. pcrSentences first collects the labels of facts
 * marked present in the reviewed notes, dropping a trailing " only". It then builds up to five
 * sentences in a fixed order: age and sex, mental status, primary impression, secondary impression
 * and criticality. Each sentence carries an iChart section, a slot and the form keys it came from.
 * A slot is skipped when a matching label is already in the notes, or when its answers are blank
 * or out of range.
 */
package app.gula.engine.structured

import app.gula.engine.ichart.IchartSection
import app.gula.engine.language.ClinicalExtractor
import app.gula.engine.model.Assertion
import app.gula.engine.model.FactCategory
import app.gula.engine.review.ReviewedNotes

/** The school accountability form: its fields and the narrative sentences composed from its answers. */
object SchoolForm {
    // Response / transport mode options.
    val MODES = listOf(
        SchoolOption("Initial lights & sirens, downgraded to no lights or sirens", "Initial lights & sirens, downgraded to no lights or sirens"),
        SchoolOption("Initial no lights or sirens, upgraded to lights & sirens", "Initial no lights or sirens, upgraded to lights & sirens"),
        SchoolOption("Lights & sirens", "Lights & sirens"),
        SchoolOption("No lights or sirens", "No lights or sirens"),
    )

    // Presenting complaint options, as listed in the accountability form.
    val COMPLAINTS = listOf(
        "AMS", "Bleeding", "Change in responsiveness", "Choking", "Device/equipment problem",
        "Dizziness", "Fever", "Malaise", "Mental/psych", "Pain", "Rash/itching", "Weakness",
        "Abdominal Pain", "Breathing problem", "Chest Pain", "Death", "Diarrhea",
        "Drainage/discharge", "Headache, Blurred Vision", "Mass/lesion", "Nausea/vomiting",
        "Palpitations", "Swelling", "Wound",
    )

    /**
     * Saved orientation answers are filtered against these exact, capitalized words, so a stored
     * "time" in lower case is dropped.
     */
    val SPHERES = listOf("Person", "Place", "Time", "Event")

    /** The entries of the accountability form. */
    private val FIELDS = listOf(
        // — Team —
        SchoolField("school.teamLeader", "I was the successful team leader", SchoolSection.TEAM, SchoolInput.CHECK),
        SchoolField("school.teamSize", "Team size", SchoolSection.TEAM, SchoolInput.NUMBER),
        // — Dispatch —
        SchoolField("incident.response", "Response mode to scene", SchoolSection.DISPATCH, SchoolInput.CHOICE, MODES, required = true),
        // — Assessment —
        SchoolField("school.interview", "I performed the patient interview (patient history)", SchoolSection.ASSESSMENT, SchoolInput.CHECK),
        SchoolField("school.exam", "I performed the patient exam", SchoolSection.ASSESSMENT, SchoolInput.CHECK),
        SchoolField("school.airway", "The patient required airway management", SchoolSection.ASSESSMENT, SchoolInput.CHECK),
        SchoolField("school.ageYears", "Age (years)", SchoolSection.ASSESSMENT, SchoolInput.NUMBER, required = true),
        SchoolField("school.ageMonths", "Age (months)", SchoolSection.ASSESSMENT, SchoolInput.NUMBER, required = true),
        SchoolField("school.gender", "Gender", SchoolSection.ASSESSMENT, SchoolInput.CHOICE,
            listOf(SchoolOption("Female", "Female"), SchoolOption("Male", "Male")), required = true),
        SchoolField("school.ethnicity", "Ethnicity", SchoolSection.ASSESSMENT, SchoolInput.TEXT),
        SchoolField("school.avpu", "Patient alert and oriented?", SchoolSection.ASSESSMENT, SchoolInput.CHOICE,
            listOf(
                SchoolOption("Alert", "Alert - reacts to environmental stimuli"),
                SchoolOption("Voice", "Voice responsive - reacts to verbal stimuli"),
                SchoolOption("Pain", "Pain responsive - reacts to painful stimuli"),
                SchoolOption("Unresponsive", "Unresponsive to verbal or painful stimuli"),
            ), required = true),
        SchoolField("school.oriented", "Oriented to", SchoolSection.ASSESSMENT, SchoolInput.MULTI,
            SPHERES.map { SchoolOption(it, it) }, required = true),
        SchoolField("school.complaints", "Complaints", SchoolSection.ASSESSMENT, SchoolInput.MULTI,
            COMPLAINTS.map { SchoolOption(it, it) }),
        SchoolField("school.impression1", "Primary impression", SchoolSection.ASSESSMENT, SchoolInput.TEXT, required = true),
        SchoolField("school.impression2", "Secondary impression", SchoolSection.ASSESSMENT, SchoolInput.TEXT, required = true),
        SchoolField("school.criticality", "Patient criticality", SchoolSection.ASSESSMENT, SchoolInput.CHOICE,
            listOf(
                SchoolOption("Green", "Green - not critical, ambulatory"),
                SchoolOption("Yellow", "Yellow - illness/injuries not yet life-threatening"),
                SchoolOption("Red", "Red - critical, life-threatening illness/injury"),
                SchoolOption("Black", "Black - patient dead on arrival"),
            ), required = true),
        // — Transport —
        SchoolField("school.disposition", "Patient disposition", SchoolSection.TRANSPORT, SchoolInput.TEXT),
        SchoolField("transport.priority", "Transport mode from scene", SchoolSection.TRANSPORT, SchoolInput.CHOICE, MODES, required = true),
    )

    /** The keys of all form entries. */
    private val FIELD_KEYS = FIELDS.map { it.key }.toSet()

    // Narrative AVPU phrasings mapped to the form's AVPU choice.
    private val AVPU_BY_LABEL = mapOf(
        "alert" to "Alert",
        "responsive to verbal stimuli" to "Voice",
        "responsive to painful stimuli" to "Pain",
        "unresponsive" to "Unresponsive",
    )

    // Narrative orientation words mapped to the form's orientation spheres.
    private val SPHERE_BY_WORD = mapOf(
        "person" to "Person",
        "place" to "Place",
        "time" to "Time",
        "event" to "Event",
        "purpose" to "Event",
        "situation" to "Event",
    )

    /**
     * Fact categories grouped with the presenting complaints.
     */
    private val COMPLAINT_CATEGORIES = setOf(
        FactCategory.CHIEF_COMPLAINT, FactCategory.SYMPTOM, FactCategory.FINDING, FactCategory.MENTAL_STATUS,
    )

    /**
     * Built as the union of two sets, so an entry in both would appear only once.
     */
    private val AIRWAY_SKILLS = setOf(
        "BVM ventilation", "suction", "OPA", "NPA", "intubation", "i-gel", "King airway", "LMA",
        "cricothyrotomy", "CPAP", "abdominal thrusts", "back blows", "chest thrusts", "bulb syringe suction",
    ) + setOf("oxygen", "EtCO2 monitoring")

    private val CARDIAC_SKILLS = setOf(
        "CPR", "AED", "12-lead ECG", "cardiac monitor", "cardioversion", "pacing with pads",
        "vagal maneuvers", "defibrillation",
    )

    private val VASCULAR_SKILLS = setOf("IV access", "IO access")

    // Mental-status phrasings already in Narrative (so the generated mental-status
    // sentence isn't added on top of them).
    val AVPU_LABELS = setOf("alert", "responsive to verbal stimuli", "responsive to painful stimuli", "unresponsive")

    /**
     * Composes narrative “slot” sentences from a PCR's saved answers and its reviewed
     * clinical content. A slot is skipped when the trainee wrote that part themselves.
     */
    fun pcrSentences(notes: ReviewedNotes, fields: Map<String, String?>): List<SchoolSentence> {
        // What the trainee already documented, by fact label. A slot is composed only
        // when its part is absent here.
        val written = notes.facts.filter { it.fact.assertion == Assertion.PRESENT }
            .map { it.fact.label.removeSuffix(" only") }.toSet()
        // Sentences are appended in slot order, so callers receive age/sex, mental status,
        // impressions, then criticality.
        val out = mutableListOf<SchoolSentence>()
        // Returns null for a missing key, a null value or a whitespace-only answer, so later
        // checks need only test for null.
        fun entry(k: String): String? = fields[k]?.trim()?.takeIf { it.isNotEmpty() }

        // 1. Age + sex — from the form entries, not the narrative. Months count only
        //    below a year, or up to 36 when no years were given.
        val years = entry("school.ageYears")?.toIntOrNull()?.takeIf { it in 0..120 }
        // Months count only as a remainder under a year, unless no valid years were given. With
        // years blank and months "30", months is 30; with years "2" and months "30", months
        // becomes null. A years answer of "0" is still non-null, so it also caps months at 11.
        val months = entry("school.ageMonths")?.toIntOrNull()
            ?.takeIf { it in 0..11 || (years == null && it in 0..36) }
        // Lower-casing lets "Female" match and puts the word in sentence case; any other value
        // gives no gender.
        val gender = entry("school.gender")?.lowercase()?.takeIf { it == "male" || it == "female" }
        // Either label alone suppresses the whole slot, so a written sex also stops a generated
        // age.
        if ("age and sex" !in written && "sex" !in written) {
            // Years win when positive, and a zero falls through to months; for example, years 0
            // and months 8 gives (8, "month"). If neither is positive, there is no age.
            val (amount, unit) = when {
                years != null && years > 0 -> years to "year"
                months != null && months > 0 -> months to "month"
                else -> null to null
            }
            val age = when {
                // Uses the hyphenated adjective form: years 4 and gender female gives "The patient
                // is a 4-year-old female."
                amount != null && gender != null -> "The patient is a $amount-$unit-old $gender."
                gender != null -> "The patient is a $gender."
                // Without a gender the unit is pluralized except for exactly 1: "1 month old", but
                // "3 years old".
                amount != null -> "The patient is $amount $unit${if (amount == 1) "" else "s"} old."
                else -> null
            }
            // Nothing is added when both age and gender are missing. When a sentence is added, its
            // sources list all three keys, whichever ones were used.
            age?.let {
                out += SchoolSentence(
                    IchartSection.INCIDENT,
                    SchoolSentence.Slot.AGE_SEX,
                    it,
                    listOf("school.ageYears", "school.ageMonths", "school.gender"),
                )
            }
        }

        // 2. Mental status — from the AVPU choice, plus applicable orientation.
        val avpu = entry("school.avpu")
        // Orientation is stored as one semicolon-separated string. "Person; Place;time" yields
        // [Person, Place], because the filter is case-sensitive.
        val oriented = entry("school.oriented")?.split(';')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?.filter { it in SPHERES }.orEmpty()
        // A written AVPU level or orientation counts as "the trainee described it";
        // orientation is matched by prefix, not exact fact label.
        val described = written.any {
            // Any written AVPU phrase or any label starting with "oriented" suppresses the entire
            // slot, orientation included.
            it in AVPU_LABELS || it.startsWith("oriented")
        }
        if (!described && (avpu != null || oriented.isNotEmpty())) {
            // Gives a count plus the lower-cased initials in saved order: [Person, Place, Time]
            // becomes "oriented x3 (p, p, t)".
            val orient = oriented.takeIf { it.isNotEmpty() }?.let { "oriented x${it.size} (${it.joinToString(", ", transform = { s -> s.take(1).lowercase() })})" }
            // Orientation is added only to "Alert". It is dropped for the other three levels. An
            // unrecognized or missing AVPU answer uses orientation alone, or gives no sentence
            // when there is none.
            val mental = when (avpu) {
                "Alert" -> if (orient != null) "The patient was alert and $orient." else "The patient was alert."
                "Voice" -> "The patient was responsive to verbal stimuli."
                "Pain" -> "The patient was responsive to painful stimuli."
                "Unresponsive" -> "The patient was unresponsive."
                else -> if (orient != null) "The patient was $orient." else null
            }
            mental?.let {
                out += SchoolSentence(
                    IchartSection.ASSESSMENT,
                    SchoolSentence.Slot.MENTAL_STATUS,
                    it,
                    listOf("school.avpu", "school.oriented"),
                )
            }
        }

        // 3. Primary impression
        val impression1 = entry("school.impression1")
            ?.takeIf { "impression" !in written }
        // Strips any trailing periods before adding exactly one, so "Sepsis..." becomes
        // "Impression: Sepsis."
        impression1?.let {
            out += SchoolSentence(
                IchartSection.ASSESSMENT,
                SchoolSentence.Slot.IMPRESSION,
                "Impression: ${it.trimEnd('.')}.",
                listOf("school.impression1"),
            )
        }

        // 4. Secondary impression
        val impression2 = entry("school.impression2")
            ?.takeIf { "secondary impression" !in written }
        // Checked against its own label, so a written primary impression does not suppress this
        // slot.
        impression2?.let {
            out += SchoolSentence(
                IchartSection.ASSESSMENT,
                SchoolSentence.Slot.SECONDARY_IMPRESSION,
                "Secondary impression: ${it.trimEnd('.')}.",
                listOf("school.impression2"),
            )
        }

        // 5. Patient criticality
        val crit = entry("school.criticality")
            ?.takeIf { "criticality" !in written && it in setOf("Green", "Yellow", "Red", "Black") }
        // The value must equal one of the four colour choices exactly, case included. The
        // displayed wording comes from ClinicalExtractor.criticality rather than the form's option
        // label.
        crit?.let {
            out += SchoolSentence(
                IchartSection.ASSESSMENT,
                SchoolSentence.Slot.CRITICALITY,
                "Patient criticality: ${ClinicalExtractor.criticality(it)}.",
                listOf("school.criticality"),
            )
        }

        // May be empty when every slot was already documented or unanswered.
        return out
    }
}
