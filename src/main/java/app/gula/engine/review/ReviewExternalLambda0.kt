package app.gula.engine.review

import app.gula.engine.model.AmbiguityQuestion
import app.gula.engine.model.Assertion
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext
import app.gula.engine.contracts.ExpectedPriority
import app.gula.engine.review.MissingInfo.Context
import app.gula.engine.scenarios.SkillCount
import app.gula.engine.vitals.VitalType

import java.util.regex.Pattern

/** Ordinal 0: dedupe key of an ambiguity question. */
internal val QUESTION_KEY: (AmbiguityQuestion) -> String = { q -> "q:${q.term.lowercase()}" }

/** Ordinal 1: symptoms were noted but no time of onset was documented. */
internal val TIME_NOT_ASKED: (Context) -> Boolean = { c ->
    val pain = c.symptoms.isNotEmpty() && !c.entry("opqrst.time")
    val noOnset = c.facts.none { it.fact.category == FactCategory.PAIN_DETAIL && it.fact.label == "time" } &&
        c.symptoms.none {
            // A duration cue counts only after whitespace: " x 2", " x~3", " for ", " since ", "
            // that started" or " that began". For example "chest pain x 2 days" matches, but a
            // symptom that begins with "since" does not. Matching is case-sensitive, so " For " is
            // missed.
            Pattern.compile("\\s(?:x\\s*~?\\d|for\\s|since\\s|that\\s+start|that\\s+began)").matcher(it).find()
        } &&
        !MissingInfo.ONSET_IN_NOTES.containsMatchIn(c.notes)
    pain && noOnset
}

/** Ordinal 4: home medications were not documented. */
internal val MEDS_NOT_ASKED: (Context) -> Boolean = { c -> !c.entry("sample.medications") && !c.facts.isEmpty() && !c.has(FactCategory.MEDICATION, HOME_MEDICATION) }

/** Ordinal 5: status recorded for an unanswered medication question. */
internal val MEDS_ANSWER: (MissingAnswer) -> MissingInfo.Status? = { a -> when (a) {
                    // This follows the allergy mapping, under the MEDICATION category and the
                    // "medications" label.
                    MissingAnswer.NOT_OBTAINED -> MissingInfo.status(FactCategory.MEDICATION, "medications", Assertion.UNABLE_TO_OBTAIN)
                    MissingAnswer.UNKNOWN -> MissingInfo.status(FactCategory.MEDICATION, "medications", Assertion.UNKNOWN)
                    else -> null
                } }

/** Ordinal 6: medical history was not documented. */
internal val HIST_NOT_ASKED: (Context) -> Boolean = { c ->
    !c.has(FactCategory.HISTORY) && !c.entry("sample.history") && !c.facts.isEmpty()
}

/** Ordinal 7: fact describes the kind of onset. */
internal val PAIN_ONSET: (ClinicalFact) -> Boolean = { f ->
    f.label == "onset" && ((f.detail as? FactDetail.Note)?.text in setOf("sudden", "gradual", "abrupt"))
}

/** Ordinal 8: skin finding. */
internal val SKIN_FINDING: (ClinicalFact) -> Boolean = { f -> f.label.startsWith("skin") || f.label == "diaphoresis" }

/** Ordinal 9: lung sound finding. */
internal val LUNG_FINDING: (ClinicalFact) -> Boolean = { f ->
    f.label.contains("lung sounds") || f.label in setOf("wheezing", "crackles", "rhonchi", "stridor")
}

/** Ordinal 10: medication list entry or a medication taken at home or before arrival. */
internal val HOME_MEDICATION: (ClinicalFact) -> Boolean = { f ->
    f.label == "medications" ||
        (f.detail as? FactDetail.Medication)?.context.let {
            // The plain let, not ?.let, also runs on null. A detail that is not a medication gives
            // null, which equals neither context, so the check yields false rather than a nullable
            // Boolean.
            it == MedicationContext.HOME || it == MedicationContext.TAKEN_BEFORE_ARRIVAL
        }
}

/** Ordinal 11: status recorded when the time of onset is unknown. */
internal val TIME_UNKNOWN: (MissingAnswer) -> MissingInfo.Status? = { a -> when (a) {
                    // Only UNKNOWN is recorded for the onset time. NOT_OBTAINED and every other
                    // answer give null.
                    MissingAnswer.UNKNOWN -> MissingInfo.status(FactCategory.PAIN_DETAIL, "time", Assertion.UNKNOWN)
                    else -> null
                } }

/** Ordinal 12: symptoms were noted but the kind of onset was not documented. */
internal val ONSET_NOT_ASKED: (Context) -> Boolean = { c ->
    val pain = c.symptoms.isNotEmpty()
    val noOnset = !c.entry("opqrst.onset") && !c.has(FactCategory.PAIN_DETAIL, PAIN_ONSET) &&
        !MissingInfo.ONSET_KIND_IN_NOTES.containsMatchIn(c.notes)
    pain && noOnset
}

