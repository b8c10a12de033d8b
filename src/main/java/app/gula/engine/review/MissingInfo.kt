/*
 * Defines the fixed set of documentation-gap questions a review can raise and the case snapshot
 * they are judged against. A Context is built from the reviewed notes, the structured-form entries
 * and the note text, and works out shared flags once, such as present symptoms, chest pain,
 * altered or neuro signs and treatment. Each Rule's applies predicate reads those flags to decide
 * whether to ask, and its fact function turns the user's MissingAnswer into a Status to record, or
 * null when the answer adds nothing. Some predicates and mappers are inline, some come from
 * MissingInfoFunction by number, and the allergy pair comes from the top-level lambdas at the end.
 */
package app.gula.engine.review

import app.gula.engine.model.Assertion
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext
import app.gula.engine.structured.StructuredGcs
import app.gula.engine.structured.StructuredVitals
import app.gula.engine.vitals.VitalType

/**
 * The documentation gaps a review asks about. Each [Rule] decides from the
 * reviewed facts, the current notes and the structured-form entries whether
 * it applies, and turns the user's [MissingAnswer] into a [Status] (or none).
 */
class MissingInfo private constructor() {

    companion object {
        /**
         * Matches wording that dates or times the complaint: onset words ("since", "LKW", "last
         * known well", "over the past"), x-durations such as "x45 min" or "x ~2.5 hrs", relative
         * times such as "a few hours ago", and event verbs followed on the same sentence and line,
         * within 40 characters, by ~, @ or "at " and a 3–4 digit time, e.g. "fell at 1300". The
         * leading (?i) makes every alternative case-insensitive.
         */
        val ONSET_IN_NOTES = Regex(
            "(?i)\\b(?:start(?:ed|ing)|began|onset|since|lkw|last\\s+(?:known|seen)\\s+(?:well|normal|ok)|over\\s+the\\s+(?:last|past))\\b|" +
                "x\\s*~?\\d+(?:\\.\\d+)?\\s*(?:sec|min|mins|minutes?|hrs?|hours?|days?|d|wks?|weeks?)\\b|" +
                "\\b(?:\\d+|a\\s+few|an?|one|two|several)\\s*(?:min|mins|minutes?|hrs?|hours?|days?|wks?|weeks?)\\s+(?:ago|before|prior)\\b|" +
                "\\b(?:fell|fall|landed|went\\s+(?:stiff|down)|happened|occurred|passed\\s+out|collapsed|hit)\\b[^.\\n]{0,40}(?:~|@|\\bat\\s)\\s*\\d{3,4}",
        )

        /**
         * Only how the complaint came on counts here, so a timed onset such as "since 1300" does
         * not satisfy the onset-kind rule.
         */
        val ONSET_KIND_IN_NOTES = Regex("(?i)\\b(?:sudden(?:ly)?|gradual(?:ly)?|abrupt(?:ly)?)\\b")

        /** Treatment labels that don't count as treating the patient: diagnostics, positioning, alerts and packaging. */
        val DIAGNOSTIC = setOf(
            "12-lead ECG", "cardiac monitor", "position of comfort", "semi-Fowler's position",
            "Fowler's position", "recovery position", "stroke alert", "sepsis alert", "STEMI alert",
            "trauma alert", "scoop stretcher", "long board",
        )

        /**
         * In list order there are four MINIMAL rules, then twelve STANDARD, then four THOROUGH.
         * Rules whose only answer is SKIP have a fact function that returns null for every answer,
         * so answering them records nothing.
         */
        val rules: List<Rule> = listOf(
            Rule(
                "cc", DetailLevel.MINIMAL, "No chief complaint documented.",
                "Add why the patient called (their words) to your notes or the CC field.",
                listOf(MissingAnswer.SKIP), MissingInfoFunction(0) as (Context) -> Boolean, { null },
            ),
            Rule(
                "vitals", DetailLevel.MINIMAL, "No vital signs documented.",
                "Add them to your notes or the vitals table.",
                listOf(MissingAnswer.NOT_OBTAINED, MissingAnswer.REFUSED, MissingAnswer.SKIP),
                MissingInfoFunction(10) as (Context) -> Boolean, MissingInfoFunction(22) as (MissingAnswer) -> Status?,
            ),
            Rule(
                "mental-status", DetailLevel.MINIMAL, "No mental status documented (AVPU, A&O, or GCS).",
                "Add it to your notes, or use the A&O check or the GCS calculator (buttons at the top).",
                listOf(MissingAnswer.NOT_ASSESSED, MissingAnswer.SKIP),
                MissingInfoFunction(28) as (Context) -> Boolean, MissingInfoFunction(29) as (MissingAnswer) -> Status?,
            ),
            Rule(
                "allergies", DetailLevel.MINIMAL, "Allergies not documented.",
                "Add them (or NKDA) to your notes.",
                listOf(MissingAnswer.UNKNOWN, MissingAnswer.NOT_OBTAINED, MissingAnswer.SKIP),
                ALLERGY_NOT_ASKED, ALLERGY_ANSWER,
            ),
            Rule(
                "medications", DetailLevel.STANDARD, "Home medications not documented.",
                "Add them (or \"no home meds\") to your notes.",
                listOf(MissingAnswer.UNKNOWN, MissingAnswer.NOT_OBTAINED, MissingAnswer.SKIP),
                { c ->
                    c.facts.isNotEmpty() && c.facts.none { f ->
                        val detail = f.fact.detail
                        // Any medication context other than GIVEN counts as a home medication, so
                        // the rule fires when facts exist and every medication fact, if there is
                        // one, was given on scene.
                        detail is FactDetail.Medication && detail.context != MedicationContext.GIVEN
                    }
                },
                { answer ->
                    when (answer) {
                        // Its label differs from the medical-history rule's, so the two answers
                        // become separate HISTORY facts; SKIP falls through to null.
                        MissingAnswer.NOT_OBTAINED -> status(FactCategory.HISTORY, "home medications", Assertion.UNABLE_TO_OBTAIN)
                        MissingAnswer.UNKNOWN -> status(FactCategory.HISTORY, "home medications", Assertion.UNKNOWN)
                        else -> null
                    }
                },
            ),
            Rule(
                "history", DetailLevel.STANDARD, "Medical history not documented.",
                "Add it (or \"no significant PMH\") to your notes.",
                listOf(MissingAnswer.UNKNOWN, MissingAnswer.NOT_OBTAINED, MissingAnswer.SKIP),
                { c -> c.facts.isNotEmpty() && !c.has(FactCategory.HISTORY) },
                MissingInfoFunction(19) as (MissingAnswer) -> Status?,
            ),
            Rule(
                "onset", DetailLevel.STANDARD, "Time: when it started, or how long it has lasted, isn't documented.",
                "Add the time or duration (\"x45 min\", \"since 1300\") to your notes.",
                listOf(MissingAnswer.UNKNOWN, MissingAnswer.SKIP),
                { c -> c.symptoms.isNotEmpty() && !ONSET_IN_NOTES.containsMatchIn(c.notes) },
                { answer ->
                    if (answer == MissingAnswer.UNKNOWN) status(FactCategory.SYMPTOM, "onset", Assertion.UNKNOWN) else null
                },
            ),
            Rule(
                "onset-kind", DetailLevel.STANDARD, "Onset: did it start suddenly or gradually?",
                "Ask how it came on, and add \"sudden onset\" or \"gradual onset\" to your notes.",
                listOf(MissingAnswer.SUDDEN, MissingAnswer.GRADUAL, MissingAnswer.SKIP),
                { c -> c.symptoms.isNotEmpty() && !ONSET_KIND_IN_NOTES.containsMatchIn(c.notes) },
                { answer ->
                    when (answer) {
                        // Each choice becomes a present SYMPTOM fact with its own label; SKIP
                        // records nothing.
                        MissingAnswer.SUDDEN -> status(FactCategory.SYMPTOM, "sudden onset", Assertion.PRESENT)
                        MissingAnswer.GRADUAL -> status(FactCategory.SYMPTOM, "gradual onset", Assertion.PRESENT)
                        else -> null
                    }
                },
            ),
            Rule(
                "pain-score", DetailLevel.STANDARD, "Pain is documented without a pain score.",
                "Add a score (e.g. \"pain 7/10\").",
                listOf(MissingAnswer.NOT_OBTAINED, MissingAnswer.SKIP),
                { c -> c.symptoms.any { it.contains("pain") } && !Regex("\\d+\\s*/\\s*10").containsMatchIn(c.notes) },
                { answer ->
                    if (answer == MissingAnswer.NOT_OBTAINED) status(FactCategory.VITAL_SIGN, "pain score", Assertion.NOT_ASSESSED) else null
                },
            ),
            Rule(
                "glucose", DetailLevel.STANDARD,
                "Altered mental status, seizure, stroke signs or diabetes, but no blood glucose.",
                "Add the BGL to your notes.",
                listOf(MissingAnswer.NOT_OBTAINED, MissingAnswer.REFUSED, MissingAnswer.SKIP),
                { c -> c.alteredOrNeuro && !c.vitalStatus("blood glucose") },
                { answer ->
                    when (answer) {
                        // The rule asks only when alteredOrNeuro is set and no VITAL_SIGN fact has
                        // the exact label "blood glucose"; both answers record under that same
                        // label.
                        MissingAnswer.NOT_OBTAINED -> status(FactCategory.VITAL_SIGN, "blood glucose", Assertion.NOT_ASSESSED)
                        MissingAnswer.REFUSED -> status(FactCategory.VITAL_SIGN, "blood glucose", Assertion.REFUSED)
                        else -> null
                    }
                },
            ),
            Rule(
                "12-lead", DetailLevel.STANDARD, "Chest pain, but no 12-lead documented.",
                "Add the 12-lead to your notes.",
                listOf(MissingAnswer.NOT_OBTAINED, MissingAnswer.REFUSED, MissingAnswer.SKIP),
                MissingInfoFunction(9) as (Context) -> Boolean, MissingInfoFunction(11) as (MissingAnswer) -> Status?,
            ),
            Rule(
                "repeat-vitals", DetailLevel.STANDARD, "Only one set of vital signs after treatment.",
                "Add the reassessment to your notes.",
                listOf(MissingAnswer.NOT_OBTAINED, MissingAnswer.SKIP),
                MissingInfoFunction(12) as (Context) -> Boolean, MissingInfoFunction(13) as (MissingAnswer) -> Status?,
            ),
            Rule(
                "lung-sounds", DetailLevel.STANDARD, "Breathing complaint, but no lung sounds documented.",
                "Add lung sounds to your notes.",
                listOf(MissingAnswer.NOT_ASSESSED, MissingAnswer.SKIP),
                MissingInfoFunction(14) as (Context) -> Boolean, MissingInfoFunction(15) as (MissingAnswer) -> Status?,
            ),
            Rule(
                "treatment", DetailLevel.STANDARD, "No treatment documented.",
                "If nothing was given or done, answer None given. If something was, add it to your notes.",
                listOf(MissingAnswer.NONE_GIVEN, MissingAnswer.SKIP),
                MissingInfoFunction(16) as (Context) -> Boolean, MissingInfoFunction(17) as (MissingAnswer) -> Status?,
            ),
            Rule(
                "dispatch", DetailLevel.STANDARD, "Why EMS was dispatched isn't documented.",
                "Add it to your notes (for example \"dispatched for respiratory problems\") or the Dispatched for field.",
                listOf(MissingAnswer.SKIP), MissingInfoFunction(18) as (Context) -> Boolean, { null },
            ),
            Rule(
                "transport", DetailLevel.STANDARD, "Transport or disposition not documented.",
                "Add how the patient was transported (or a refusal) to your notes or the Transport fields.",
                listOf(MissingAnswer.SKIP), MissingInfoFunction(20) as (Context) -> Boolean, { null },
            ),
            Rule(
                "pupils", DetailLevel.THOROUGH, "Pupils not documented.",
                "Add pupils (e.g. PERRL) to your notes.",
                listOf(MissingAnswer.NOT_ASSESSED, MissingAnswer.SKIP),
                MissingInfoFunction(21) as (Context) -> Boolean, MissingInfoFunction(23) as (MissingAnswer) -> Status?,
            ),
            Rule(
                "skin", DetailLevel.THOROUGH, "Skin signs not documented.",
                "Add skin color, temperature and moisture to your notes.",
                listOf(MissingAnswer.NOT_ASSESSED, MissingAnswer.SKIP),
                MissingInfoFunction(24) as (Context) -> Boolean, MissingInfoFunction(25) as (MissingAnswer) -> Status?,
            ),
            Rule(
                "intake", DetailLevel.THOROUGH, "Last oral intake not documented.",
                "Add it to your notes or the Last oral intake field.",
                listOf(MissingAnswer.SKIP), MissingInfoFunction(26) as (Context) -> Boolean, { null },
            ),
            Rule(
                "events", DetailLevel.THOROUGH, "Events leading up to the call not documented.",
                "Add what happened leading up to the call (the E in SAMPLE).",
                listOf(MissingAnswer.SKIP), MissingInfoFunction(27) as (Context) -> Boolean, { null },
            ),
        )

        /**
         * Shared by every answer mapper that returns a Status, both here and in
         * MissingInfoFunction; none of the shown calls pass a note.
         */
        fun status(category: FactCategory, label: String, assertion: Assertion, note: String? = null) =
            Status(category, label, assertion, note)
    }

