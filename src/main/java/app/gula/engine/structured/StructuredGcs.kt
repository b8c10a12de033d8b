/*
 * Turns the numbered gcs.N.* form fields into GCS entries, then sorts each one against the GCS
 * values found in the notes. read walks the ids in ascending order and parses each part, the
 * written total and the time. It lists anything it cannot read and compares each entry with the
 * last non-empty assessment. forNarrative converts those entries through toVital and matches them
 * against fromNotes, first by clock time and then by compact form. The only state shared between
 * entries is the carried assessment inside read, so the comparison text depends on id order.
 */
package app.gula.engine.structured

import app.gula.engine.vitals.compact
import app.gula.engine.vitals.gcsComponents
import app.gula.engine.gcs.GcsAssessment
import app.gula.engine.gcs.GcsComponent
import app.gula.engine.gcs.GcsIssueLevel
import app.gula.engine.gcs.GcsRating
import app.gula.engine.gcs.WrittenTotal
import app.gula.engine.vitals.VitalSet
import app.gula.engine.vitals.VitalValue

/**
 * The GCS assessments of a structured form: reading them from the form fields,
 * collecting the GCS values already in the notes, and deciding for each assessment
 * whether it is written, held back, or is a duplicate of a set in the notes.
 */
object StructuredGcs {

    /**
     * Captures the number after "gcs.", so "gcs.12.eye" yields 12; any key without a numeric id
     * segment is ignored by ids.
     */
    val idPattern = Regex("""^gcs\.(\d+)\.""")

    /**
     * Accepts one or two digits with an optional T and surrounding spaces, in any case: " 8t "
     * reads as 8 with a tube and "15 T" as 15 with a tube, while "100" or "8x" fail.
     */
    val totalPattern = Regex("""^\s*(\d{1,2})\s*(t)?\s*$""", RegexOption.IGNORE_CASE)

    /** The parts of a GCS value, keyed by their leading letter. */
    private fun VitalValue.Gcs.disagreeParts(): Map<Char, String> =
        gcsComponents().split(' ').filter(String::isNotEmpty).associateBy { it.first() }

    /** Whether a notes value and this assessment differ in their totals or in a part both carry. */
    private fun disagree(notes: VitalValue.Gcs, here: VitalValue.Gcs): Boolean {
        // Totals are compared only when both sides have one, and equal numbers still disagree if
        // only one side carries the tube mark.
        val notesTotal = notes.total
        val hereTotal = here.total
        if (notesTotal != null && hereTotal != null && (notesTotal != hereTotal || notes.totalTube != here.totalTube)) return true
        val theirs = notes.disagreeParts()
        val ours = here.disagreeParts()
        // Parts are matched by their leading letter, so a part that only one side carries never
        // counts as a disagreement.
        return (theirs.keys intersect ours.keys).any { theirs[it] != ours[it] }
    }

    /** The GCS assessments of a structured note, each as written, held or duplicate. */
    fun forNarrative(form: Map<String, String>, sets: List<VitalSet>): List<GcsNarrative> {
        // The notes are parsed once and shared by every entry below.
        val notes = fromNotes(sets)

        // Drops rows with nothing rated and nothing unreadable apart from a bad time, so a row
        // holding only an unparsable time vanishes, while a row with an unreadable score is kept
        // and later held.
        return read(form)
            .filterNot { it.assessment.isEmpty() && it.unreadable.size <= (if (it.timeText != null && it.time == null) 1 else 0) }
            .map { entry ->
                val time = entry.time
                // Hour and minute are zero-padded, so 9 and 5 give " (0905)".
                val timeText = time?.let { (h, m) -> " (${h.pad()}${m.pad()})" } ?: ""
                val label = "GCS assessment ${entry.id}$timeText"
                val composite = toVital(entry.assessment)
                // Only the first warning is reported, and issues at other levels never hold an
                // entry here.
                val warning = entry.issues.firstOrNull { it.level == GcsIssueLevel.WARNING }
                val single = entry.assessment.ratings.singleOrNull()
                // An unparsable time is already listed among the unreadable values.
                val timeClobbered = entry.timeText != null && time == null
                when {
                    // The checks run in order: unreadable values, then a warning, then a lone
                    // part, then the notes. A bad time alone is discounted here, so that entry
                    // carries on with no time.
                    entry.unreadable.size > (if (timeClobbered) 1 else 0) ->
                        GcsNarrative.Held(entry, "$label: couldn't read ${entry.unreadable.joinToString("; ")}.", null)
                    warning != null -> GcsNarrative.Held(entry, "$label: ${warning.message}", composite)
                    single != null -> {
                        val letters = single.component.title.lowercase()
                        GcsNarrative.Held(entry, "$label has only $letters recorded (${single.code}). Add the other parts, or remove it.", composite)
                    }
                    else -> {
                        // The compact text is the equality key for duplicate matching.
                        val here = composite.compact()
                        // Notes sets taken at the same clock time; none when this assessment has no time.
                        val sameTime = time?.let { notes.filter { n -> n.time?.let { t -> Pair(t.hour, t.minute) } == time } }.orEmpty()
                        // A notes value without a written total is rebuilt through toVital, so its
                        // computed total is included and it can equal this composite, which
                        // already carries one.
                        val sameTimeSet = sameTime.firstOrNull { (if (it.value.total == null) toVital(it.assessment) else it.value).compact() == here }?.setIndex
                        if (sameTimeSet != null) GcsNarrative.Duplicate(entry, sameTimeSet)
                        else {
                            // Only notes sets at the same clock time can cause a disagreement
                            // hold.
                            val disagreeing = sameTime.firstOrNull { disagree(it.value, composite) }
                            if (disagreeing != null) {
                                val theirs = disagreeing.value.compact()
                                GcsNarrative.Held(entry, "$label disagrees with set ${disagreeing.setIndex} in your notes ($theirs in the notes, $here here).", composite)
                            } else {
                                // Where either side has no time, a matching notes set still counts as the same assessment.
                                val untimedSet = notes.firstOrNull { (time == null || it.time == null) && (if (it.value.total == null) toVital(it.assessment) else it.value).compact() == here }?.setIndex
                                if (untimedSet != null) GcsNarrative.Duplicate(entry, untimedSet)
                                else GcsNarrative.Write(entry, composite)
                            }
                        }
                    }
                }
            }
    }

