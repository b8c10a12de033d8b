/*
 * Finds clinical facts that disagree with one another and reports each disagreement as a
 * Contradiction of kind CONFLICT or CAUTION. One entry method first drops facts marked as
 * happening later, then runs a fixed series of independent checks covering allergies, disputed or
 * denied symptoms, history, restraint, medications, responsiveness, orientation, transport, and
 * allergies against given drugs. Every check appends through one shared local helper into one
 * result list. Duplicates by key are removed at the end, so the first message produced for a given
 * set of facts is the one kept. The lookup tables at the bottom decide which labels count as drug
 * allergens, allergy statements or related drugs.
 */
package app.gula.engine.review

import app.gula.engine.model.Assertion
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext

object Contradictions {
    /**
     * Check order matters: when two checks involve the same facts, only the earlier message
     * survives the final de-duplication.
     */
    fun find(reviewed: List<ReviewedFact>): List<Contradiction> {
        val result = mutableListOf<Contradiction>()
        // Facts mentioned as happening later are left out of most checks.
        val facts = reviewed.filterNot { it.fact.later }

        fun add(kind: ContradictionKind, message: String, involved: List<ReviewedFact>) {
            // The key comes from the sorted keys of the involved facts, so keys "b" and "a" in
            // either order both give "contra:a|b".
            result += Contradiction("contra:" + involved.map { it.key }.sorted().joinToString("|"), kind, message, involved)
        }

        // This returns null for any non-medication detail, so the context and count comparisons
        // below simply fail for such facts.
        fun med(item: ReviewedFact) = item.fact.detail as? FactDetail.Medication

        fun present(item: ReviewedFact) = item.fact.assertion == Assertion.PRESENT

        val allergies = facts.filter { it.fact.category == FactCategory.ALLERGY }
        // Only the first matching statement or denial of each kind is used as the partner in a
        // conflict.
        val normalAllergy = allergies.firstOrNull { present(it) && it.fact.label == "no known allergies" }
        val normalDrugAllergy = allergies.firstOrNull { present(it) && it.fact.label == "no known drug allergies" }
        val deniedAllergy = allergies.firstOrNull { it.fact.assertion == Assertion.DENIED && it.fact.label == "allergies" }
        val deniedDrugAllergy = allergies.firstOrNull { it.fact.assertion == Assertion.DENIED && it.fact.label == "drug allergies" }
        // The when takes its first matching branch, so each named allergy yields at most one
        // conflict here, and general statements win over drug-specific ones. A label like "latex"
        // against only "no known drug allergies" yields nothing, because it is not in
        // DRUG_ALLERGENS.
        allergies.filter { present(it) && it.fact.label !in ALLERGY_STATEMENTS }.forEach { item ->
            when {
                normalAllergy != null -> add(ContradictionKind.CONFLICT, "“No known allergies” and an allergy to ${item.fact.label}.", listOf(normalAllergy, item))
                deniedAllergy != null -> add(ContradictionKind.CONFLICT, "Allergies are denied, but an allergy to ${item.fact.label} is listed.", listOf(deniedAllergy, item))
                normalDrugAllergy != null && item.fact.label in DRUG_ALLERGENS -> add(
                    ContradictionKind.CONFLICT,
                    "“No known drug allergies” and an allergy to ${item.fact.label}.",
                    listOf(normalDrugAllergy, item),
                )
                deniedDrugAllergy != null && item.fact.label in DRUG_ALLERGENS -> add(
                    ContradictionKind.CONFLICT,
                    "Drug allergies are denied, but an allergy to ${item.fact.label} is listed.",
                    listOf(deniedDrugAllergy, item),
                )
            }
        }

        // A symptom or finding whose note starts with "but " is disputed by what follows.
        facts.filter { disputedDenial(it) }.forEach { item ->
            val label = item.fact.label
            // For example, the symptom "chest pain" with the note "but reports pressure" gives
            // "The patient denies chest pain, but reports pressure."
            val subject = if (item.fact.category == FactCategory.FINDING) "There was no $label" else "The patient denies $label"
            add(ContradictionKind.CONFLICT, "$subject, ${(item.fact.detail as FactDetail.Note).text}.", listOf(item))
        }

        val symptoms = facts.filter { it.fact.category in setOf(FactCategory.SYMPTOM, FactCategory.HISTORY, FactCategory.FINDING, FactCategory.MENTAL_STATUS) }
        symptoms.filter { it.fact.assertion == Assertion.DENIED }.forEach { denied ->
            val affirmed = symptoms.firstOrNull { item ->
                present(item) && item.fact.category == denied.fact.category && run {
                    val first = item.fact.label.lowercase()
                    val second = denied.fact.label.lowercase()
                    // Labels match ignoring case when they are equal, or when one is the other
                    // plus a space and more words that do not begin with a time word. "headache"
                    // against "headache today" is no match, while "chest pain" against "chest pain
                    // radiating" is.
                    first == second || (first.length < second.length && second.startsWith("$first ") && !TIME_WORDS.containsMatchIn(second.removePrefix("$first "))) ||
                        (second.length < first.length && first.startsWith("$second ") && !TIME_WORDS.containsMatchIn(first.removePrefix("$second ")))
                }
            }
            // Only the first affirmed match is reported for each denial.
            if (affirmed != null) add(ContradictionKind.CONFLICT, "“${affirmed.fact.label}” is both documented and denied.", listOf(affirmed, denied))
        }

        // Labels that start with "nausea/vomiting" are skipped on the affirmed side, leaving them
        // to the denied-versus-affirmed check above. Whole-word matches such as "vomiting blood"
        // are each reported separately.
        facts.filter { it.fact.category == FactCategory.SYMPTOM && it.fact.assertion == Assertion.DENIED && it.fact.label.startsWith("nausea/vomiting") }
            .forEach { denied ->
                facts.filter { it.fact.category == FactCategory.SYMPTOM && present(it) && Regex("(?:^|\\s)(?:nausea|vomiting)(?:\\s|\$)").containsMatchIn(it.fact.label) && !it.fact.label.startsWith("nausea/vomiting") }
                    .forEach { affirmed ->
                        add(ContradictionKind.CONFLICT, "“${affirmed.fact.label}” is documented, but nausea/vomiting is denied.", listOf(affirmed, denied))
                    }
            }

        facts.firstOrNull { it.fact.category == FactCategory.HISTORY && it.fact.label == "medical history" && it.fact.assertion == Assertion.DENIED }
            ?.let { denied ->
                val conditions = facts.filter { present(it) && it.fact.category == FactCategory.HISTORY && it.fact.label != "home oxygen" }
                // All present history items except home oxygen are gathered into one contradiction
                // together with the denial.
                if (conditions.isNotEmpty()) add(ContradictionKind.CONFLICT, "No medical history, but ${conditions.joinToString { it.fact.label }} is listed.", listOf(denied) + conditions)
            }

        // The lookbehind keeps "unrestrained" from matching, and the match ignores case. Any
        // restraint fact then conflicts with the mechanism.
        facts.firstOrNull { it.fact.category == FactCategory.INCIDENT && it.fact.label == "mechanism" && Regex("(?i)(?<!un)restrained").containsMatchIn((it.fact.detail as? FactDetail.Note)?.text.orEmpty()) }
            ?.let { mechanism ->
                facts.firstOrNull { it.fact.category == FactCategory.INCIDENT && it.fact.label == "restraint" }?.let { restraint ->
                    add(ContradictionKind.CONFLICT, "Restrained, but also “${(restraint.fact.detail as? FactDetail.Note)?.text}”.", listOf(mechanism, restraint))
                }
            }

        // A null detail marks a bare denial of all medications, as opposed to a denial tied to a
        // specific drug.
        facts.firstOrNull { it.fact.category == FactCategory.MEDICATION && it.fact.label == "medications" && it.fact.assertion == Assertion.DENIED && it.fact.detail == null }
            ?.let { denied ->
                val medications = facts.filter { present(it) && (it.fact.detail as? FactDetail.Medication)?.context == MedicationContext.HOME }
                if (medications.isNotEmpty()) {
                    add(ContradictionKind.CONFLICT, "“No medications”, but home medications are listed (${medications.joinToString { it.fact.label }}).", listOf(denied) + medications)
                }
            }

        val takenBeforeArrival = facts.filter { present(it) && med(it)?.context == MedicationContext.TAKEN_BEFORE_ARRIVAL }
        // Only denials with no count, or a count meaning today or this morning, are compared.
        facts.filter { it.fact.assertion == Assertion.DENIED && med(it)?.context == MedicationContext.TAKEN_BEFORE_ARRIVAL }
            .filter { denied -> med(denied)?.count.let { it == null || it in setOf("today", "this am", "this morning") } }
            .forEach { denied ->
                takenBeforeArrival.filter { (denied.fact.label == "medications" || it.fact.label == denied.fact.label) && med(it)?.count == null }
                    .forEach { given ->
                        val involvedLabel = if (denied.fact.label == "medications") "no medications were" else "${denied.fact.label} was"
                        // For example, a count of "this am" adds " this am", so the message ends
                        // with "aspirin was taken this am."
                        val amount = med(denied)?.count?.let { " $it" }.orEmpty()
                        add(ContradictionKind.CONFLICT, "${given.fact.label.replaceFirstChar { it.uppercase() }} is written as taken before arrival, but also that $involvedLabel taken$amount.", listOf(given, denied))
                    }
            }

        // "Alert" conflicts with a lower level of responsiveness; current and later facts are checked separately.
        fun contradictResponsiveness(source: List<ReviewedFact>) {
            // The check stops when there is no present "alert".
            val alert = source.firstOrNull { present(it) && it.fact.category == FactCategory.MENTAL_STATUS && it.fact.label == "alert" } ?: return
            // Lower levels are "unresponsive" or any label ending in " only", such as "responds to
            // pain only".
            source.filter { present(it) && it.fact.category == FactCategory.MENTAL_STATUS && (it.fact.label == "unresponsive" || it.fact.label.endsWith(" only")) }
                .forEach { level -> add(ContradictionKind.CONFLICT, "“Alert” and “${level.fact.label}” are different levels of responsiveness.", listOf(alert, level)) }
        }
        contradictResponsiveness(facts)
        // The two calls are kept separate, so "alert" now and "unresponsive" later never form a
        // pair.
        contradictResponsiveness(reviewed.filter { it.fact.later })

        val oriented = facts.filter { present(it) && it.fact.category == FactCategory.MENTAL_STATUS && it.fact.label.startsWith("oriented x") }
        // Facts are grouped by their orientation count, falling back to the label. So "oriented
        // x3" with "oriented x4" raises a caution, while two "oriented x3" entries collapse into
        // one.
        oriented.distinctBy { (it.fact.detail as? FactDetail.Orientation)?.count ?: it.fact.label }
            .takeIf { it.size > 1 }
            ?.let { levels ->
                val text = levels.joinToString(" and ") { "“${it.fact.label}”" }
                add(ContradictionKind.CAUTION, "Orientation is written as $text. If it changed, say when.", levels)
            }

        // Only the first refused transport is compared, and it is compared against the first
        // present "transported".
        facts.firstOrNull { it.fact.category == FactCategory.TRANSPORT && it.fact.label == "transport" && it.fact.assertion == Assertion.REFUSED }
            ?.let { refused ->
                facts.firstOrNull { it.fact.category == FactCategory.TRANSPORT && it.fact.label == "transported" && present(it) }
                    ?.let { transported -> add(ContradictionKind.CONFLICT, "Transport is both refused and done.", listOf(refused, transported)) }
            }

        val givenMedications = facts.filter { present(it) && med(it)?.context == MedicationContext.GIVEN }
        allergies.filter { present(it) }.forEach { item ->
            val relatedDrugs = ALLERGY_TO_DRUG[item.fact.label] ?: setOf(item.fact.label)
            givenMedications.filter { it.fact.label in relatedDrugs }.forEach { medication ->
                add(ContradictionKind.CAUTION, "An allergy to ${item.fact.label} is listed, and ${medication.fact.label} was given.", listOf(item, medication))
            }
        }

        // The first contradiction seen for each key is kept.
        return result.distinctBy { it.key }
    }