    /**
     * What a non-skip answer adds to the case: a category, a label and an assertion such as
     * UNKNOWN, REFUSED or NOT_ASSESSED.
     */
    data class Status(val category: FactCategory, val label: String, val assertion: Assertion, val note: String? = null)

    /**
     * applies is tested against a Context to decide whether to ask; fact converts the chosen
     * answer and returns null when nothing should be recorded. question and hint are the text
     * given to the user, and answers lists the choices offered.
     */
    class Rule(
        val id: String, val level: DetailLevel, val question: String, val hint: String,
        val answers: List<MissingAnswer>, val applies: (Context) -> Boolean, val fact: (MissingAnswer) -> Status?,
    )

    /** The case being reviewed, the structured-form entries and the current notes. */
    class Context(reviewed: ReviewedNotes, val entries: Map<String, String>, val notes: String) {
        /**
         * Every val below is computed once, at construction, from these inputs, so build a new
         * Context after the notes or entries change.
         */
        val facts = reviewed.facts
        val vitalSets = reviewed.vitals.sets
        /**
         * True when the structured vitals table has at least one row, even if the parsed vitals
         * hold no sets.
         */
        val enteredRows = StructuredVitals.rows(entries).isNotEmpty()
        /**
         * GCS counts when any structured GCS component is entered or any parsed vital set carries
         * a GCS measurement.
         */
        val hasGcs = StructuredGcs.ids(entries).isNotEmpty() ||
            vitalSets.any { it.measurements.any { m -> m.value.type == VitalType.GCS } }

