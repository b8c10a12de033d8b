/*
 * Works from a ScriptState whose applied and done maps are keyed by condition-change id. status
 * classifies one change from those maps and the elapsed milliseconds. timeline orders the applied
 * changes, and vitalsNow builds on it to choose the set that shows.
 */
package app.gula.engine.scenarios

import app.gula.engine.contracts.ChangeTrigger
import app.gula.engine.contracts.ChangeTrigger.AfterIntervention
import app.gula.engine.contracts.ChangeTrigger.AfterMinutes
import app.gula.engine.contracts.ChangeTrigger.IfNotDone
import app.gula.engine.contracts.ChangeTrigger.ProctorDiscretion
import app.gula.engine.contracts.ConditionChange
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.VitalsSnapshot
import app.gula.engine.vitals.formatNumber

// The practice run's script: where each condition change stands, the changes applied in order,
// the vitals showing now and next, a trigger in words, and a prepared vitals set's heading and
// line. Moved from kotlin/uuid/UuidKt.kt.

fun status(change: ConditionChange, state: ScriptState, elapsedMillis: Long): ChangeStatus {
    val id = change.id
    // Once a change is in state.applied it reports APPLIED, whatever its trigger.
    if (state.applied.containsKey(id)) return ChangeStatus.APPLIED
    // Minutes are converted to milliseconds before comparing: a 3-minute trigger turns DUE once
    // elapsedMillis reaches 180,000.
    return when (val trigger = change.trigger) {
        is AfterMinutes ->
            if (elapsedMillis >= trigger.minutes * 60_000L) ChangeStatus.DUE else ChangeStatus.WAITING

        is IfNotDone -> {
            val byMinute = trigger.byMinute
            when {
                // This is checked first, so a done intervention averts the change even after its
                // minute has passed.
                state.done.containsKey(id) -> ChangeStatus.AVERTED
                byMinute == null -> ChangeStatus.AVAILABLE
                elapsedMillis >= byMinute * 60_000L -> ChangeStatus.DUE
                else -> ChangeStatus.WAITING
            }
        }

        is AfterIntervention, is ProctorDiscretion -> ChangeStatus.AVAILABLE
    }
}

/**
 * Pairs each applied change with the Long stored for it in state.applied, sorted by that value
 * and, on a tie, by its position in the scenario's list.
 */
fun timeline(record: ScenarioRecord, state: ScriptState) =
    record.conditionChanges.mapNotNull { change ->
        state.applied[change.id]?.let { change to it }
    }.sortedWith(
        compareBy<Pair<ConditionChange, Long>>(
            { it.second },
            { record.conditionChanges.indexOf(it.first) }
        )
    )

fun vitalsNow(record: ScenarioRecord, state: ScriptState, minute: Long): VitalsNow {
    val events = timeline(record, state)
    // The latest applied change that carries vitals wins over every scheduled set; changes without
    // vitals are skipped.
    val latestChange = events.lastOrNull { it.first.vitals != null }?.first
    if (latestChange != null) {
        return VitalsNow(
            latestChange.vitals,
            "after change ${latestChange.id}",
            null
        )
    }
    // Without starting vitals, all three fields come back null.
    val initial = ScenarioValidator.initialVitals(record)
        ?: return VitalsNow(null, null, null)
    val scheduled = record.vitals.filter { it.atMinute != null }.sortedBy { it.atMinute }
    // A set shows once atMinute × 60,000 is at most minute: with sets at 5 and 10, minute 400,000
    // shows the 5-minute set.
    val showing = scheduled.lastOrNull { (it.atMinute ?: 0) * 60_000L <= minute } ?: initial
    val reason =
        if (showing == initial) "the starting set"
        else "its minute has come; it holds until a condition change is applied"
    // Here that is the 10-minute set; it is null when no later set remains.
    val next = scheduled.firstOrNull { (it.atMinute ?: 0) * 60_000L > minute && it != showing }
    return VitalsNow(showing, reason, next)
}

/**
 * For example, IfNotDone with byMinute 5 reads "If not done by 5 min: " and then the intervention.
 */
fun describe(trigger: ChangeTrigger) = when (trigger) {
    is AfterMinutes -> "At ${trigger.minutes} min"
    is AfterIntervention -> "When the student: ${trigger.intervention}"
    is IfNotDone ->
        "If not done" + (trigger.byMinute?.let { " by $it min" } ?: "") + ": ${trigger.intervention}"
    is ProctorDiscretion -> "Proctor's choice: ${trigger.note}"
}

fun heading(snapshot: VitalsSnapshot): String =
    snapshot.label.replaceFirstChar { it.uppercase() } +
        (snapshot.atMinute?.let { " (at $it min)" } ?: "")

/**
 * Each present reading adds one label–value pair, in this fixed order. GCS shows as its total with
 * any components, such as "14 (4E 4V 6M)", or as the components alone.
 */
private fun items(s: VitalsSnapshot) = buildList {
    s.systolic?.let {
        // A palpated pressure shows only the systolic, followed by "/P (palpated)".
        add("BP" to if (s.bpByPalpation) "$it/P (palpated)" else "$it/${s.diastolic}")
    }
    s.pulse?.let { add("Pulse" to "$it" + (s.pulseQuality?.let { q -> ", $q" } ?: "")) }
    s.respirations?.let { add("Resp" to "$it" + (s.respiratoryQuality?.let { q -> ", $q" } ?: "")) }
    s.spo2Percent?.let {
        add("SpO2" to "$it%" + (s.spo2Condition?.let { c -> " on $c" } ?: ""))
    }
    s.bloodGlucoseMgDl?.let { add("BGL" to "$it mg/dL") }
    s.bloodGlucoseText?.let { add("BGL" to "meter reads $it") }
    s.temperatureF?.let { add("Temp" to "${it.formatNumber()} °F") }
    s.skin?.let { add("Skin" to it) }
    s.pupils?.let { add("Pupils" to it) }
    s.lungSounds?.let { add("Lung sounds" to it) }
    s.capillaryRefill?.let { add("Cap refill" to it) }
    s.painScale?.let { add("Pain" to "$it/10") }
    val components =
        listOfNotNull(s.gcsEye?.let { "${it}E" }, s.gcsVerbal?.let { "${it}V" }, s.gcsMotor?.let { "${it}M" })
    (s.gcsTotal?.let { t -> if (components.isEmpty()) t.toString() else "$t (" + components.joinToString(" ") + ")" }
        ?: components.takeIf { it.isNotEmpty() }?.joinToString(" "))
        ?.let { add("GCS" to it) }
}

/**
 * The pairs come out as "Pulse: 88 · Resp: 16"; a snapshot with no readings reads "none prepared".
 */
fun line(snapshot: VitalsSnapshot) =
    items(snapshot).joinToString(" · ") { (label, value) -> "$label: $value" }
        .ifEmpty { "none prepared" }