    /**
     * Pads to two digits, so 7 becomes "07".
     */
    private fun Int.pad() = toString().padStart(2, '0')

    /** Every GCS value in the notes whose parts are all readable, as a typed set. */
    fun fromNotes(sets: List<VitalSet>): List<NoteGcs> = sets.flatMap { set ->
        set.measurements.mapNotNull { measurement ->
            val parts = measurement.value as? VitalValue.Gcs ?: return@mapNotNull null
            // Each part yields its rating plus a flag that is false only for a score outside its
            // scale.
            val (eye, eyeRead) = fromVitalComponent(GcsComponent.EYE, parts.eye, parts.eyeNotTestable)
            // An intubated patient's verbal part cannot be tested.
            val (verbal, verbalRead) = if (parts.verbalIntubated) Pair<GcsRating?, Boolean>(GcsRating.NotTestable(GcsComponent.VERBAL, airwayTube = true), true)
                else fromVitalComponent(GcsComponent.VERBAL, parts.verbal, parts.verbalNotTestable)
            val (motor, motorRead) = fromVitalComponent(GcsComponent.MOTOR, parts.motor, parts.motorNotTestable)
            // A score outside its scale leaves the whole value out.
            if (!eyeRead || !verbalRead || !motorRead) return@mapNotNull null
            // The written total is kept beside the parts, together with its tube mark.
            val assessment = GcsAssessment(eye, verbal, motor, parts.total?.let { WrittenTotal(it, parts.totalTube) })
            // Issues are computed from the rebuilt assessment, not taken from the notes text.
            NoteGcs(set.index, set.time, assessment, measurement.span, assessment.issues(), parts)
        }
    }

    /** A reported GCS component as a rating, paired with false when the score is outside its scale. */
    private fun fromVitalComponent(component: GcsComponent, value: Int?, notTestable: Boolean): Pair<GcsRating?, Boolean> =
        when {
            // A not-testable mark wins even if a score is also present.
            notTestable -> GcsRating.NotTestable(component) to true
            // A missing score counts as read, leaving that part unset.
            value == null -> null to true
            else -> component.response(value)?.let { GcsRating.Scored(it) to true } ?: (null to false)
        }

    /** All GCS set ids present in the form (any component or total field), ascending. */
    fun ids(form: Map<String, String>): List<Int> =
        form.keys.mapNotNull { idPattern.find(it)?.groupValues?.get(1)?.toIntOrNull() }.distinct().sorted()

    /**
     * For example, key(3, GcsComponent.EYE) gives "gcs.3.eye"; ".reason" is appended to this for
     * the reason field.
     */
    fun key(id: Int, component: GcsComponent) = "gcs.$id.${component.name.lowercase()}"

    fun totalKey(id: Int) = "gcs.$id.total"