        // Any treatment fact, or a medication given on scene.
        val treatedOrNot = facts.any {
            // Unlike treated, this ignores assertion and DIAGNOSTIC, so a lone 12-lead or a
            // non-present treatment fact still counts; the treatment rule asks only when nothing
            // treatment-like appears at all.
            it.fact.category == FactCategory.TREATMENT || (it.fact.detail as? FactDetail.Medication)?.context == MedicationContext.GIVEN
        }

        /**
         * Only present symptoms are kept, and their labels are lowercased so that the prefix and
         * substring checks below ("pain", "chest pain", "shortness of breath") match however the
         * label was written.
         */
        val symptoms = ArrayList(
            facts.filter { it.fact.category == FactCategory.SYMPTOM && it.fact.assertion == Assertion.PRESENT }
                .map { it.fact.label.lowercase() },
        )

        /**
         * Chest pain comes either from a symptom starting with chest pain, pressure, tightness or
         * discomfort, or from a chief complaint containing "chest" or the whole word "cp" in any
         * case; e.g. a CC of "CP x2h" sets it.
         */
        val chestPain = symptoms.any { Regex("^chest (pain|pressure|tightness|discomfort)").containsMatchIn(it) } ||
            facts.any { it.fact.category == FactCategory.CHIEF_COMPLAINT && Regex("(?i)chest|\\bcp\\b").containsMatchIn(it.fact.label) }

