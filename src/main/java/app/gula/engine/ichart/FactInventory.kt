/*
 * Turns a note into comparable items and matches two such inventories. `of` runs NoteInterpreter
 * over the text and builds one item per vital reading, with the key extended by its set's time,
 * and one per fact, with the key extended by its time and reporter. It also keeps each item's
 * source ranges and the heading ranges; `ofText` keeps only the inventory. `compare` pairs items
 * with equal keys, then pairs the rest with equal subjects as conflicts, and `check` reads another
 * note and compares against it. Matching uses only the key and subject strings, so the formats
 * built here decide what counts as the same.
 */
package app.gula.engine.ichart

import app.gula.engine.NoteInterpreter
import app.gula.engine.compare.TextComparator
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactDetail
import app.gula.engine.model.TextSource
import app.gula.engine.vitals.VitalMeasurement
import app.gula.engine.vitals.VitalValue
import app.gula.engine.vitals.compact
import app.gula.engine.vitals.describe

/**
 * The vitals and facts a text states, as comparable items. Vitals keep duplicates; facts are a set.
 */
data class FactInventory(val vitals: List<InventoryItem>, val facts: Set<InventoryItem>) {
    /**
     * Vitals are concatenated, so repeated readings from both sides all survive; facts are joined
     * as sets.
     */
    operator fun plus(other: FactInventory) = FactInventory(vitals + other.vitals, facts + other.facts)

    /** An inventory with each item's source ranges, the heading ranges and all ranges in one list. */
    data class InventorySources(
        val inventory: FactInventory,
        val ranges: List<Pair<String, List<IntRange>>>,
        val headings: List<IntRange>,
        val used: List<IntRange>,
    )