    /** Read every assessment from the form. Values that cannot be read are listed on the entry. */
    fun read(form: Map<String, String>): List<GcsEntry> {
        // The last non-empty assessment, for describing what changed since.
        var carried: GcsAssessment? = null
        // Ids are sorted numerically, so "the previous assessment" means the next lower id, not
        // the order the fields were entered.
        return ids(form).map { id ->
            val unreadable = mutableListOf<String>()
            var assessment = GcsAssessment(null, null, null, null)
            for (component in GcsComponent.entries) {
                // Missing or blank parts are skipped without being marked unreadable.
                val raw = readValue(form, key(id, component)) ?: continue
                // The reason is only used when the value is NT or T.
                val reason = readValue(form, key(id, component) + ".reason")
                // Upper-casing lets "nt" and "t" count as well.
                val rating = when (raw.uppercase()) {
                    "NT" -> GcsRating.NotTestable(component, reason)
                    // T (tube) only applies to the verbal part.
                    "T" -> if (component == GcsComponent.VERBAL) GcsRating.NotTestable(component, reason, airwayTube = true) else null
                    else -> raw.toIntOrNull()?.let { component.response(it) }?.let { GcsRating.Scored(it) }
                }
                // T on the eye or motor part, non-numeric text, and out-of-scale scores all land
                // here; the part stays unset.
                if (rating == null) {
                    unreadable += "${component.title}: “$raw”"
                    continue
                }
                assessment = assessment.with(component, rating)
            }
            val totalText = readValue(form, totalKey(id))
            if (totalText != null) {
                val match = totalPattern.find(totalText)
                if (match == null) {
                    unreadable += "Total: “$totalText”"
                } else {
                    // Group 2 is empty when no T was written, which gives a total without a tube.
                    assessment = assessment.copy(writtenTotal = WrittenTotal(match.groupValues[1].toInt(), match.groupValues[2].isNotEmpty()))
                }
            }
            val timeText = readValue(form, "gcs.$id.time")
            val time = StructuredVitals.parseTime(timeText)
            // The entry is still produced; time stays null, and forNarrative later discounts this
            // one unreadable item.
            if (timeText != null && time == null) unreadable += "Time: “$timeText” (use 24-hour time, e.g. 1412)"
            // Only produced when both this assessment and the carried one have something recorded.
            val compared = carried?.takeIf { !it.isEmpty() && !assessment.isEmpty() }?.let { then ->
                val changes = GcsComponent.entries.mapNotNull { c ->
                    val was = then.rating(c)?.takeIf { assessment.rating(c) != null }
                    val now = assessment.rating(c)
                    if (was != null && now != null) Pair(was.code, now.code) else null
                }
                val thenTotal = then.total; val now = assessment.total
                val moved = changes.filter { it.first != it.second }.joinToString { "${it.first} → ${it.second}" }
                val totalChange = if (thenTotal != null && now != null && thenTotal != now) "total $thenTotal → $now" else null
                when {
                    // With no shared part and no pair of totals, there is nothing to say, so the
                    // result is null.
                    changes.isEmpty() && (thenTotal == null || now == null) -> null
                    moved.isEmpty() && totalChange == null -> "No change"
                    // Only the total moved, giving for example "Total 12 → 13".
                    moved.isEmpty() -> totalChange!!.replaceFirstChar { it.uppercase() }
                    totalChange == null -> moved
                    else -> "$moved ($totalChange)"
                }
            }
            // Empty entries leave the carried assessment untouched, so the next entry is compared
            // with the last non-empty one.
            if (!assessment.isEmpty()) carried = assessment
            GcsEntry(id, assessment, timeText, time, assessment.issues(), unreadable, compared)
        }
    }

    /**
     * Whitespace-only values count as absent.
     */
    private fun readValue(form: Map<String, String>, key: String) =
        form[key]?.trim()?.takeIf { it.isNotEmpty() }

    /** The assessment as a vitals GCS value. */
    fun toVital(assessment: GcsAssessment): VitalValue.Gcs {
        // Not-testable ratings have no score and become null.
        fun score(rating: GcsRating?): Int? = (rating as? GcsRating.Scored)?.response?.score

        val eye = assessment.eye
        val verbal = assessment.verbal
        val motor = assessment.motor
        val writtenTotal = assessment.writtenTotal
        // The computed total is preferred, and the written total is used only when none can be
        // computed.
        return VitalValue.Gcs(
            assessment.total ?: writtenTotal?.value,
            score(eye),
            score(verbal),
            score(motor),
            verbal is GcsRating.NotTestable && verbal.airwayTube,
            eye is GcsRating.NotTestable && !eye.airwayTube,
            verbal is GcsRating.NotTestable && !verbal.airwayTube,
            motor is GcsRating.NotTestable && !motor.airwayTube,
            // The tube mark only matters when the total is taken from what was written.
            assessment.total == null && writtenTotal != null && writtenTotal.tube,
        )
    }

}
