package app.gula.engine.structured

import app.gula.engine.vitals.compact
import app.gula.engine.vitals.gcsComponents
import app.gula.engine.model.TextSource
import app.gula.engine.vitals.VitalSet
import app.gula.engine.vitals.VitalSignParser

/** The vitals grid of the structured notes: its cells, rows and their check against the notes. */
object StructuredVitals {

/** Matches a vitals cell key and captures its row number. */
@JvmField
val rowKey = Regex("""^vitals\.(\d+)\.""")

/** The cell key for one vitals column. */
internal fun cellKey(rowIndex: Int, column: VitalColumn): String =
    "vitals.$rowIndex.${column.name.lowercase()}"

/** Check one row of the vitals grid and compare it with the notes. */
internal fun check(
    cells: Map<VitalColumn, String>,
    notesRows: List<VitalSet>,
): VitalRowCheck {
    // The same canonical prose the notes use, so the same parser reads it.
    val fragments = buildList {
        cellText(cells, VitalColumn.BP)?.let { add("BP $it") }
        cellText(cells, VitalColumn.HR)?.let { add("HR $it") }
        cellText(cells, VitalColumn.RR)?.let { add("RR $it") }
        // The O2 cell is only read alongside SpO2; an O2 value with no SpO2 is dropped.
        cellText(cells, VitalColumn.SPO2)?.let { spo2 ->
            val o2 = cellText(cells, VitalColumn.O2)
            add(
                when {
                    o2 == null -> "SpO2 $spo2"
                    // RA, r/a or room air, in any case, becomes the RA suffix rather than "on room
                    // air".
                    o2.matches(Regex("^(?:ra|r/a|room\\s+air)$", RegexOption.IGNORE_CASE)) -> "SpO2 $spo2 RA"
                    else -> "SpO2 $spo2 on $o2"
                },
            )
        }
        cellText(cells, VitalColumn.BGL)?.let { add("BGL $it") }
        cellText(cells, VitalColumn.TEMP)?.let { add("temp $it") }
        cellText(cells, VitalColumn.PAIN)?.let { add("pain $it") }
        cellText(cells, VitalColumn.GCS)?.let { add("GCS $it") }
    }.joinToString(", ")

    val reading = VitalSignParser.parse(fragments, TextSource.NOTES)
    val time = parseTime(cells[VitalColumn.TIME])
    // Only the first parsed set is compared; when nothing parses, there is no comparison.
    val set = reading.sets.firstOrNull() ?: return VitalRowCheck(reading, time, null)
    val measurements = set.measurements

    // Same time first: that is the same observation recorded twice.
    val sameTime = time?.let { key ->
        notesRows.firstOrNull { it.time?.takeIf { t -> t.hour == key.first && t.minute == key.second } != null }
    }
    if (sameTime != null) {
        // Only types recorded on both sides are compared; a type missing from either side never
        // counts as a disagreement.
        val disagreements = measurements.mapNotNull { measurement ->
            val counterpart = sameTime.measurements.firstOrNull { it.value.type == measurement.value.type } ?: return@mapNotNull null
            val here = compact(measurement.value)
            val there = compact(counterpart.value)
            if (there == here) null else "$there in the notes, $here here"
        }
        return VitalRowCheck(
            reading,
            time,
            if (disagreements.isEmpty()) {
                RowComparison.Duplicate(sameTime.index)
            } else {
                RowComparison.Conflicting(disagreements, sameTime.index)
            },
        )
    }

    // Otherwise: identical readings are the same observation too.
    val noTime = notesRows.firstOrNull { row ->
        row.measurements.map { compact(it.value) }.toSet() == measurements.map { compact(it.value) }.toSet()
    }
    // Untimed matches need the same set of compact values, with order and repeats ignored. They
    // can only be duplicates, never conflicts.
    return VitalRowCheck(
        reading,
        time,
        noTime?.let { RowComparison.Duplicate(it.index) },
    )
}

/** `H:MM` or `HH:MM`, colon optional, as hour and minute; null when the cell is not one. */
internal fun parseTime(text: String?): Pair<Int, Int>? {
    // The colon is optional: "930" and "0930" both read as 9:30.
    val match = Regex("""^\s*(\d{1,2}):?(\d{2})\s*$""").find(text ?: return null) ?: return null
    val hour = match.groupValues[1].toInt()
    val minute = match.groupValues[2].toInt()
    // Out-of-range values such as "2460" give null rather than wrapping.
    return if (hour in 0..23 && minute in 0..59) hour to minute else null
}

/** Every typed vitals row, in row order, as its own cells. */
internal fun rows(cells: Map<String, String>): List<Pair<Int, Map<VitalColumn, String>>> =
    cells.keys
        .mapNotNull { key -> rowKey.find(key)?.groupValues?.get(1)?.toIntOrNull() }
        .distinct()
        .sorted()
        .map { row ->
            row to VitalColumn.entries.mapNotNull { column ->
                cells[cellKey(row, column)]?.let { column to it }
            }.toMap()
        }

/**
 * Whitespace-only cells count as empty.
 */
private fun cellText(
    cells: Map<VitalColumn, String>,
    column: VitalColumn,
): String? = cells[column]?.trim()?.takeIf { it.isNotEmpty() }
}
