package app.gula.engine.review

import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.model.Assertion
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext
import app.gula.engine.vitals.VitalsResult

/**
 * The reviewed state of the notes: vitals, clinically meaningful facts, dismissed items, open
 * questions, answers and contradictions.
 */
data class ReviewedNotes(
    val vitals: VitalsResult,
    val facts: List<ReviewedFact>,
    val dismissed: List<ReviewedFact>,
    val openQuestions: List<OpenQuestion>,
    val answered: List<AnsweredQuestion>,
    val contradictions: List<Contradiction>,
    // The personal dictionary these notes were reviewed against.
    val dictionary: PersonalDictionary,
) {
    /** True while an open question, an unclear medication, an unread vital or a contradiction is pending. */
    val needsInput: Boolean
        get() = openQuestions.isNotEmpty() || unclearMedications.isNotEmpty() || vitals.unread.isNotEmpty() || contradictions.isNotEmpty()

    /**
     * Medications whose context is unclear and that weren't refused, except bare present references
     * whose label another medication fact already resolves.
     */
    val unclearMedications: List<ReviewedFact>
        get() = facts.filter { reviewed ->
            val fact = reviewed.fact
            // Non-medication facts cast to null, so the context check below fails and they are
            // never listed.
            val medication = fact.detail as? FactDetail.Medication
            medication?.context == MedicationContext.UNCLEAR && fact.assertion != Assertion.REFUSED &&
                !(
                    (fact.detail as? FactDetail.Medication)?.let {
                        // A bare present reference (no dose, route or count) is dropped only when
                        // another fact with the same label, compared by identity so it never
                        // matches itself, is a medication with clear context or any of dose, route
                        // or count.
                        it.reference && it.dose == null && it.route == null &&
                            it.count == null && fact.assertion == Assertion.PRESENT &&
                            facts.any { other -> other !== reviewed &&
                                other.fact.label == reviewed.fact.label &&
                                ((other.fact.detail as? FactDetail.Medication)?.let { resolved ->
                                    resolved.context != MedicationContext.UNCLEAR || resolved.dose != null ||
                                        resolved.route != null || resolved.count != null
                                } ?: false)
                            }
                        } ?: false
                    )
            }
}
