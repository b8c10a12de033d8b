/*
 * Builds narrative report results from reviewed notes inside one suspendable five-argument
 * function whose body is chosen by `classId`. With `classId` 0 it composes an `IchartReport`
 * section by section, and with 1 it turns the `MissingInfo` rules into open questions and answered
 * facts. Any other `classId` checks free text against the facts drawn from the notes. `invoke`
 * makes a fresh instance for each call, copies the first four arguments into the `arg` fields and
 * runs `invokeSuspend` at once. That way concurrent calls never share the fields. The first two
 * bodies return null when their notes input is null, and the third also returns null when the text
 * is blank.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.gula.ui.workspace

import app.gula.engine.ichart.FactInventory
import app.gula.engine.ichart.IchartComposer
import app.gula.engine.ichart.IchartComposerSayAction
import app.gula.engine.ichart.IchartFormat
import app.gula.engine.ichart.IchartReport
import app.gula.engine.ichart.IchartSection
import app.gula.engine.ichart.IchartTemplate
import app.gula.engine.ichart.IchartTemplates
import app.gula.engine.model.Assertion
import app.gula.engine.model.Certainty
import app.gula.engine.model.ClinicalFact
import app.gula.engine.model.FactCategory
import app.gula.engine.model.FactDetail.Medication
import app.gula.engine.model.FactDetail.Note
import app.gula.engine.model.MedicationContext
import app.gula.engine.model.SourceSpan
import app.gula.engine.model.TextSource
import app.gula.engine.review.ContradictionKind
import app.gula.engine.review.DetailLevel
import app.gula.engine.review.MissingAnswer
import app.gula.engine.review.MissingInfo
import app.gula.engine.review.MissingInfoResult
import app.gula.engine.review.MissingItem
import app.gula.engine.review.ReviewedFact
import app.gula.engine.review.ReviewedNotes
import app.gula.engine.structured.SchoolSentence
import app.gula.engine.style.StylePreference
import app.gula.engine.style.StyleProfile
import app.gula.engine.style.Styler
import app.gula.engine.vitals.SetMarkerKind
import app.gula.engine.vitals.VitalSet

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.max

/**
 * The `classId` byte picks which of the three bodies `invoke` and `invokeSuspend` run; every value
 * other than 0 and 1 runs the third body.
 */