    /**
     * A fact is a disputed denial when its assertion is UNKNOWN, it is a symptom or finding, and
     * its note begins with "but " in any case. It is public, and the cast in the check above
     * relies on its Note test.
     */
    fun disputedDenial(fact: ReviewedFact): Boolean {
        val clinical = fact.fact
        return clinical.assertion == Assertion.UNKNOWN &&
            clinical.category in setOf(FactCategory.SYMPTOM, FactCategory.FINDING) &&
            (clinical.detail as? FactDetail.Note)?.text?.startsWith("but ", ignoreCase = true) == true
    }

    /**
     * Membership is checked by exact, case-sensitive label, so "nsaids" would not match.
     */
    val DRUG_ALLERGENS = setOf(
        "penicillin", "sulfa drugs", "codeine", "morphine", "aspirin", "NSAIDs",
        "amoxicillin", "cephalosporins", "erythromycin", "contrast dye",
    )

    // Allergy labels that state whether allergies exist rather than name an allergen.
    val ALLERGY_STATEMENTS = setOf(
        "no known drug allergies", "no known allergies", "allergies", "allergies from the patient", "drug allergies",
    )

    /**
     * This maps an allergy label to the given-drug labels that should raise a caution.
     */
    val ALLERGY_TO_DRUG = mapOf(
        "aspirin" to setOf("aspirin"),
        "morphine" to setOf("morphine"),
        "codeine" to setOf("codeine"),
        "NSAIDs" to setOf("aspirin", "ibuprofen", "Motrin (ibuprofen)", "Advil (ibuprofen)"),
    )

    // A time word right after a shorter label marks a different occasion, not the same fact.
    val TIME_WORDS = Regex("^(?:now|today|currently|at\\s+this\\s+time|earlier|yesterday|last\\s+night|this\\s+(?:morning|am|afternoon|evening))(?![a-z])")
}
