/*
 * Turns one vital-sign reading into text in two registers. compact builds tight tokens such as "BP
 * 90/P" or "T 37C", and describe builds labelled phrases that spell out any missing unit, device
 * or total as "not documented". Both branch over every kind of VitalValue. They share
 * formatNumber, gcsTotal and gcsComponents, so decimals and GCS parts print the same way in either
 * form. The extension functions only forward to the plain ones.
 */
@file:JvmName("VitalFormatter")

package app.gula.engine.vitals

/* How readings are written: compact for charts and keys, describe for people. */

/** [compact] as an extension. */
@JvmName("compactOf")
fun VitalValue.compact() = compact(this)

/**
 * The when has no else branch, so each VitalValue kind needs its own case. A blood pressure
 * without a diastolic prints "P" in its place, so systolic 90 gives "BP 90/P".
 */
fun compact(value: VitalValue) = when (value) {
    is VitalValue.BloodPressure -> "BP ${value.systolic}/${value.diastolic ?: "P"}" + value.site.let { s ->
        if (s != null) " ($s)" else ""
    }

    is VitalValue.HeartRate -> listOf("HR ${value.perMinute}").plus(value.qualities.map { q -> q.word }).joinToString(" ")
    is VitalValue.RespiratoryRate -> listOf("RR ${value.perMinute}").plus(value.qualities.map { q -> q.word })
        .joinToString(" ")

    is VitalValue.Spo2 -> "SpO2 ${value.percent}" + when (val o = value.oxygen) {
        // With no oxygen condition nothing is appended. With supplemental oxygen, flow and device
        // are each optional, so 2.0 L/min with no device gives " O2(2L)" and neither gives "
        // O2()".
        null -> ""
        OxygenCondition.RoomAir -> " RA"
        is OxygenCondition.Supplemental -> " O2(" + listOfNotNull(
            o.flowLitersPerMinute?.let { it.formatNumber() + "L" },
            o.device?.abbreviation
        ).joinToString(" ") + ")"
    }

    is VitalValue.BloodGlucose -> "BGL " + when (value.meterReading) {
        // A HI or LO meter reading replaces the number entirely, so the numeric value is not read
        // in these two cases.
        MeterReading.HI -> "HI"
        MeterReading.LO -> "LO"
        // Without a HI or LO meter reading, the numeric value must be present.
        null -> value.value!!.formatNumber() + (value.unit?.let { " ${it.symbol}" } ?: "")
    }

    is VitalValue.Temperature -> "T ${value.value.formatNumber()}" + when (value.unit) {
        // The unit letter follows the number with no space, so 37.0 Celsius gives "T 37C". A null
        // unit leaves the bare number.
        TemperatureUnit.FAHRENHEIT -> "F"
        TemperatureUnit.CELSIUS -> "C"
        null -> ""
    }

    is VitalValue.Pain -> "PAIN ${value.score}/10" + value.site.let { s -> if (s != null) " ($s)" else "" }
    is VitalValue.Gcs -> listOfNotNull(
        "GCS",
        if (value.total != null) gcsTotal(value) else null,
        if (value.eye == null && value.verbal == null && value.motor == null && !value.hasNotTestable) null
        else "(${gcsComponents(value)})"
    ).joinToString(" ")
}

// Whole numbers print without a trailing ".0".
internal fun Double.formatNumber(): String =
    if (this % 1.0 == 0.0) toLong().toString() else toString()

fun describe(value: VitalValue) = when (value) {
    is VitalValue.BloodPressure -> (value.diastolic?.let { d ->
        "Blood pressure: ${value.systolic}/${d.toInt()} mmHg"
    } ?: "Blood pressure: ${value.systolic} mmHg systolic by palpation") +
        (value.site?.let { " ($it)" } ?: "")

    is VitalValue.HeartRate -> "Heart rate: ${value.perMinute}/min" +
        value.qualities.takeIf { it.isNotEmpty() }?.joinToString(", ", prefix = ", ") { it.word }.orEmpty()

    is VitalValue.RespiratoryRate -> "Respiratory rate: ${value.perMinute}/min" +
        value.qualities.takeIf { it.isNotEmpty() }?.joinToString(", ", prefix = ", ") { it.word }.orEmpty()

    is VitalValue.Spo2 -> "SpO\u2082: ${value.percent}% " + when (val o = value.oxygen) {
        // Unlike compact, each missing part is written out. For example, 2.0 L/min with no device
        // gives "SpO₂: 94% on oxygen, 2 L/min, device not documented".
        null -> "(room air or oxygen not documented)"
        OxygenCondition.RoomAir -> "on room air"
        is OxygenCondition.Supplemental -> "on oxygen, " + listOf(
            o.flowLitersPerMinute?.let { "${it.formatNumber()} L/min" } ?: "flow rate not documented",
            o.device?.displayName ?: "device not documented"
        ).joinToString(", ")
    }

    is VitalValue.BloodGlucose -> "Blood glucose: " + when (value.meterReading) {
        // Any reading other than HI or LO falls to the numeric branch, which requires a non-null
        // value.
        MeterReading.HI -> "meter read HI"
        MeterReading.LO -> "meter read LO"
        else -> value.value!!.formatNumber() +
            (value.unit?.let { " ${it.symbol}" } ?: " (unit not documented)")
    }

    is VitalValue.Temperature ->
        "Temperature: ${value.value.formatNumber()}" +
            (value.unit?.let { " ${it.symbol}" } ?: " (unit not documented)")

    is VitalValue.Pain ->
        "Pain: ${value.score}/10" + (value.site?.let { " ($it)" } ?: "")

    is VitalValue.Gcs -> "GCS: " + when {
        // The total is followed by its components in parentheses when any are known, e.g. "15 (4E
        // 5V 6M)". A tube total prints as "8T".
        value.total != null && (value.eye != null || value.verbal != null ||
            value.motor != null || value.hasNotTestable) ->
            "${gcsTotal(value)} (${gcsComponents(value)})"

        // A total with no known components prints on its own, with no parentheses.
        value.total != null -> gcsTotal(value)
        // A not-testable component rules out a total, so the reason is stated instead.
        value.hasNotTestable -> "${gcsComponents(value)} (no total: a component was not testable)"
        else -> "${gcsComponents(value)} (total not documented)"
    }
}

// A case-insensitive flag also turns on Unicode-aware case folding.

/** [gcsComponents] as an extension. */
@JvmName("gcsComponentsOf")
fun VitalValue.Gcs.gcsComponents() = gcsComponents(this)

/**
 * Each of eye, verbal and motor adds at most one token, and a not-testable flag wins over a score.
 * Eye 4, verbal intubated and motor 6 give "4E VT 6M". No known parts give an empty string.
 */
fun gcsComponents(gcs: VitalValue.Gcs) = buildList {
    when {
        gcs.eyeNotTestable -> add("ENT")
        gcs.eye != null -> add("${gcs.eye}E")
    }
    when {
        // Intubated takes precedence over not-testable and over a verbal score.
        gcs.verbalIntubated -> add("VT")
        gcs.verbalNotTestable -> add("VNT")
        gcs.verbal != null -> add("${gcs.verbal}V")
    }
    when {
        gcs.motorNotTestable -> add("MNT")
        gcs.motor != null -> add("${gcs.motor}M")
    }
}.joinToString(" ")

/**
 * Both callers reach this only when total is non-null. The T suffix depends solely on totalTube.
 */
fun gcsTotal(gcs: VitalValue.Gcs) = "${gcs.total}" + (if (gcs.totalTube) "T" else "")