        /**
         * Facts in any category qualify if they are present and not marked later. Their lowercased
         * labels must match the exact-name set, start with "seizure" or "responsive to", or
         * contain "diabetes"; e.g. "responsive to pain" sets the flag, while "alert" does not.
         */
        val alteredOrNeuro = facts.any {
            val s = it.fact.label.lowercase()
            it.fact.assertion == Assertion.PRESENT && !it.fact.later && (
                s in setOf("confusion", "confused", "altered mental status", "unresponsive", "syncope", "facial droop", "arm drift", "slurred speech", "lethargic", "obtunded") ||
                    s.startsWith("seizure") || s.contains("diabetes") || s.startsWith("responsive to")
                )
        }

        /**
         * Breathing symptoms must be present and are matched by prefix; the lung-sound labels are
         * compared with the raw fact label, in any category.
         */
        val respiratory = symptoms.any { it.startsWith("shortness of breath") || it.startsWith("dyspnea") } ||
            facts.any { it.fact.label in setOf("wheezing", "crackles", "rhonchi", "stridor") }

        // "Treated" for the repeat-vitals rule: a present treatment that isn't
        // in DIAGNOSTIC, or a medication given on scene.
        val treated = facts.any {
            // e.g. with only "12-lead ECG" and "cardiac monitor" present, treated stays false and
            // repeat-vitals is not asked; a present "oxygen" treatment makes it true.
            val f = it.fact
            f.assertion == Assertion.PRESENT && (
                (f.category == FactCategory.TREATMENT && f.label !in DIAGNOSTIC) ||
                    (f.detail as? FactDetail.Medication)?.context == MedicationContext.GIVEN
                )
        }