    companion object {
        @JvmField
        val EMPTY = FactInventory(emptyList(), emptySet())

        /** A reading as an item: its compact form is the key, its type the subject. */
        @JvmStatic
        fun vitalItem(measurement: VitalMeasurement): InventoryItem = vitalItem(measurement.value)

        /** A value as an item: its compact form is the key, its type the subject. */
        @JvmStatic
        fun vitalItem(value: VitalValue): InventoryItem {
            // Two readings with the same compact value give equal keys; readings of one type with
            // different values share only the subject, which `compare` reports as a conflict.
            return InventoryItem("vital|" + compact(value).lowercase(), "vital|" + value.type.name.lowercase(), describe(value))
        }

        /** A fact as an item: what was said of it is part of the key, not of the subject. */
        @JvmStatic
        fun factItem(fact: ClinicalFact): InventoryItem? {
            // A blank label gives no item, and `of` drops such facts through mapNotNull.
            if (fact.label.isBlank()) return null
            val subject = "${fact.category.code}|${fact.label.lowercase()}"
            // The same label denied in one note and present in the other gives keys that differ
            // only in the last part but an equal subject, so `compare` pairs them as a conflict,
            // not two unmatched items.
            return InventoryItem("$subject|${fact.assertion.name.lowercase()}", subject, fact.assertion.prefix + fact.label)
        }

        /** The inventory of a text read as notes. */
        @JvmStatic
        fun ofText(text: String, dictionary: PersonalDictionary?): FactInventory =
            of(text, TextSource.NOTES, dictionary ?: PersonalDictionary.EMPTY).inventory

        @JvmStatic
        public fun compare(own: FactInventory, read: FactInventory): FactCheckResult {
            // Facts match on the whole key, so the same finding with a different time or reporter
            // suffix stays unmatched here.
            val unmatchedOwnFacts = own.facts.filterNot { f -> read.facts.any { it.key == f.key } }
            val unmatchedReadFacts = read.facts.filterNot { f -> own.facts.any { it.key == f.key } }

            // Vitals match one to one: each read vital removes the first own vital with its key.
            // For example, two own readings "bp 120/80" against one read reading leave one own
            // reading unmatched.
            val unmatchedOwnVitalsArray = ArrayList(own.vitals)
            val unmatchedReadVitalsArray = mutableListOf<InventoryItem>()
            for (readVital in read.vitals) {
                val ownIndex = unmatchedOwnVitalsArray.indexOfFirst { it.key == readVital.key }
                if (ownIndex >= 0) {
                    unmatchedOwnVitalsArray.removeAt(ownIndex)
                } else {
                    unmatchedReadVitalsArray.add(readVital)
                }
            }

            val unmatchedOwn = unmatchedOwnVitalsArray + unmatchedOwnFacts
            val unmatchedRead =
                unmatchedReadVitalsArray + unmatchedReadFacts

            val unmatchedOwnMutable = ArrayList(unmatchedOwn)
            val unmatchedReadMutable = ArrayList(unmatchedRead)
            val conflicts = ArrayList<Pair<InventoryItem, InventoryItem>>()

            // The loop walks a copy because it removes from the list. Each own item takes the
            // first remaining read item with its subject, so pairing follows list order, with
            // vitals before facts.
            for (ownItem in unmatchedOwnMutable.toList()) {
                val readItem = unmatchedReadMutable.firstOrNull { it.subject == ownItem.subject }
                if (readItem != null) {
                    conflicts.add(ownItem to readItem)
                    unmatchedOwnMutable.remove(ownItem)
                    unmatchedReadMutable.remove(readItem)
                }
            }

            return FactCheckResult(
                unmatchedOwnMutable,
                unmatchedReadMutable,
                conflicts,
            )
        }

        @JvmStatic
        public fun check(
            ownNote: FactInventory,
            otherNoteText: String,
            personalDictionary: PersonalDictionary?
        ): FactCheckResult = compare(ownNote, ofText(otherNoteText, personalDictionary))

        @JvmStatic
        fun of(text: String, source: TextSource, dictionary: PersonalDictionary): InventorySources {
            val interpretation = NoteInterpreter.interpret(text, source, dictionary)
            // Every vital and fact paired with the ranges of the note it was read from.
            val vitals = interpretation.vitals.sets.flatMap { set ->
                val time = set.time
                set.measurements.map { measurement ->
                    var item = vitalItem(measurement)
                    // A timed set adds its time to the key, so equal values taken at different
                    // times don't match; the display shows the time as HH:MM.
                    if (time != null) {
                        item = InventoryItem(
                            "${item.key}|at $time",
                            item.subject,
                            "${item.display} at ${String.format("%02d:%02d", time.hour, time.minute)}",
                        )
                    }
                    val ranges = listOfNotNull(
                        measurement.span.start until measurement.span.end,
                        time?.span?.let { it.start until it.end },
                    )
                    item to ranges
                }
            }
            val facts = interpretation.facts.mapNotNull { fact ->
                val item = factItem(fact) ?: return@mapNotNull null
                val reportedBy = fact.reportedBy
                val at = fact.at
                // Colons are removed, so "14:30" and "1430" both give the key suffix "|at 1430".
                val atKey = at?.let { "|at " + it.replace(":", "").lowercase() } ?: ""
                val perKey = reportedBy?.let { "|per " + it.lowercase() } ?: ""
                val display = item.display +
                    (at?.let { " at $it" } ?: "") +
                    (reportedBy?.let { " (per $it)" } ?: "")
                // Absent spans are dropped, and a medication's cue spans are added so the words
                // that set its context count as used.
                val spans = listOfNotNull(fact.span, fact.assertionSpan, fact.atSpan, fact.reportedBySpan) +
                    ((fact.detail as? FactDetail.Medication)?.cueSpans ?: emptyList())
                InventoryItem(item.key + atKey + perKey, item.subject, display) to
                    spans.map { it.start until it.end }
            }
            val inventory = FactInventory(vitals.map { it.first }, facts.map { it.first }.toSet())
            val headings = TextComparator.HEADING.findAll(text).map { it.range }.toList()
            // Each item key is paired with its ranges; `used` flattens them all, so overlapping
            // ranges may repeat.
            val ranges = (vitals + facts).map { (item, itemRanges) -> item.key to itemRanges }
            return InventorySources(inventory, ranges, headings, ranges.flatMap { it.second })
        }
    }
}
