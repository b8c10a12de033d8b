/*
 * Provides numbered lambdas that MissingInfo's rules pick by number. Given a Context, cases 0, 9,
 * 10, 12, 14, 16, 18, 20, 21 and 24 to 28 report whether a documentation gap exists; given a
 * MissingAnswer, cases 11, 13, 15, 17, 19, 22, 23 and the else branch return the Status to record
 * or null. The returned function takes Any? and casts the argument to the type its case expects,
 * so each number must be paired with the right argument type or the call throws
 * ClassCastException. Cases 3 to 8 instead read a narrative sentence, a regex match or a reviewed
 * fact.
 */
package app.gula.engine.review

import app.gula.engine.model.Assertion
import app.gula.engine.model.FactCategory
import app.gula.engine.privacy.IdentifierScreener

/**
 * Each call builds a fresh lambda that runs this when on classId; any number without its own case
 * falls to else and is treated as a MissingAnswer mapper.
 */
internal fun MissingInfoFunction(classId: Byte): (Any?) -> Any? = { it: Any? -> when (classId.toInt()) {
    // Asks only when something is documented (facts or vital sets) but there is no CC fact, no CC
    // entry and no present symptom.
    0 -> { val c = (it as MissingInfo.Context)
        !c.has(FactCategory.CHIEF_COMPLAINT) && !c.entry(CHIEF_COMPLAINT_ENTRY) &&
            c.symptoms.isEmpty() && (c.facts.isNotEmpty() || c.vitalSets.isNotEmpty()) }
    3 -> { val s = it as app.gula.engine.ichart.NarrativeSentence
        s.text }
    // Splits the first capture group into lowercase words; the match is accepted only if at least
    // one word remains and none of them is in IdentifierScreener's addressFalsePositiveWords.
    4 -> { val w = (it as MatchResult).groupValues[1].trim().lowercase().split(Regex("\\s+")).filter { t -> t.isNotEmpty() }
        w.isNotEmpty() && w.none { x -> x in IdentifierScreener.addressFalsePositiveWords } }
    5 -> { it as MatchResult; true }
    6 -> (it as ReviewedFact).fact.label
    7 -> (it as ReviewedFact).fact.label
    8 -> (it as ReviewedFact).fact.label
    9 -> { val c = it as MissingInfo.Context
        // Comparing to false negates has; a 12-lead recorded as either a TREATMENT or a VITAL_SIGN
        // fact clears the gap.
        c.chestPain && c.has(FactCategory.TREATMENT) { f -> f.label == "12-lead ECG" } == false &&
            !c.vitalStatus("12-lead ECG") }
    10 -> { val c = it as MissingInfo.Context
        c.vitalSets.isEmpty() && !c.enteredRows && !c.vitalStatus("vital signs") && c.facts.isNotEmpty() }
    11 -> { val answer = it as MissingAnswer; when (answer) {
        MissingAnswer.NOT_OBTAINED -> MissingInfo.status(FactCategory.VITAL_SIGN, "12-lead ECG", Assertion.NOT_ASSESSED)
        MissingAnswer.REFUSED -> MissingInfo.status(FactCategory.VITAL_SIGN, "12-lead ECG", Assertion.REFUSED)
        else -> null } }
    12 -> { val c = it as MissingInfo.Context
        // Exactly one parsed set is required: zero sets is left to the vitals rule, and two or
        // more already show a reassessment.
        c.treated && c.vitalSets.size == 1 && !c.enteredRows && !c.vitalStatus("repeat vital signs") }
    13 -> { val answer = it as MissingAnswer
        if (answer == MissingAnswer.NOT_OBTAINED) MissingInfo.status(FactCategory.VITAL_SIGN, "repeat vital signs", Assertion.NOT_ASSESSED) else null }
    14 -> { val c = it as MissingInfo.Context
        c.respiratory && !c.has(FactCategory.FINDING) { f -> f.label.contains("lung") } }
    15 -> { val answer = it as MissingAnswer
        if (answer == MissingAnswer.NOT_ASSESSED) MissingInfo.status(FactCategory.FINDING, "lung sounds", Assertion.NOT_ASSESSED) else null }
    16 -> { val c = it as MissingInfo.Context
        c.facts.isNotEmpty() && !c.treatedOrNot && !c.entry(TREATMENTS_ENTRY) }
    17 -> { val answer = it as MissingAnswer
        if (answer == MissingAnswer.NONE_GIVEN) MissingInfo.status(FactCategory.TREATMENT, "treatment", Assertion.DENIED) else null }
    18 -> { val c = it as MissingInfo.Context
        c.facts.isNotEmpty() && c.facts.none { f -> f.fact.category == FactCategory.INCIDENT && f.fact.label == "dispatch" } &&
            !c.entry(DISPATCH_REASON_ENTRY) }
    19 -> { val answer = it as MissingAnswer; when (answer) {
        MissingAnswer.NOT_OBTAINED -> MissingInfo.status(FactCategory.HISTORY, "medical history", Assertion.UNABLE_TO_OBTAIN)
        MissingAnswer.UNKNOWN -> MissingInfo.status(FactCategory.HISTORY, "medical history", Assertion.UNKNOWN)
        else -> null } }
    20 -> { val c = it as MissingInfo.Context
        c.facts.isNotEmpty() && !c.has(FactCategory.TRANSPORT) &&
            c.entries.keys.none { k -> k.startsWith("transport.") && c.entry(k) } }
    21 -> { val c = it as MissingInfo.Context
        c.facts.isNotEmpty() && !c.facts.any { f -> f.fact.category == FactCategory.FINDING && f.fact.label.contains("pupil") } &&
            !"(?i)pupils?|perrl".toRegex().containsMatchIn(c.notes) }
    22 -> { val answer = it as MissingAnswer; when (answer) {
        MissingAnswer.NOT_OBTAINED -> MissingInfo.status(FactCategory.VITAL_SIGN, "vital signs", Assertion.NOT_ASSESSED)
        MissingAnswer.REFUSED -> MissingInfo.status(FactCategory.VITAL_SIGN, "vital signs", Assertion.REFUSED)
        else -> null } }
    23 -> { val answer = it as MissingAnswer
        if (answer == MissingAnswer.NOT_ASSESSED) MissingInfo.status(FactCategory.FINDING, "pupils", Assertion.NOT_ASSESSED) else null }
    24 -> { val c = it as MissingInfo.Context
        c.facts.isNotEmpty() && !c.has(FactCategory.FINDING) { f -> f.label.startsWith("skin") } }
    25 -> { val answer = it as MissingAnswer
        if (answer == MissingAnswer.NOT_ASSESSED) MissingInfo.status(FactCategory.FINDING, "skin signs", Assertion.NOT_ASSESSED) else null }
    26 -> { val c = it as MissingInfo.Context
        c.facts.isNotEmpty() && !c.entry(INTAKE_ENTRY) &&
            !"(?i)last\\s+(?:oral\\s+intake|po|ate|meal|drink)|\\bloi\\b|\\bate\\s".toRegex().containsMatchIn(c.notes) }
    27 -> { val c = it as MissingInfo.Context
        c.facts.isNotEmpty() && !c.entry(EVENTS_ENTRY) &&
            !"(?i)events?\\s+(?:leading|prior)|was\\s+\\w+ing\\b[^.;\\n]{0,30}\\bwhen|while\\s+\\w+ing|started\\s+(?:while|after|when)"
                .toRegex().containsMatchIn(c.notes) }
    28 -> { val c = (it as MissingInfo.Context)
        // GCS, a "mental status" finding, a MENTAL_STATUS fact or either form entry each clears
        // the gap.
        !c.has(FactCategory.MENTAL_STATUS) && !c.hasGcs &&
            !c.has(FactCategory.FINDING) { f -> f.label == "mental status" } &&
            c.facts.isNotEmpty() && !c.entry(MENTAL_STATUS_ENTRY) && !c.entry(ORIENTED_ENTRY) }
    else -> { val answer = it as MissingAnswer
        // Reached by number 29 from the mental-status rule; SKIP records nothing.
        if (answer == MissingAnswer.NOT_ASSESSED) MissingInfo.status(FactCategory.FINDING, "mental status", Assertion.NOT_ASSESSED) else null }
} }