        /**
         * Without pred, it asks only whether any fact of the category exists, whatever its
         * assertion.
         */
        fun has(category: FactCategory, pred: (ClinicalFact) -> Boolean = { true }) =
            facts.any { it.fact.category == category && pred(it.fact) }

        /**
         * An entry counts only if its id is present with non-blank text, so a whitespace-only form
         * value counts as empty.
         */
        fun entry(id: String) = !entries[id].isNullOrBlank()

        /**
         * Exact, case-sensitive label match within VITAL_SIGN, with any assertion; the labels the
         * answer mappers record, such as "12-lead ECG", are the ones checked.
         */
        fun vitalStatus(label: String) = facts.any { it.fact.category == FactCategory.VITAL_SIGN && it.fact.label == label }
    }
}

// Structured-form entry ids the rules check.
const val CHIEF_COMPLAINT_ENTRY = "cc"

const val TREATMENTS_ENTRY = "rx.treatments"

const val DISPATCH_REASON_ENTRY = "incident.dispatch"

const val INTAKE_ENTRY = "sample.intake"

const val EVENTS_ENTRY = "sample.events"

/**
 * The mental-status rule is satisfied when either of these two entries is filled.
 */
const val MENTAL_STATUS_ENTRY = "school.avpu"

const val ORIENTED_ENTRY = "school.oriented"

/** Ordinal 2: allergies were not documented. */
internal val ALLERGY_NOT_ASKED: (MissingInfo.Context) -> Boolean = { c -> !c.has(FactCategory.ALLERGY) && !c.entry("sample.allergies") && !c.facts.isEmpty() }

/** Ordinal 3: status recorded for an unanswered allergy question. */
internal val ALLERGY_ANSWER: (MissingAnswer) -> MissingInfo.Status? = { a -> when (a) {
                    // NOT_OBTAINED and UNKNOWN become ALLERGY facts labelled "allergies"; SKIP and
                    // any other answer record nothing.
                    MissingAnswer.NOT_OBTAINED -> MissingInfo.status(FactCategory.ALLERGY, "allergies", Assertion.UNABLE_TO_OBTAIN)
                    MissingAnswer.UNKNOWN -> MissingInfo.status(FactCategory.ALLERGY, "allergies", Assertion.UNKNOWN)
                    else -> null
                } }
