/*
 * Builds the structured view from reviewed notes. It collects derived items per field key from the
 * facts and pain readings, compares each field's free text against them to find conflicts, and
 * checks the vital rows against the measured sets. Data flows from ReviewedNotes, fieldValues and
 * decisions into a list of FieldState, a list of VitalRowState and the sets themselves. Without
 * reviewed notes the result is null.
 */
package app.gula.ui.workspace

import app.gula.engine.NoteInterpreter
import app.gula.engine.model.Assertion
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.structured.FieldConflict
import app.gula.engine.structured.FieldState
import app.gula.engine.structured.NoteItem
import app.gula.engine.structured.StructuredFields
import app.gula.engine.structured.StructuredVitals
import app.gula.engine.vitals.VitalValue

/**
 * Bygger det strukturerade läget av granskade fynd, vitalerna och fältvärdena,
 * med konflikter där fritexten avviker från de härledda posterna.
 */
internal class StructuredBuilder(private val model: WorkspaceViewModel) {
    fun build(
        reviewed: ReviewedNotes?,
        fieldValues: Map<String, String>,
        decisions: Map<String, String>,
    ): StructuredState? {
        val notes = reviewed ?: return null
        val vitals = notes.vitals
        val sets = vitals.sets
        val facts = notes.facts.mapTo(ArrayList()) { it.fact }
        // Saknar någon smärtangivelse plats behålls bara den första i mätserien.
        val pains = sets.flatMap { set ->
            val items = set.measurements.map { it.value }.filterIsInstance<VitalValue.Pain>()
            // For example, a set holding pain 6 without a site and pain 4 at a site yields only
            // the 6; a set whose pains all have sites keeps them all.
            if (items.any { it.site == null }) items.take(1) else items
        }
        // Keys with empty lists are dropped before toMap, so derivedFacts holds only fields that
        // have items, and duplicates by text keep their first occurrence. A medication passes into
        // sample.medications when its context is HOME or TAKEN_BEFORE_ARRIVAL, or when its detail
        // is not Medication or its context is null; GIVEN medications go to rx.treatments instead.
        val derivedFacts = listOf(
            "cc" to StructuredFields.deriveOf(facts, FactCategory.CHIEF_COMPLAINT).map { NoteItem(it.label, it.label, it.assertion) },
            "opqrst.severity" to pains.map { NoteItem("${it.score}/10${it.site?.let { s -> " ($s)" } ?: ""}", "${it.score}/10${it.site?.let { s -> " ($s)" } ?: ""}", Assertion.PRESENT) },
            "sample.signs" to (StructuredFields.deriveOf(facts, FactCategory.SYMPTOM) + StructuredFields.deriveOf(facts, FactCategory.FINDING)).map { StructuredFields.item(it) },
            "sample.allergies" to StructuredFields.deriveOf(facts, FactCategory.ALLERGY).map { StructuredFields.item(it) },
            "sample.medications" to StructuredFields.deriveOf(facts, FactCategory.MEDICATION)
                .filter { (it.detail as? FactDetail.Medication)?.context?.let { c -> c == MedicationContext.HOME || c == MedicationContext.TAKEN_BEFORE_ARRIVAL } != false }
                .map { StructuredFields.item(it) },
            "sample.history" to StructuredFields.deriveOf(facts, FactCategory.HISTORY).map { StructuredFields.item(it) },
            "rx.treatments" to StructuredFields.deriveOf(facts, FactCategory.TREATMENT).let { treatments ->
                treatments + StructuredFields.deriveOf(facts, FactCategory.MEDICATION).filter { (it.detail as? FactDetail.Medication)?.context == MedicationContext.GIVEN }
            }.map { StructuredFields.item(it) },
        ).filter { it.second.isNotEmpty() }.toMap().mapValues { (_, items) -> items.distinctBy { it.text } }
        val dictionary = notes.dictionary
        val fields = StructuredFields.all.map { field ->
            val value = fieldValues[field.key]?.takeIf { it.isNotBlank() }
            val derived = derivedFacts[field.key].orEmpty()
            // A conflict is only examined when both free text and derived items exist.
            val conflict = if (value != null && derived.isNotEmpty()) {
                // An item diverges only if its text is not a case-insensitive substring of the
                // value and all of the following checks also fail to find it.
                val diverging = derived.filter { item ->
                !value.lowercase().contains(item.text.lowercase()) &&
                        run {
                            // Fritext riktad mot just detta fält.
                            val prefix = StructuredFields.readingPrefix[field.key].orEmpty()
                            // The field's reading prefix is placed before the text, and the notes'
                            // dictionary is used, so the parse is steered toward this field. A
                            // parsed fact matches on equal labels, or where one label begins or
                            // ends the other as a whole word, and only when the assertion is also
                            // equal.
                            val read = NoteInterpreter.interpret(prefix + value, dictionary = dictionary)
                            read.facts.none { f ->
                                (f.label.lowercase() == item.label.lowercase() ||
                                f.label.lowercase().startsWith("${item.label.lowercase()} ") ||
                                item.label.lowercase().startsWith("${f.label.lowercase()} ") ||
                                f.label.lowercase().endsWith(" ${item.label.lowercase()}") ||
                                item.label.lowercase().endsWith(" ${f.label.lowercase()}")) &&
                                f.assertion == item.assertion
                            } &&
                            // Smärtan kan stå som "6/10" eller som "12:00 smärta 6/10".
                            if (field.key == "opqrst.severity") {
                                // The severity item counts as found if any parsed pain gives
                                // exactly its label, or if the text with spaces removed starts
                                // with the score before '/'. For example "6 /10" becomes "6/10",
                                // which starts with "6".
                                read.vitals.sets.none { set ->
                                    set.measurements.any { measurement ->
                                        val pain = measurement.value as? VitalValue.Pain
                                        pain != null && "${pain.score}/10" == item.label
                                    }
                                } && !value.lowercase().replace(" ", "").startsWith(item.label.substringBefore('/'))
                            } else when (item.assertion) {
                                // A present item diverges only if its label does not appear
                                // anywhere in the text.
                                Assertion.PRESENT -> !value.lowercase().contains(item.label.lowercase())
                                // Negerade poster räknas alltid som avvikande.
                                else -> true
                            }
                        }
                }
                if (diverging.isNotEmpty()) {
                    // The id covers all derived items, not just the diverging ones, so for example
                    // "conflict:cc:A@PRESENT|B@PRESENT" changes whenever the derived list changes.
                    val id = "conflict:${field.key}:" + derived.joinToString(
                        separator = "|", transform = { "${it.label}@${it.assertion}" })
                    // A "keep" decision stored under this exact id hides the conflict.
                    if (decisions[id] != "keep") FieldConflict(id, ArrayList(diverging)) else null
                } else null
            } else null
            FieldState(field, value, derived, conflict)
        }
        // Each row pairs a slot with the result of checking its field map against the measured
        // sets.
        val vitalRows = StructuredVitals.rows(fieldValues).map { (slot, fieldMap) ->
            VitalRowState(slot, StructuredVitals.check(fieldMap, sets))
        }
        return StructuredState(fields, vitalRows, sets)
    }
}
