/*
 * Holds the fixed catalog of structured report fields in section order, the disposition choices,
 * and the reading prefixes for three SAMPLE fields, and turns clinical facts into note items.
 * deriveOf picks the facts of one category while keeping their order, and item then renders each
 * fact into a NoteItem. The rendered text combines the fact's label, a value taken from its
 * detail, and wording chosen by its assertion state and category. All state here is read-only,
 * built once when the object is first used.
 */
package app.gula.engine.structured

import app.gula.engine.model.Assertion
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail
import app.gula.engine.model.MedicationContext

/**
 * The structured report fields, grouped by section, plus the rendering of a clinical fact
 * into a note item.
 */
object StructuredFields {
    /**
     * This must stay above `all`, because object properties are set up top to bottom; if it moved
     * below, the disposition field would be built while this list is still null.
     */
    val DISPOSITIONS = listOf(
        "Transported by this unit",
        "Care transferred to another unit",
        "Refused transport",
        "Treated and released",
    )

    // All fields in divider order: incident context, chief complaint, OPQRST, SAMPLE,
    // treatments and transport. Incident context is worded so that no address or name
    // belongs in it.
    val all: List<StructuredField> = listOf(
        StructuredField("incident.dispatch", "Dispatched for", Section.INCIDENT, "Why EMS was sent, e.g. respiratory problems"),
        StructuredField("incident.response", "Response mode to scene", Section.INCIDENT, "e.g. lights & sirens"),
        StructuredField("incident.location", "Location type", Section.INCIDENT, "Type of place only, never an address (e.g. private residence)"),
        StructuredField("incident.scene", "Scene and mechanism", Section.INCIDENT, "What you found on arrival", multiline = true),
        StructuredField("cc", "Chief complaint", Section.COMPLAINT, "In the patient's words"),
        StructuredField("opqrst.onset", "Onset", Section.OPQRST, "Sudden or gradual?"),
        StructuredField("opqrst.provocation", "Provocation / palliation", Section.OPQRST, "What makes it better or worse?"),
        StructuredField("opqrst.quality", "Quality", Section.OPQRST, "e.g. sharp, dull, pressure"),
        StructuredField("opqrst.region", "Region / radiation", Section.OPQRST, "Where is it, and does it spread?"),
        StructuredField("opqrst.severity", "Severity", Section.OPQRST, "0–10"),
        StructuredField("opqrst.time", "Time", Section.OPQRST, "When it started; constant or comes and goes"),
        StructuredField("sample.signs", "Signs and symptoms", Section.SAMPLE, multiline = true),
        StructuredField("sample.allergies", "Allergies", Section.SAMPLE),
        StructuredField("sample.medications", "Medications", Section.SAMPLE, multiline = true),
        StructuredField("sample.history", "Past medical history", Section.SAMPLE),
        StructuredField("sample.intake", "Last oral intake", Section.SAMPLE),
        StructuredField("sample.events", "Events leading up", Section.SAMPLE, multiline = true),
        StructuredField("rx.treatments", "Treatments given", Section.TREATMENT, "What you did and gave, with times (e.g. O2 15 L NRB 0232, OPA, BVM). Type “none” if nothing was given.", multiline = true),
        StructuredField("transport.disposition", "Disposition", Section.TRANSPORT, options = DISPOSITIONS),
        StructuredField("transport.destination", "Destination", Section.TRANSPORT, "Type of facility (e.g. closest ED, stroke center)"),
        StructuredField("transport.priority", "Transport mode from scene", Section.TRANSPORT, "e.g. no lights or sirens"),
        StructuredField("transport.position", "Position", Section.TRANSPORT, "e.g. semi-Fowler's, position of comfort"),
        StructuredField("transport.condition", "Condition during transport", Section.TRANSPORT, multiline = true),
        StructuredField("transport.transfer", "Transfer of care", Section.TRANSPORT, "To whom (role, never a name) and report given", multiline = true),
    )

    // Finding prefix in readings, keyed by field id.
    val readingPrefix = mapOf(
        "sample.allergies" to "Allergic to ",
        "sample.medications" to "Meds: ",
        "sample.history" to "Hx ",
    )

    // Facts of the given category, in their original order.
    @JvmName("derive\$of")
    fun deriveOf(
        records: ArrayList<ClinicalFact>,
        category: FactCategory,
    ): ArrayList<ClinicalFact> =
        records.filterTo(ArrayList()) { it.category == category }

    // One narrative rendering: a fact's value AND its assertion state render here.
    fun item(rec: ClinicalFact): NoteItem {
        // The fact's parts are read once into locals, so the `when` below can smart-cast `detail`
        // to each FactDetail subtype.
        val detail = rec.detail
        val assertion = rec.assertion
        val name = rec.label
        // For a Medication, the non-null dose, route and count are joined by spaces. For example,
        // dose "0.4 mg", route "SL", no count and taken before arrival gives "0.4 mg SL (taken
        // before arrival)". When all three are null, trim drops the leading space and leaves
        // "(taken before arrival)". Any other detail type yields an empty value.
        val value = when (detail) {
            is FactDetail.Medication -> listOfNotNull(detail.dose, detail.route, detail.count)
                .joinToString(" ") +
                if (detail.context == MedicationContext.TAKEN_BEFORE_ARRIVAL) " (taken before arrival)" else ""

            is FactDetail.Note -> "(${detail.text})"
            else -> ""
        }.trim()
        // When the value is empty, the label stands alone, so no trailing space is left.
        val described = if (value.isEmpty()) name else "$name $value"
        // Facts in the FINDING category are negated with "no", and every other category with
        // "denies". A denied finding labelled "chest pain" reads "no chest pain".
        val neg = if (rec.category == FactCategory.FINDING) "no" else "denies"
        // This `when` is used as an expression with no else branch, so adding an Assertion
        // constant stops compilation until that constant gets its own wording here.
        return when (assertion) {
            // Every branch passes the bare label and the unchanged assertion alongside the text,
            // and only the wording of the first argument differs between branches.
            Assertion.PRESENT -> NoteItem(described, name, assertion)
            Assertion.DENIED -> NoteItem("$neg $described", name, assertion)
            Assertion.NOT_ASSESSED -> NoteItem("$described not assessed", name, assertion)
            Assertion.UNABLE_TO_OBTAIN -> NoteItem("unable to obtain $described", name, assertion)
            Assertion.UNKNOWN -> NoteItem("$described unknown", name, assertion)
            Assertion.REFUSED -> NoteItem("refused $described", name, assertion)
        }
    }
}
