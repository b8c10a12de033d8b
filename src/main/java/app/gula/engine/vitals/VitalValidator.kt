/*
 * Walks each vitals set and each measurement in it, picks a fixed group of range and consistency
 * rules by the kind of reading, and appends a VitalIssue for every rule that fires, tagged with
 * the set's index and the measurement's span. Within a kind, the value checks sit in one when, so
 * a reading gets at most one value issue, tested in a fixed order. The set-start notice and the
 * oxygen-detail notice are separate and can come on top. The input is only read, and issues come
 * back in set order, then measurement order.
 */
package app.gula.engine.vitals

import app.gula.engine.vitals.IssueSeverity.CHECK
import app.gula.engine.vitals.IssueSeverity.INFO
import app.gula.engine.vitals.IssueSeverity.LIKELY_ERROR
import app.gula.engine.vitals.VitalIssueCode.*

/**
 * Checks each set's readings: values no patient can have, values worth a second look, reversed
 * pressures, GCS totals, units and oxygen details. Nothing is changed, only reported.
 */
object VitalValidator {
    // Appended to every LIKELY_ERROR message. Each of those messages already ends in a full stop,
    // so the leading space starts a new sentence.
    private const val KEPT = " Gula has not changed it."

    // An empty list of sets gives an empty list. A set with no measurements adds nothing, not even
    // the inferred-start notice, because firstOrNull is then null.
    fun validate(sets: List<VitalSet>): List<VitalIssue> = buildList {
        for (set in sets) {
            // This local overload takes four parameters, so the one-argument add inside it still
            // reaches the list's own add. It fills in the current set's index and the
            // measurement's span.
            fun add(code: VitalIssueCode, severity: IssueSeverity, message: String, m: VitalMeasurement) =
                add(VitalIssue(code, severity, message, set.index, m.span))
            // Only a set whose boundary was inferred from a repeated reading gets this notice. It
            // is pinned to the set's first measurement and names that reading's type, lowercased.
            if (set.boundary == SetBoundary.INFERRED_REPEAT) set.measurements.firstOrNull()?.let {
                add(NEW_SET_INFERRED, INFO, "A second ${it.value.type.displayName.lowercase()} reading starts a new set.", it)
            }
            for (m in set.measurements) when (val v = m.value) {
                is VitalValue.BloodPressure -> {
                    // A missing diastolic is shown as P, e.g. "Blood pressure 90/P".
                    val bp = "Blood pressure ${v.systolic}/${v.diastolic ?: "P"}"
                    when {
                        // Branch order decides the report: 310/80 is only impossible, 120/130 is
                        // only reversed and 60/40 is only unusual. With no diastolic, the reversed
                        // test is skipped.
                        v.systolic !in 30..300 || (v.diastolic != null && v.diastolic !in 10..250) ->
                            add(IMPOSSIBLE_VALUE, LIKELY_ERROR, "$bp is not possible.$KEPT", m)
                        v.diastolic != null && v.diastolic >= v.systolic ->
                            add(REVERSED_BLOOD_PRESSURE, LIKELY_ERROR, "$bp: the diastolic is not below the systolic.$KEPT", m)
                        v.systolic < 70 || v.systolic > 220 -> add(UNUSUAL_VALUE, CHECK, "$bp is unusual; check it.", m)
                    }
                }
                is VitalValue.HeartRate -> when {
                    // Heart rate over 300 is only reported as impossible. Otherwise a value
                    // outside 40 to 180, e.g. 35, is flagged for checking.
                    v.perMinute > 300 -> add(IMPOSSIBLE_VALUE, LIKELY_ERROR, "Heart rate ${v.perMinute} is not possible.$KEPT", m)
                    v.perMinute < 40 || v.perMinute > 180 -> add(UNUSUAL_VALUE, CHECK, "Heart rate ${v.perMinute} is unusual; check it.", m)
                }
                is VitalValue.RespiratoryRate -> when {
                    // Same shape as heart rate. Over 80 is impossible, and otherwise a value
                    // outside 8 to 40, e.g. 6 or 45, is unusual.
                    v.perMinute > 80 -> add(IMPOSSIBLE_VALUE, LIKELY_ERROR, "Respiratory rate ${v.perMinute} is not possible.$KEPT", m)
                    v.perMinute < 8 || v.perMinute > 40 -> add(UNUSUAL_VALUE, CHECK, "Respiratory rate ${v.perMinute} is unusual; check it.", m)
                }
                is VitalValue.Spo2 -> {
                    when {
                        // Only values over 100 are impossible. So 69 is flagged as unusual, and 70
                        // is not.
                        v.percent > 100 -> add(IMPOSSIBLE_VALUE, LIKELY_ERROR, "SpO\u2082 ${v.percent}% is not possible.$KEPT", m)
                        v.percent < 70 -> add(UNUSUAL_VALUE, CHECK, "SpO\u2082 ${v.percent}% is unusual; check it.", m)
                    }
                    // The oxygen check sits outside the when above. For example, 65% on
                    // supplemental oxygen with no flow gives both an unusual-value issue and this
                    // notice.
                    val o = v.oxygen
                    if (o is OxygenCondition.Supplemental && (o.flowLitersPerMinute == null || o.device == null)) {
                        add(OXYGEN_DETAILS_INCOMPLETE, INFO, "Say the oxygen's flow and device.", m)
                    }
                }
                is VitalValue.BloodGlucose -> {
                    // A glucose reading with no number is skipped. Here continue moves on to the
                    // next measurement of the same set.
                    val value = v.value ?: continue
                    when (v.unit) {
                        // An mg/dL value under 10, e.g. 6.5, looks like a mmol/L figure. An mmol/L
                        // value over 50, e.g. 110, looks like mg/dL.
                        GlucoseUnit.MG_DL -> if (value < 10) add(UNIT_MISMATCH, CHECK, "Blood glucose $value reads as mmol/L, not mg/dL.", m)
                        GlucoseUnit.MMOL_L -> if (value > 50) add(UNIT_MISMATCH, CHECK, "Blood glucose $value reads as mg/dL, not mmol/L.", m)
                        // With no unit, only the extremes are flagged: above 2000 is impossible,
                        // below 35 suggests mmol/L, and anything from 35 to 2000 passes without an
                        // issue.
                        null -> when {
                            value > 2000 -> add(IMPOSSIBLE_VALUE, LIKELY_ERROR, "Blood glucose $value is not possible.$KEPT", m)
                            value < 35 -> add(MISSING_UNIT, CHECK, "Blood glucose $value has no unit; mmol/L?", m)
                        }
                    }
                }
                is VitalValue.Temperature -> when (v.unit) {
                    // The unit test runs first, so 37 °F is reported as a likely Celsius reading
                    // and never as impossible. By contrast, 50 °F passes the first test and is
                    // then reported as impossible.
                    TemperatureUnit.FAHRENHEIT -> when {
                        v.value < 45 -> add(UNIT_MISMATCH, CHECK, "Temperature ${v.value} °F reads as °C.", m)
                        v.value !in 68.0..115.0 -> add(IMPOSSIBLE_VALUE, LIKELY_ERROR, "Temperature ${v.value} °F is not possible.$KEPT", m)
                    }
                    TemperatureUnit.CELSIUS -> when {
                        // Likewise, 98.6 °C is read as a Fahrenheit value, while 50 °C is reported
                        // as impossible.
                        v.value > 60 -> add(UNIT_MISMATCH, CHECK, "Temperature ${v.value} °C reads as °F.", m)
                        v.value !in 20.0..46.0 -> add(IMPOSSIBLE_VALUE, LIKELY_ERROR, "Temperature ${v.value} °C is not possible.$KEPT", m)
                    }
                    // With no unit, the value itself is not range-checked.
                    null -> add(MISSING_UNIT, INFO, "Temperature ${v.value} has no unit.", m)
                }
                is VitalValue.Pain -> if (v.score > 10) {
                    add(IMPOSSIBLE_VALUE, LIKELY_ERROR, "Pain rated ${v.score}/10 is outside the 0\u201310 scale.$KEPT", m)
                }
                is VitalValue.Gcs -> {
                    // Pairs each subscore with its allowed range. A null subscore is not tested.
                    val parts = listOf(v.eye to 1..4, v.verbal to 1..5, v.motor to 1..6)
                    // A total outside 3 to 15, or any subscore outside its range, takes precedence
                    // over the checks below. When the total is null, the replace collapses the
                    // double space, giving e.g. "GCS [5, 5, 7] is not possible."
                    when {
                        (v.total != null && v.total !in 3..15) || parts.any { (s, r) -> s != null && s !in r } ->
                            add(IMPOSSIBLE_VALUE, LIKELY_ERROR, "GCS ${v.total ?: ""} ${listOf(v.eye, v.verbal, v.motor)} is not possible.$KEPT".replace("  ", " "), m)
                        // A total given while some part is not testable is flagged unless
                        // totalTube is set. This branch comes before the sum check, so such a
                        // total is never also summed.
                        v.total != null && v.hasNotTestable && !v.totalTube ->
                            add(GCS_TOTAL_WITH_NOT_TESTABLE, CHECK, "GCS total ${v.total} is given although a part could not be tested.", m)
                        // Runs only when all three parts and the total are present. For example,
                        // E4 V5 M6 with total 14 gives "GCS total 14 is not E4 + V5 + M6 = 15."
                        v.total != null && v.eye != null && v.verbal != null && v.motor != null &&
                            v.eye + v.verbal + v.motor != v.total ->
                            add(GCS_TOTAL_MISMATCH, LIKELY_ERROR, "GCS total ${v.total} is not E${v.eye} + V${v.verbal} + M${v.motor} = ${v.eye + v.verbal + v.motor}.$KEPT", m)
                    }
                }
            }
        }
    }
}