/** Ordinal 13: onset status for a sudden or gradual answer. */
internal val ONSET_QUALITY: (MissingAnswer) -> MissingInfo.Status? = { a ->
                val word = when (a) {
                    // Each word produced here is one that PAIN_ONSET accepts. PAIN_ONSET also
                    // accepts "abrupt", but no answer produces it.
                    MissingAnswer.SUDDEN -> "sudden"
                    MissingAnswer.GRADUAL -> "gradual"
                    else -> null
                }
                word?.let { MissingInfo.Status(FactCategory.PAIN_DETAIL, "onset", Assertion.PRESENT, it) }
            }

/** Ordinal 14: pain was reported but its severity was not assessed. */
internal val PAIN_SEVERITY: (Context) -> Boolean = { c ->
    val pain = c.symptoms.any { it.contains("pain") } || c.chestPain
    val assessed = c.entry("opqrst.severity") || c.vitalStatus("pain score") ||
        c.vitalSets.any { set -> set.measurements.any { it.value.type == VitalType.PAIN } }
    pain && !assessed
}

/** Ordinal 15: status recorded when no pain score was obtained. */
internal val PAIN_SCORE_ANSWER: (MissingAnswer) -> MissingInfo.Status? = { a -> when (a) {
                    // Only NOT_OBTAINED records a status. Any other answer, REFUSED included,
                    // records nothing.
                    MissingAnswer.NOT_OBTAINED -> MissingInfo.status(FactCategory.VITAL_SIGN, "pain score", Assertion.NOT_ASSESSED)
                    else -> null
                } }

/** Ordinal 16: altered or neurological presentation without a blood glucose. */
internal val GLUCOSE_NEEDED: (Context) -> Boolean = { c ->
    val altered = c.alteredOrNeuro
    val have = c.vitalStatus("blood glucose") ||
        c.vitalSets.any { s -> s.measurements.any { it.value.type == VitalType.BLOOD_GLUCOSE } }
    altered && !have
}

/** Ordinal 17: status recorded for a missing blood glucose. */
internal val GLUCOSE_TAKE: (MissingAnswer) -> MissingInfo.Status? = { a -> when (a) {
                    MissingAnswer.NOT_OBTAINED -> MissingInfo.status(FactCategory.VITAL_SIGN, "blood glucose", Assertion.NOT_ASSESSED)
                    // A refused glucose is recorded as REFUSED. Not obtained becomes NOT_ASSESSED
                    // here, not UNABLE_TO_OBTAIN as it does for allergies and medications.
                    MissingAnswer.REFUSED -> MissingInfo.status(FactCategory.VITAL_SIGN, "blood glucose", Assertion.REFUSED)
                    else -> null
                } }

/** Ordinal 18: answer that records nothing. */
internal val GAP_CONFIRM: (MissingAnswer) -> MissingInfo.Status? = { _ -> null }

/** Ordinal 19: match is a filler word. */
internal val IS_FILLER: (MatchResult) -> Boolean = { m -> NoteCoverage.FILLER.contains(m.value.lowercase()) }

/** Ordinal 20: range of a match. */
internal val MATCH_RANGE: (MatchResult) -> IntRange = { it.range }

/** Ordinal 21: start offset of a fact. */
internal val FACT_START: (ClinicalFact) -> Int = { it.span.start }

/** Ordinal 22: category order of a fact. */
internal val FACT_CATEGORY_ORDINAL: (ClinicalFact) -> Int = { it.category.ordinal }

/** Ordinal 23: order of an expected priority. */
internal val PRIORITY_ORDER: (IndexedValue<ExpectedPriority>) -> Int = { iv -> iv.value.order }

/** Ordinal 24: original position of an expected priority. */
internal val PRIORITY_INDEX: (IndexedValue<ExpectedPriority>) -> Int = { iv -> iv.index }

/** Ordinal 25: maps any text to nothing. */
internal val NO_VALUE: (String) -> Any? = { _ -> null }

/** Ordinal 26. */
internal val COV_MANUAL: (SkillCount) -> String = SkillCount::manualId

/** Ordinal 27. */
internal val COV_SKILL: (SkillCount) -> String = SkillCount::stepId

/** Ordinal 28: criterion id, empty when absent. */
internal val COV_CRITERION: (SkillCount) -> String = { it.criterionId ?: "" }

/** Ordinal 29: order of an expected priority. */
internal val PRIORITY_ORDER_AGAIN: (IndexedValue<ExpectedPriority>) -> Int = { iv -> iv.value.order }