internal class WorkspaceViewModelIchart2(
    arity: Int,
    completion: Continuation<Any?>?,
    private val classId: Byte,
) : SuspendLambda(arity, completion), Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    /**
     * Holds the first call argument: reviewed notes for bodies 0 and 2, and an incident/notes pair
     * for body 1.
     */
    private var arg0: Any? = null
    /**
     * Holds the second argument for body 0 and the third argument for the other bodies.
     */
    private var arg1: Any? = null
    /**
     * Holds a string map: the third argument for body 0 and the second argument for bodies 1 and
     * 2.
     */
    private var arg2: Map<*, *>? = null
    /**
     * Holds the fourth argument, which is a style profile or a detail level depending on the body.
     */
    private var arg3: Any? = null

    /**
     * `p5` is the continuation, and `p1` to `p4` are the real inputs that are stored on the new
     * instance before its body runs.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? {
        // The continuation is handed to the new instance, not to this one, so this instance's
        // fields stay untouched by the call.
        val continuation = p5 as Continuation<Any?>
        when (classId.toInt()) {
            0 -> {
                // Body 0 keeps the argument order: `p2` goes to `arg1` and `p3` to `arg2`.
                val lambda = WorkspaceViewModelIchart2(5, continuation, 0)
                lambda.arg0 = p1
                lambda.arg1 = p2
                lambda.arg2 = p3 as Map<*, *>?
                lambda.arg3 = p4
                return lambda.invokeSuspend(Result.success(Unit))
            }
            1 -> {
                // Bodies 1 and 2 swap slots: `p2` is the map and goes to `arg2`, and `p3` goes to
                // `arg1`.
                val lambda = WorkspaceViewModelIchart2(5, continuation, 1)
                lambda.arg0 = p1
                lambda.arg2 = p2 as Map<*, *>?
                lambda.arg1 = p3
                lambda.arg3 = p4
                return lambda.invokeSuspend(Result.success(Unit))
            }
            else -> {
                // Any `classId` other than 0 or 1 is normalised to 2 on the new instance.
                val lambda = WorkspaceViewModelIchart2(5, continuation, 2)
                lambda.arg0 = p1
                lambda.arg2 = p2 as Map<*, *>?
                lambda.arg1 = p3
                lambda.arg3 = p4
                return lambda.invokeSuspend(Result.success(Unit))
            }
        }
    }

    /**
     * The passed result is ignored, and each branch reads its inputs from the `arg` fields set by
     * `invoke`.
     */
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        when (classId.toInt()) {
            0 -> {
                val notes = this.arg0 as ReviewedNotes?
                val state = this.arg1 as StructuredState?
                val es = this.arg2 as Map<String, String>
                val profile = this.arg3 as StyleProfile

                // Without reviewed notes there is nothing to compose, so body 0 yields null.
                if (notes == null) return null
                val dictionary = notes.dictionary

                // `FEWER_TIMES` suppresses the en-route and arrival time sentences below and is
                // passed inverted to the composer.
                val fewerTimes = profile.contains(StylePreference.FEWER_TIMES)
                val general = IchartTemplates.general

                // The composer collects sentences, included and withheld inventories and
                // unresolved messages; every later step in this body writes into it.
                val composer = IchartComposer.Composer(notes, es, state?.fields ?: emptyList(), !fewerTimes)

                val incident = IchartSection.INCIDENT
                // Only incident facts asserted `PRESENT` become incident sentences; negated or
                // refused ones are dropped here.
                val incidents = composer.of(FactCategory.INCIDENT).filter { it.fact.assertion == Assertion.PRESENT }

                // For example, a note "45-year-old male" gives "The patient is a 45-year-old
                // male." if `article` picks "a".
                labelled("age and sex", incidents).forEach {
                    composer.say(incident, "The patient is ${IchartComposer.article(note(it))} ${note(it)}.", listOf(it))
                }

                labelled("sex", incidents).forEach {
                    composer.say(incident, "The patient is ${IchartComposer.article(note(it))} ${note(it).lowercase()}.", listOf(it))
                }

                composer.school(SchoolSentence.Slot.AGE_SEX)

                labelled("pregnancy", incidents).forEach {
                    // Only the first character is lowered, so "Pregnant at 30 weeks" becomes "The
                    // patient is pregnant at 30 weeks."
                    composer.say(incident, "The patient is ${note(it).replaceFirstChar { c -> c.lowercase() }}.", listOf(it))
                }

                labelled("called 911", incidents).forEach {
                    composer.say(incident, IchartComposer.capitalize(note(it)) + " called 911.", listOf(it))
                }

                val explicitDispatch = labelled("dispatch time", incidents)
                // Free-text dispatch facts are used only when no dictated `incident.dispatch`
                // entry exists, so the entry is not repeated by the notes.
                val dispatch = if (composer.entry("incident.dispatch") == null) labelled("dispatch", incidents) else emptyList()
                // A single time and a single dispatch description are joined into one sentence.
                if (explicitDispatch.size == 1 && dispatch.size == 1) {
                    // For example, time "0812" and description "for a fall" give "EMS was
                    // dispatched at 0812 for a fall."; with any other counts each fact gets its
                    // own sentence.
                    composer.say(
                        incident,
                        "EMS was dispatched at ${note(explicitDispatch[0])} ${note(dispatch[0])}.",
                        explicitDispatch + dispatch,
                    )
                } else {
                    explicitDispatch.forEach { composer.say(incident, "EMS was dispatched at ${note(it)}.", listOf(it)) }
                    dispatch.forEach { composer.say(incident, "EMS was dispatched ${note(it)}.", listOf(it)) }
                }

                if (!fewerTimes) {
                    labelled("en route time", incidents).forEach { composer.say(incident, "EMS was en route at ${note(it)}.", listOf(it)) }
                }

                // As with dispatch, the response facts are skipped when a dictated
                // `incident.response` entry will be spoken on the next line.
                if (composer.entry("incident.response") == null) {
                    labelled("response", incidents).forEach { composer.say(incident, "EMS responded ${note(it)}.", listOf(it)) }
                }

                // The dictated entries are spoken in this fixed order after the dispatch and
                // response sentences.
                listOf("incident.dispatch", "incident.response", "incident.location", "incident.scene").forEach { composer.sayEntry(incident, it) }

                if (!fewerTimes) {
                    labelled("EMS arrived", incidents).forEach { composer.say(incident, "EMS arrived ${note(it)}.", listOf(it)) }
                }

                labelled("found", incidents).forEach { composer.say(incident, "The patient was found ${note(it)}.", listOf(it)) }

                labelled("on arrival", incidents).forEach { composer.say(incident, "On arrival, the patient was ${note(it)}.", listOf(it)) }

                labelled("mechanism", incidents).forEach { composer.say(incident, "Mechanism of injury: ${note(it)}.", listOf(it)) }

                labelled("gave birth", incidents).forEach { composer.say(incident, "The patient gave birth ${note(it)}.", listOf(it)) }

                labelled("code status", incidents).forEach {
                    // The regex uppercases the whole words dnr, dni, polst and molst in any case,
                    // so "dnr on file" becomes "DNR on file".
                    composer.say(
                        incident,
                        "Code status: ${Regex("(?i)(?<![a-z])(?:dnr|dni|polst|molst)(?![a-z])").replace(note(it)) { m -> m.value.uppercase() }}.",
                        listOf(it),
                    )
                }

                labelled("pregnancies and births", incidents).forEach {
                    // Case and whitespace are normalised first, so "g3 p2" becomes "G3P2", which
                    // the following pattern expects.
                    val note = note(it).uppercase().replace(Regex("\\s+"), "")
                    val inline = Regex("G(\\d+)P(\\d+)").find(note)!!
                    // `count` gives "3 pregnancys", and the replace corrects the plural, giving
                    // "Pregnancy history: G3P2 (3 pregnancies, 2 births)."
                    val gesta = count(inline.groupValues[1], "pregnancy").replace("pregnancys", "pregnancies")
                    val para = count(inline.groupValues[2], "birth")
                    composer.say(incident, "Pregnancy history: $note ($gesta, $para).", listOf(it))
                }

                labelled("restraint", incidents).forEach { composer.say(incident, "Restraint: ${note(it)}.", listOf(it)) }

                labelled("last known well", incidents).forEach { composer.say(incident, "Last known well: ${note(it)}.", listOf(it)) }

                // Records the symptoms absorbed into the chief complaint so that `history` can
                // leave them out.
                var consumed: Set<ReviewedFact> = emptySet()

                // A dictated `cc` entry takes precedence, and the complaint facts are then not
                // used at all.
                if (composer.entry("cc") != null) {
                    composer.sayEntry(IchartSection.CHIEF_COMPLAINT, "cc")
                } else {
                    // Complaints whose span overlaps any conflicted fact are dropped; the test is
                    // the half-open overlap start < other end and other start < end.
                    val complaints = composer.of(FactCategory.CHIEF_COMPLAINT).filter { complaint ->
                        composer.conflicted.none { it as ReviewedFact; it.fact.span.start < complaint.fact.span.end && complaint.fact.span.start < it.fact.span.end }
                    }
                    if (complaints.isNotEmpty()) {
                        val symptoms = composer.of(FactCategory.SYMPTOM)
                        val embeds = LinkedHashSet<ReviewedFact>()
                        val named = buildList {
                            for (complaint in complaints) {
                                // A single symptom covering the whole complaint names it; otherwise
                                // the complaint keeps its own label and the symptoms inside it are consumed.
                                val ofComplaint = symptoms.filter { symptom -> symptom.fact.assertion == Assertion.PRESENT && symptom.fact.span.start >= complaint.fact.span.start && symptom.fact.span.start < complaint.fact.span.end }
                                // For example, complaint span 0..10 with one symptom 0..10 is
                                // named by the symptom's label; with symptoms 0..5 and 6..10 the
                                // complaint label is kept and both symptoms are consumed.
                                val symptom = when (val same = ofComplaint.singleOrNull()?.takeIf { it.fact.span.start == complaint.fact.span.start && it.fact.span.end >= complaint.fact.span.end }) {
                                    null -> {
                                        embeds += ofComplaint.filter { it.fact.span.end <= complaint.fact.span.end }
                                        complaint.fact
                                    }
                                    else -> same.also { embeds += same }.fact
                                }
                                add(symptom.label)
                            }
                        }
                        // `distinct` stops two complaints that resolve to the same label from
                        // naming it twice.
                        val sentence = "The patient's chief complaint is ${IchartComposer.joinList(named.distinct())}."
                        composer.say(IchartSection.CHIEF_COMPLAINT, sentence, complaints + embeds)
                        // The sentence's own fact inventory is added to `included` so the later
                        // clean checks count these facts as written.
                        composer.included = composer.included.plus(FactInventory.ofText(sentence, dictionary))
                        consumed = embeds
                    }
                }

                // The absorbed symptoms are passed on so the history section does not restate
                // them.
                composer.history(consumed)

                composer.assessment()

                val treatment = IchartSection.TREATMENT
                // Counts medications given by EMS, plus refused medications whose context is
                // unclear; other contexts are left out of treatment.
                val medications = composer.of(FactCategory.MEDICATION).filter { medication -> (medication.fact.detail as? Medication)?.context == MedicationContext.GIVEN || (medication.fact.assertion == Assertion.REFUSED && (medication.fact.detail as? Medication)?.context == MedicationContext.UNCLEAR) }
                val treatments = composer.of(FactCategory.TREATMENT)
                val noTreatment = treatments.filter { it.fact.label == "treatment" }
                // A fact labelled exactly "treatment" stands for a "no treatment" statement and is
                // kept apart from real treatments.
                val ordinaryTreatments = treatments.filter { it.fact.label != "treatment" }

                // A dictated treatments summary replaces the itemized treatment sentences.
                val summarised = composer.entry("rx.treatments") != null
                composer.sayEntry(treatment, "rx.treatments")

                // Treatments and medications are interleaved by where they start in the source
                // text.
                val orderedTreatments = if (summarised) emptyList() else (ordinaryTreatments + medications).sortedBy { it.fact.span.start }

                if (noTreatment.isNotEmpty() && !summarised) {
                    // The "none given" sentence is written only when no ordered treatment is
                    // asserted `PRESENT`; otherwise the clash becomes an unresolved message.
                    if (orderedTreatments.none { it.fact.assertion == Assertion.PRESENT }) composer.say(
                        treatment, "No treatment administered.", noTreatment,
                    ) else composer.unresolved.add("Your notes say no treatment was given, but also list treatment. Settle it in your notes.")
                }

                // Each event has a source position, an optional minute of day and a sub rank: 0
                // for treatment, 1 for vitals, 2 for later findings and 3 for responses.
                val actions = mutableListOf<IchartComposer.TimelineEvent>()
                for (action in orderedTreatments) {
                    val ord = action.fact.span.start
                    val minute = IchartComposer.minutesOf(action.fact.at)
                    actions += IchartComposer.TimelineEvent(ord, minute, 0) { composer.treatmentSentence(treatment, action) }
                }
                val unclearMedications = notes.unclearMedications
                // Unclear medications only hold a place in the timeline; they are asked about below.
                for (unclear in unclearMedications) {
                    val ord = unclear.fact.span.start
                    val minute = IchartComposer.minutesOf(unclear.fact.at)
                    // The empty action writes nothing but still carries the medication's minute
                    // forward to later untimed events.
                    actions += IchartComposer.TimelineEvent(ord, minute, 0) {}
                }
                // Anchors are the points that vital signs and responses are linked to, in source
                // order.
                val anchors = (orderedTreatments + unclearMedications).sortedBy { it.fact.span.start }

                // The predicate rejects the `TAKEN_BEFORE_ARRIVAL` context, so vitals that follow
                // home medications are not placed on the treatment timeline here.
                for ((set, value) in composer.afterSets { it != MedicationContext.TAKEN_BEFORE_ARRIVAL }) {
                    val firstStart = set.measurements.first().span.start
                    val anchor = IchartComposer.Composer.anchorFor(value, anchors, firstStart)
                    // When `value` matches `ELAPSED`, such as "5 minutes", the heading is "Vital
                    // signs 5 minutes later"; any other value reads "Following <value>, vital
                    // signs".
                    val heading = if (IchartComposer.ELAPSED.matches(value)) "Vital signs $value later${composer.timeSuffix(set)}" else "Following $value, vital signs${composer.timeSuffix(set)}"
                    // The set is placed no earlier than its anchor and no earlier than its first
                    // reading; with no anchor, the first reading alone decides.
                    val after = max(anchor?.fact?.span?.start ?: 0, firstStart)
                    // A set time of 14:05 gives minute 845.
                    val minute = set.time?.let { t -> t.hour * 60 + t.minute }
                    actions += IchartComposer.TimelineEvent(after, minute, 1) { composer.sayVitals(treatment, heading, set, value) }
                }

                // All later findings are written as one sentence, placed at the earliest of their
                // source positions, with no time of their own.
                if (composer.later.isNotEmpty()) actions += IchartComposer.TimelineEvent(composer.later.minOf { it.fact.span.start }, null, 2) { composer.say(treatment, "Later, the patient had ${IchartComposer.joinList(composer.later.map { it.fact.label })}.", composer.later) }

                for (response in composer.of(FactCategory.RESPONSE)) {
                    val text = (response.fact.detail as? Note)?.text ?: ""
                    val start = response.fact.span.start
                    val linked = IchartComposer.Composer.anchorFor(text, anchors, start)
                    // A response counts as linked to medication if its anchor is a medication, or
                    // if any medication anchor starts at or before it.
                    val linkedToMedication = (linked != null && therapy(linked)) || anchors.any { therapy(it) && it.fact.span.start <= start }
                    val after = max(linked?.fact?.span?.start ?: 0, start)
                    actions += IchartComposer.TimelineEvent(after, null, 3, IchartComposerSayAction(composer, treatment, linkedToMedication, text, response))
                }

                // Untimed events take the last time seen before them in source order.
                var lastMinutes: Int? = null
                // Walking in source order, each untimed event inherits the last minute seen; for
                // example, ords 10 (600), 20 (none) and 30 (590) become 600, 600 and 590.
                val timed = actions.sortedWith(compareBy<IchartComposer.TimelineEvent>({ it.ord }, { it.sub })).map { event ->
                    val minutes = event.minutes
                    val pair = Pair(event, minutes ?: lastMinutes)
                    if (minutes != null) lastMinutes = minutes
                    pair
                }
                // Sorting by minute then gives 30, 10, 20; events that come before any timed event
                // keep a null minute, which sorts first.
                timed.sortedWith(compareBy<Pair<IchartComposer.TimelineEvent, Int?>>({ it.second }, { it.first.ord }, { it.first.sub }))
                    .map { it.first }
                    .forEach { it.write() }

                val transport = IchartSection.TRANSPORT
                val transports = composer.of(FactCategory.TRANSPORT)
                // The dictated disposition is spoken only when the notes contain no transport
                // facts at all.
                if (transports.isEmpty()) composer.sayEntry(transport, "transport.disposition")
                listOf("transport.destination", "transport.priority", "transport.position", "transport.condition").forEach { composer.sayEntry(transport, it) }
                // Facts labelled "transported" or "transport" describe the route, and all other
                // transport facts are substantive.
                val (routes, substantive) = transports.partition { it.fact.label == "transported" || it.fact.label == "transport" }

                // Route sentences are skipped when a dictated destination or priority entry
                // already covers them.
                if (composer.entry("transport.destination") == null && composer.entry("transport.priority") == null) routes.forEach { route -> composer.transportSentence(transport, route) }

                // Only transport sets that do not continue an earlier set are listed, so a
                // continued set is not written twice.
                val transportSets = notes.vitals.sets.filter { with(IchartComposer.Composer) { it.isTransportSet } && !composer.continued.contains(it.index) }
                for (set in IchartComposer.inCallOrder(transportSets)) {
                    // A set marked as during transport gets the en-route heading; one marked at
                    // the destination gets the receiving-facility heading, and any other set is
                    // titled final.
                    val heading = when {
                        with(IchartComposer.Composer) { set.has(SetMarkerKind.DURING_TRANSPORT) } -> "Vital signs en route"
                        with(IchartComposer.Composer) { set.has(SetMarkerKind.AT_DESTINATION) } -> "Vital signs at the receiving facility"
                        else -> "Final vital signs"
                    }
                    composer.sayVitals(transport, heading + composer.timeSuffix(set), set, null)
                }

                composer.sayEntry(transport, "transport.transfer")
                // Substantive transport facts are written only when no dictated transfer entry has
                // been spoken.
                if (composer.entry("transport.transfer") == null) substantive.forEach { value -> composer.transportSentence(transport, value) }

                val reviewed = composer.reviewed
                val vitals = reviewed.vitals

                // Only `CONFLICT` contradictions become unresolved messages here; `CAUTION` ones
                // become report warnings further down.
                reviewed.contradictions.filter { contradiction -> contradiction.kind == ContradictionKind.CONFLICT }.forEach {
                    composer.unresolved.add("Your notes disagree: ${it.message} Settle it in Understood.")
                }

                // An open question is listed as its term followed by its options joined with "or",
                // such as "“x”: a or b?".
                for (item in reviewed.openQuestions) composer.unresolved.add("“${item.question.term}”: ${item.question.options.joinToString(" or ")}?")
                reviewed.unclearMedications.forEach { composer.unresolved.add("${IchartComposer.capitalize(IchartComposer.medPhrase(it.fact))}: given by EMS, taken before arrival, or a home medication?") }

                for (dropped in composer.impossible) {
                    composer.unresolved.add("Not written: ${dropped.message}")
                    // Impossible readings overlapping the issue are withheld from the report.
                    for (measurement in vitals.sets.flatMap { it.measurements }.filter { measurement -> composer.isImpossible(measurement) && dropped.span.start < measurement.span.end && measurement.span.start < dropped.span.end }) {
                        composer.withheld = composer.withheld.plus(FactInventory(listOf(FactInventory.vitalItem(measurement)), emptySet()))
                    }
                }
                for (set in vitals.sets.filterNot { set -> composer.continued.contains(set.index) }) {
                    // Sets that are not waiting on an answer are skipped; the rest are held back
                    // until the user says who gave the named medication.
                    val waiting = composer.waitsOn(set) ?: continue
                    // The text of the set's first `AFTER` marker names what the vitals follow, or
                    // is empty when that marker has no detail.
                    val marker = set.markers.first { marker -> marker.kind == SetMarkerKind.AFTER }.detail ?: ""
                    composer.unresolved.add("Vital signs after $marker: held back until you say who gave ${IchartComposer.writtenName(waiting.fact.label)}.")

                    // The set is withheld together with its continuations.
                    val held = listOf(set) + (composer.continuations[set.index] ?: emptyList())
                    // Held measurements go into the withheld inventory, so the clean checks do not
                    // expect them in the text.
                    composer.withheld = composer.withheld.plus(FactInventory(held.flatMap { it.measurements.map { measurement -> FactInventory.vitalItem(measurement) } }, emptySet()))
                }

                vitals.unread.forEach { unread ->
                    composer.unresolved.add("Couldn't read “${unread.text}”.")
                }
                // Each field whose entry still conflicts with the notes is reported by its label.
                composer.fieldStates.orEmpty().filter { it.conflict != null }.forEach { still ->
                    composer.unresolved.add("${still.field.label}: your entry and your notes disagree.")
                }

                val cautions = notes.contradictions.filter { it.kind == ContradictionKind.CAUTION }.map { it.message }

                val sentences = composer.sentences.toList()
                val included = composer.included
                // The plain report always uses the general template and carries the cautions as
                // warnings.
                val report = IchartReport(general, sentences, included, composer.unresolved.toList(), composer.withheld, cautions, dictionary)

                // Styling runs only when the profile has at least one preference; otherwise the
                // plain report is returned.
                if (profile.preferences.isNotEmpty()) {
                    // A rewritten sentence is kept only when it states the same facts as the original.
                    val styler: (String) -> String = profile::rewrite
                    val shortHeadings = profile.contains(StylePreference.SHORT_HEADINGS)
                    val styledSentences = sentences.map { sentence ->
                        val text = sentence.text
                        val rewritten = styler(text)
                        // A rewrite is kept only if it changed the text and `FactInventory.ofText`
                        // finds the same facts before and after.
                        if (rewritten != text && FactInventory.ofText(rewritten, dictionary) == FactInventory.ofText(text, dictionary)) sentence.copy(text = rewritten) else sentence
                    }
                    var template = report.template
                    if (shortHeadings) {
                        // Short headings change only the template's heading map; its name and
                        // section order are kept.
                        template = IchartTemplate(template.name, template.order, Styler.shortHeadings as Map<IchartSection, String>)
                    }
                    val styled = IchartReport(template, styledSentences, included, report.unresolved, report.withheld, report.warnings, dictionary)

                    // The styled report is used unless it fails a check the plain one passes.
                    val originalClean = IchartFormat.entries.all { FactInventory.check(included, report.render(it), dictionary).clean }
                    val styledClean = IchartFormat.entries.all { FactInventory.check(styled.included, styled.render(it), styled.dictionary).clean }
                    // Plain clean and styled not clean keeps the plain report; in every other
                    // case, including both failing, the styled report wins.
                    if (!originalClean || styledClean) return styled
                }

                return report
            }
            1 -> {
                // Body 1 receives an optional incident/notes pair, the statements map, the answer
                // labels and the detail level.
                val specs = this.arg0 as Pair<String, ReviewedNotes>?
                val statements = this.arg2 as Map<String, String>
                val labels = this.arg1 as Map<String, String>
                val level = this.arg3 as DetailLevel

                // Without the pair there is nothing to assess, so body 1 yields null.
                val (incident, notes) = specs ?: return null

                val context = MissingInfo.Context(notes, statements, incident)
                val missing = ArrayList<MissingItem>()
                val answered = ArrayList<Pair<MissingItem, MissingAnswer>>()
                val facts = ArrayList<ReviewedFact>()
                for (rule in MissingInfo.rules) {
                    // A rule is skipped when its level is above the requested detail level or when
                    // it does not apply to this incident.
                    if (rule.level > level || !rule.applies(context)) continue
                    val key = "missing:${rule.id}"
                    val item = MissingItem(key, rule.level, rule.question, rule.hint, rule.answers)
                    // A stored code that matches none of the rule's answers is treated as
                    // unanswered, so the question is asked again.
                    val answer = labels[key]?.let { code -> rule.answers.firstOrNull { it.code == code } }
                    if (answer == null) {
                        missing.add(item)
                        continue
                    }
                    answered.add(Pair(item, answer))
                    // An answer whose rule produces no fact counts as answered but adds no fact.
                    val status = rule.fact(answer) ?: continue
                    // Answer facts point at an empty span in the answer source, are marked
                    // confirmed and quote the chosen answer's label.
                    val fact = ClinicalFact(
                        status.category,
                        status.label,
                        status.assertion,
                        SourceSpan(TextSource.ANSWER, 0, 0),
                        Certainty.CONFIRMED,
                        "Your answer: ${answer.label}",
                        status.note?.let { Note(it) },
                    )
                    facts.add(ReviewedFact(fact, item.key, null))
                }
                // The result lists the open questions, the answered pairs and the facts derived
                // from the answers.
                return MissingInfoResult(missing, answered, facts)
            }
            else -> {
                val notes = this.arg0 as ReviewedNotes?
                val result = this.arg2 as Map<String, String>
                val text = this.arg1 as String
                val profile = this.arg3 as StyleProfile

                // With `FEWER_TIMES` set, time facts are passed as excluded when building the
                // expected inventory.
                val withTimes = !profile.contains(StylePreference.FEWER_TIMES)
                if (notes == null || text.isBlank()) return null

                // Checks the text against the inventory built from the notes and the result map,
                // using the notes' dictionary.
                return FactInventory.check(ofSources(notes, result, withTimes), text, notes.dictionary)
            }
        }
    }

    /**
     * Matching is exact and case-sensitive, so "Sex" would not match "sex".
     */
    private fun labelled(label: String, facts: List<ReviewedFact>): List<ReviewedFact> =
        facts.filter { it.fact.label == label }

    /**
     * Yields an empty string when the fact carries no `Note` detail.
     */
    private fun note(fact: ReviewedFact): String = (fact.fact.detail as? Note)?.text ?: ""

    /**
     * Only "1" stays singular: ("1", "birth") gives "1 birth", and ("3", "birth") gives "3
     * births".
     */
    private fun count(number: String, word: String): String =
        "$number $word" + if (number == "1") "" else "s"

    /**
     * A fact counts as therapy only when its detail is a `Medication`; other treatments do not.
     */
    private fun therapy(fact: ReviewedFact): Boolean = fact.fact.detail is Medication
}
