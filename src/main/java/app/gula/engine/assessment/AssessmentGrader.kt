/*
 * Grades one assessment record into a report. grade walks every sheet step and resolves each
 * component as done, carried over, covered by a line-mate, optional or missing. It counts distinct
 * history-question topics, awards 0–2 points per step, and caps a step at 1 when a prompt came
 * before it was complete. It then adds a school score per step, the order issues from sequence,
 * the sheet's critical checks, a verdict and plain-English recommended actions. sequence can also
 * run on its own, counting only messages up to a given number, and whyMissing turns the last
 * uncounted evidence into a reason.
 */
package app.gula.engine.assessment

/** Turns an [AssessmentRecord] into the marked report. */
object AssessmentGrader {

    /**
     * Matches only whole-word, lower-case forms of the listed abbreviations, because the pattern
     * sets no ignore-case option.
     */
    val ACRONYMS = Regex("\\b(bsi|ppe|moi|noi|avpu|spo2|loc|abcs|pqrs|dice|perrl)\\b")

    /**
     * Builds the per-step results first, because the school totals, the critical checks and the
     * recommendations all read that list.
     */
    fun grade(record: AssessmentRecord): AssessmentReport {
        val sheet = record.sheet
        val evidence = record.evidence

        // One StepResult per sheet step, in the sheet's step order.
        val stack = sheet.steps.map { step ->
            val named = record.named.filter { it.step.toInt() == step.number.toInt() }
            // True when the step was named but none of its components has credit; whyMissing uses
            // it to say the step was named, but only for items with no uncredited evidence.
            val candidateMiss = named.isNotEmpty() && step.components.none { record.isCredited(it.id) }
            // Carry-over credit is only allowed once this holds, so credit from another step
            // cannot complete a step the candidate never began.
            val stepClearlyUnderway = named.isNotEmpty() || step.components.any { record.isCredited(it.id) }
            val items = step.components.map { comp ->
                val own = evidence.filter { it.componentId == comp.id }
                // Uncredited evidence, whatever its status, is kept so a missed item can say why
                // it failed.
                val credited = own.filter { it.status == EvidenceStatus.CREDITED }
                val uncredited = own.filterNot { it.status == EvidenceStatus.CREDITED }
                when {
                    // Direct credit wins over carry-over, and the first credited evidence in list
                    // order supplies the explanation.
                    credited.isNotEmpty() -> {
                        val e = credited.first()
                        ItemResult(comp.id, comp.label, comp.sheetText, comp.kind, ItemState.DONE,
                            credited, uncredited, null, why = when (e.source) {
                                // Pounds evidence can still be credited here; it only adds a note
                                // to the explanation.
                                EvidenceSource.SAID ->
                                    "Said in message ${e.messageSeq}." +
                                    if (e.reason == EvidenceReason.POUNDS) " (In pounds; the sheet writes kg.)" else ""
                                EvidenceSource.IMPLIED ->
                                    "Counted from message ${e.messageSeq}: ${sheet.impliedText(e.impliedBy)}."
                                EvidenceSource.CORRECTION ->
                                    "Counted because you marked message ${e.messageSeq} as saying it."
                            }, optional = comp.optional)
                    }
                    // Carried over: once the step is underway, credit for a component the sheet lets
                    // this one be taken from counts here too.
                    stepClearlyUnderway && comp.carriedFrom.any { record.credited(it).isNotEmpty() } -> {
                        // Takes the first credited evidence of the first source component that has
                        // any, following carriedFrom order; it is stored as carriedFrom and the
                        // item's own credited list stays empty.
                        val e = comp.carriedFrom
                            .flatMap { record.credited(it) }.first()
                        val sourceStep = sheet.stepOf(e.componentId)
                        ItemResult(comp.id, comp.label, comp.sheetText, comp.kind, ItemState.CARRIED_OVER,
                            emptyList(), uncredited, e,
                            why = "Obtained in the primary assessment (step ${sourceStep?.number}, " +
                                "message ${e.messageSeq}), as the sheet allows.",
                            optional = comp.optional)
                    }
                    else -> ItemResult(comp.id, comp.label, comp.sheetText, comp.kind, ItemState.MISSING,
                        emptyList(), uncredited, null, why = whyMissing(uncredited, candidateMiss),
                        optional = comp.optional)
                }
            }

            // Items that share one line on the sheet: saying one of them covers the others.
            val coveredItems = items.map { item ->
                if (item.state != ItemState.MISSING) return@map item
                // Items without a sheet line can never be covered by another item.
                val line = step.component(item.id)?.line
                // The sibling is looked up in items, the list as it stood before covering, so
                // covering goes one step only: an item covered here does not in turn cover a third
                // item.
                val sibling = if (line == null) null else items.firstOrNull { it !== item && it.satisfied &&
                    step.component(it.id)?.line == line }
                if (sibling != null) {
                    // Prefers the sibling's own first credit and falls back to its carried
                    // evidence; when both are null the message number is left out of the text.
                    val e = sibling.credited.firstOrNull() ?: sibling.carriedFrom
                    item.copy(state = ItemState.COVERED, carriedFrom = e,
                        why = "Covered: \"${item.sheetText}\" is one line on the sheet, and " +
                            "${sibling.label.lowercase()} was said${if (e != null) " (message ${e.messageSeq})" else ""}.")
                } else if (item.optional) {
                    // A missing optional item becomes OPTIONAL rather than MISSING. Its reason is
                    // passed named = false, so the note that the step was named is not repeated
                    // here.
                    item.copy(state = ItemState.OPTIONAL,
                        why = "Optional: counted when said, not needed for full points." +
                            if (item.notCounted.isNotEmpty()) " ${whyMissing(item.notCounted, false)}" else "")
                } else item
            }.toMutableList()

            // -- History questions: a step may need several distinct topics -----------------------
            val needs = step.distinctQuestionsNeeded
            // One entry per question group that asked at least one topic not already counted; its
            // size is compared with distinctQuestionsNeeded.
            val explorations: List<ItemResult> =
                if (needs <= 0) emptyList()
                else {
                    // Pairs the sheet's question component id with its topic, in SymptomTopic
                    // declaration order. Topics the sheet has no question for are dropped, and
                    // this order also decides the negative keys given to corrections.
                    val questionIds = SymptomTopic.entries
                        .mapNotNull { topic -> sheet.questionId(topic)?.let { it to topic } }
                    val topicOf = questionIds.toMap()
                    // Insertion-ordered set of the question ids already counted, built up across
                    // groups in message order.
                    val seen = LinkedHashSet<String>()
                    evidence.filter { it.status == EvidenceStatus.CREDITED && it.componentId in topicOf }
                        // One group per clause that asked. Corrections have no clause, so each takes
                        // a slot of its own, by topic.
                        .groupBy { e ->
                            val clause = if (e.source == EvidenceSource.CORRECTION)
                                -1 - questionIds.indexOfFirst { it.first == e.componentId }
                            else record.results.firstOrNull { it.seq == e.messageSeq }
                                ?.reading?.clauseOf(e.start)?.first ?: 0
                            // Key is (message, clause). A correction at topic index 0 gets clause
                            // -1 and one at index 2 gets -3, so corrections never share a group
                            // with each other and sort before the real clauses of their message. A
                            // missing result or clause falls back to 0.
                            e.messageSeq to clause
                        }
                        .toSortedMap(compareBy<Pair<Int, Int>> { it.first }.thenBy { it.second })
                        .values
                        .mapNotNull { group ->
                            val ids = group.map { it.componentId }.distinct()
                            // Repeats cover nothing: a clause counts only when it asks something new.
                            if (ids.isEmpty() || ids.all { it in seen }) return@mapNotNull null
                            // A group with even one new id is kept whole, so its label can also
                            // name topics that were counted before.
                            seen += ids
                            // Name what was asked in plain English, as a question list.
                            val labels = ids.map { topicOf.getValue(it).label }
                            // The first label keeps its case and the rest are lower-cased at the
                            // first letter: labels "Fever", "Chills" and "Nausea" give "Fever,
                            // chills or nausea".
                            val what = (listOf(labels.first()) +
                                labels.drop(1).map { it.replaceFirstChar { c -> c.lowercase() } })
                                .let { names -> when {
                                    names.size == 1 -> names.single()
                                    else -> names.dropLast(1).joinToString(", ") + " or " + names.last()
                                }}
                            // The first evidence of the group decides whether the text says
                            // "asked" or "marked".
                            val e = group.first()
                            // The first id becomes the item id and the remaining ids are listed in
                            // merged.
                            ItemResult(
                                ids.first(),
                                what,
                                "Associated sign/symptom or pertinent negative",
                                ComponentKind.VERBAL, ItemState.DONE, group, emptyList(),
                                why = if (e.source == EvidenceSource.CORRECTION)
                                    "Counted because you marked message ${e.messageSeq} as asking it."
                                else "Asked in message ${e.messageSeq}.",
                                merged = ids.drop(1))
                        }
                }

            // -- Step completion -------------------------------------------------------------------
            val required = coveredItems.filterNot { it.optional }
            // With needs 3 and two explorations the step gets 1, and any satisfied item raises it
            // to 2. A step with no required items can reach only 1 through the last two branches.
            var points =
                when {
                    // A satisfied item completes a history step as well as enough questions do.
                    needs > 0 -> when {
                        explorations.size >= needs || coveredItems.any { it.satisfied } -> 2
                        explorations.isNotEmpty() -> 1
                        else -> 0
                    }
                    required.isNotEmpty() && required.all { it.satisfied } -> 2
                    coveredItems.any { it.satisfied } -> 1
                    else -> 0
                }
            // Any value other than 1 or 2 maps to MISSING, including 0.
            val completion = when (points) {
                1 -> StepCompletion.PARTIAL
                2 -> StepCompletion.COMPLETE
                else -> StepCompletion.MISSING
            }

            // First moment the step was fully done. A prompt after it is ordinary communication;
            // one before it, a candidate who could not work without help.
            val completedAt: Int? = if (needs > 0) {
                // The first message of each exploration, sorted; the needs-th earliest completes
                // the questions. With needs 3 and qs [2, 5, 9] that is 9, but a satisfied item
                // first credited in message 4 gives 4. Items with no credited evidence of their
                // own add nothing here, and the result is null when neither source exists.
                val qs = explorations.mapNotNull { x -> x.credited.minOfOrNull { it.messageSeq } }.sorted()
                // Done at the earlier of the last needed question and the first satisfied item.
                listOfNotNull(qs.getOrNull(needs - 1),
                    coveredItems.filter { it.satisfied }
                        .mapNotNull { x -> x.credited.minOfOrNull { it.messageSeq } }
                        .takeIf { it.isNotEmpty() }?.min())
                    .minOrNull()
            } else {
                // Null until every required item is satisfied. Otherwise it is the latest of each
                // item's first credit, using carried evidence for items with no credit and 0 when
                // an item has neither. With no required items maxOfOrNull returns null.
                val requiredItems = coveredItems.filterNot { it.optional }
                if (requiredItems.any { !it.satisfied }) null
                else requiredItems
                    .maxOfOrNull { it.credited.minOfOrNull { c -> c.messageSeq } ?: it.carriedFrom?.messageSeq ?: 0 }
            }

            // A checklist prompt applies to every step; any other prompt only to its own step.
            val prompted = record.prompts.any { p ->
                (p.kind == PromptKind.CHECKLIST || p.step == step.number.toInt()) &&
                    (completedAt == null || p.afterSeq < completedAt)
            }
            // A hint caps the step at one point.
            if (prompted && points == 2) points = 1

            // -- Marks for this step ---------------------------------------------------------------
            val needsPatient = step.needsPatient
            // A step that needs no patient gets its points as a fixed mark; otherwise only an
            // upper bound is known.
            val school: SchoolScore = if (needsPatient == null) {
                SchoolScore.Determined(points)
            } else {
                // History steps reuse points, which already carry the prompt cap. A step untouched
                // and never named may still get 2 when it can be not applicable. Otherwise any
                // missed required verbal item limits the step to 1, and so does a prompt.
                val atMost = when {
                    needs > 0 -> points
                    // Nothing at all in the step, and it was never named.
                    coveredItems.none { it.satisfied } && named.isEmpty() ->
                        if (step.mayBeNotApplicable) 2 else 0
                    else -> coveredItems.filter { it.kind == ComponentKind.VERBAL && !it.optional }
                        .let { v -> if (v.isNotEmpty() && v.any { !it.satisfied }) 1 else 2 }
                        .let { if (prompted) minOf(it, 1) else it }
                }
                // Stores the upper bound together with the step's needsPatient value.
                SchoolScore.NeedsPatient(atMost, needsPatient)
            }
            // named is stored so the recommendations can tell a named-but-empty step apart from
            // one never started.
            StepResult(step, coveredItems, explorations, points, completion, prompted, school, named)
        }

        // -- Sequence --------------------------------------------------------------------------
        val sequence = sequence(record, Int.MAX_VALUE)
        // Raw points over every step, whether or not the step needs a patient.
        val awardedMarks = stack.sumOf { it.points }
        // Steps whose school mark is fixed; only these count toward schoolMax below.
        val determined = stack.mapNotNull { it.school as? SchoolScore.Determined }
        val schoolMarks = determined.sumOf { it.points }
        // Upper bound for the school total: the fixed marks plus each open step's atMost.
        val schoolAtMost = stack.mapNotNull { it.school as? SchoolScore.NeedsPatient }.sumOf { it.atMost } +
            schoolMarks

        // -- Critical performance steps --------------------------------------------------------
        val results = sheet.criticals(CriticalInput(record, stack, schoolAtMost))

        // -- School verdict --------------------------------------------------------------------
        val failingCritical = results.filter { it.status == CriticalStatus.CONFIRMED }
        // Only CONFIRMED criticals fail the candidate; the other statuses are counted below as
        // undecided.
        val performedWrongly = failingCritical.map { it.criterion }
        // A single confirmed critical gives WouldNotPass whatever the marks are.
        val verdict = when {
            performedWrongly.isNotEmpty() ->
                SchoolVerdict.WouldNotPass(performedWrongly)
            else -> SchoolVerdict.NoDecision(results.count {
                // NoDecision carries the number of criticals that were NOT_EVALUABLE or POTENTIAL.
                it.status == CriticalStatus.NOT_EVALUABLE || it.status == CriticalStatus.POTENTIAL })
        }
        // Two marks per step with a fixed mark; steps waiting on the patient are left out of the
        // maximum.
        val schoolMax = determined.size * 2

        // -- Recommended actions ---------------------------------------------------------------
        val recommended = ArrayList<String>()
        // Each step gives at most one missing-work line, plus a separate line when it was
        // prompted.
        for (r in stack) {
            val needs = r.step.distinctQuestionsNeeded
            val head = "Step ${r.step.number} · ${r.step.title}"
            // With needs 3, one question and no satisfied item, n is 2 and the line asks for 2
            // more questions.
            if (needs > 0 && r.questions.size < needs && r.items.none { it.satisfied }) {
                val n = needs - r.questions.size
                recommended += "$head: ask $n more distinct " +
                    "associated-symptom or pertinent-negative question${if (n == 1) "" else "s"}, " +
                    "or say you'll ask at least three."
            } else if (r.completion == StepCompletion.MISSING && needs == 0) {
                // The text depends on whether the step was named, using the list kept in
                // StepResult.
                recommended += "$head: ${if (r.named.isNotEmpty()) "named, but none of its items were said." else "not done."}"
            } else if (r.completion == StepCompletion.PARTIAL && needs == 0) {
                // Lists only MISSING items, joined by commas; covered, optional and carried-over
                // items are left out.
                val missed = r.items.filter { it.state == ItemState.MISSING }.joinToString { it.sheetText }
                recommended += "$head: add $missed."
            }
            // Added even when the step also got a missing-work line above.
            if (r.prompted) recommended += "$head: finished after a hint, so at most 1 point."
        }
        // Only OUT_OF_ORDER and SKIPPED issues become actions; RETURNED and ORDER_NOTE issues stay
        // in the report without one.
        sequence.filter { it.kind == SequenceKind.OUT_OF_ORDER || it.kind == SequenceKind.SKIPPED }.forEach {
            // When a section is returned, the action names it with the range from the first to the
            // last of the other steps; otherwise each step is named with its title.
            val section = LearningCoach.wholeSection(record.sheet, it.others)
            val which = section?.let { s ->
                "the ${s.title.lowercase()} (step${if (it.others.size > 1) "s ${it.others.first()}–${it.others.last()}" else " ${it.others.first()}"})"
            } ?: it.others.joinToString(" and ") { n -> "step $n (${record.sheet.step(n).title})" }
            recommended += "Order: do $which before step ${it.step} (${record.sheet.step(it.step).title})."
        }
        // One line per component, not one per utterance: said badly three times is one item.
        val doubtful = evidence.filter { it.status == EvidenceStatus.UNCERTAIN &&
            it.reason != EvidenceReason.NOT_DELEGATED && !record.isCredited(it.componentId) }
            .distinctBy { it.componentId }
        // Counts distinct components that are still uncredited and whose uncertain evidence is not
        // a delegation case, which gets its own line below.
        if (doubtful.isNotEmpty()) recommended += "Say items plainly: ${doubtful.size} item${if (doubtful.size == 1) " was" else "s were"} said with doubt or as \"no …\" and didn't count."

        // Delegation misses are listed at any status, once per component, using the message of
        // that component's first such evidence, and the sheet line when the component has one.
        record.evidence.filter { it.reason == EvidenceReason.NOT_DELEGATED && !record.isCredited(it.componentId) }
            .distinctBy { it.componentId }
            .let { items ->
                if (items.isNotEmpty()) recommended += "Delegate what the sheet says to delegate, " +
                    "and say who does it: " + items.joinToString {
                        (record.sheet.component(it.componentId)?.line?.replaceFirstChar { c -> c.lowercase() }
                            ?: it.componentId) + " (message ${it.messageSeq})" } + "."
            }

        // Returns the sequence issues that were computed with no message limit.
        return AssessmentReport(stack, awardedMarks, schoolMarks, schoolMax, schoolAtMost,
            results, sequence, verdict, recommended, record)
    }

    /**
     * Order issues among the steps credited up to and including message [beforeSeq].
     */
    fun sequence(record: AssessmentRecord, beforeSeq: Int): List<SequenceIssue> {
        // Only credited evidence up to and including beforeSeq counts, so an earlier point of the
        // conversation can be checked.
        val sheet = record.sheet
        val credited = record.evidence.filter { it.status == EvidenceStatus.CREDITED
                && it.messageSeq <= beforeSeq }
        // Evidence whose component belongs to no step is dropped.
        val stepSeqs = credited
            .mapNotNull { e -> sheet.stepOf(e.componentId)?.let { it.number.toInt() to e.messageSeq } }
        // Each step with the message in which it was first credited.
        val done = stepSeqs.groupBy({ it.first }) { it.second }
            .mapValues { it.value.min() }
        // Issues of all kinds are collected here and sorted once at the end.
        val out = mutableListOf<SequenceIssue>()
        // Compares every pair of steps done, each at the message of its first credit.
        for ((n, when1) in done) {
            // Steps the sheet puts before this one, yet first done after it.
            val early = done.filter { (m, whenM) ->
                m != n && sheet.enforcedBefore(sheet.step(m), sheet.step(n)) && whenM > when1
            }.keys.sorted()
            // The issue is placed at message when1, where the later step was first done.
            if (early.isNotEmpty()) out += SequenceIssue(SequenceKind.OUT_OF_ORDER, n, early, when1)

            // Earlier ABC steps never done at all.
            if (n in sheet.abcSteps) {
                // Each later ABC step done repeats the check, so one skipped step can appear in
                // several issues.
                val skipped = sheet.abcSteps.filter { it < n && it !in done }
                if (skipped.isNotEmpty()) out += SequenceIssue(SequenceKind.SKIPPED, n, skipped, when1)
            }
        }

        // A whole section that never happened, although a later one did: reported at the first
        // step of a later section.
        for (stage in sheet.sections.dropLast(1)) {
            // A section with any step done is not reported; the last section is never checked
            // because of dropLast(1).
            val stageSteps = sheet.steps.filter { it.section == stage }.map { it.number.toInt() }
            if (stageSteps.isNotEmpty() && stageSteps.any { it in done }) continue
            // Steps done in sections with a higher number than the one checked.
            val reached = done.filter { sheet.step(it.key).section.number > stage.number }
            // The earliest of them hosts the issue; when no later section was reached, nothing is
            // reported.
            val afterwards = reached.entries.minByOrNull { it.value } ?: continue
            out += SequenceIssue(SequenceKind.SKIPPED, afterwards.key, stageSteps, afterwards.value)
        }

        // The candidate left a step, did steps the sheet puts after it, and came back to it.
        val seen = mutableSetOf<String>()
        // Maps (step, message of the return) to the later-sheet steps done in between.
        val firstWith = mutableMapOf<Pair<Int, Int>, MutableSet<Int>>()
        // Goes in message order, and only the first credit of each component counts.
        for (e in credited.sortedBy { it.messageSeq }) {
            if (!seen.add(e.componentId)) continue
            val step = sheet.stepOf(e.componentId) ?: continue
            val n = step.number.toInt()
            // Treatment components are not bracketed between steps.
            if (sheet.component(e.componentId)?.treatment == true) continue
            // Skips components credited in the message where their step was first credited.
            val here = done[n] ?: continue
            if (here == e.messageSeq) continue
            // Step 3 first done in message 4, step 5 first done in 6, and a step 3 component first
            // credited in 8 give RETURNED(3, [5], 8), provided step 3 is enforced before step 5.
            val others = done.filter { (m2, w2) ->
                sheet.enforcedBefore(step, sheet.step(m2)) &&
                    w2 < e.messageSeq && w2 >= here
            }.keys
            if (others.isNotEmpty()) firstWith.getOrPut(n to e.messageSeq) { mutableSetOf() } += others
        }
        // Several components returning in the same message of one step merge into a single issue.
        for ((pair, interrupted) in firstWith) {
            out += SequenceIssue(SequenceKind.RETURNED, pair.first, interrupted.sorted(), pair.second)
        }

        // Earlier-numbered steps of the same section, done later, where the sheet does not
        // enforce the order: only a note.
        for ((n, when1) in done) {
            // Looks for lower-numbered steps of the same section, done later, where no order is
            // enforced.
            val s = sheet.step(n)
            val swapped = done.filter { (m, whenM) ->
                val other = sheet.step(m)
                m < n && other.section == s.section && !sheet.enforcedBefore(other, s) && whenM > when1
            }.keys.sorted()
            // Only a note: these pairs are kept apart from OUT_OF_ORDER issues.
            if (swapped.isNotEmpty()) out += SequenceIssue(SequenceKind.ORDER_NOTE, n, swapped, when1)
        }
        // Sorted by kind, in enum declaration order, and then by step number.
        return out.sortedWith(compareBy<SequenceIssue> { it.kind.ordinal }.thenBy { it.step })
    }

    /** Why an item was not counted, from the last evidence for it that was not credited. */
    internal fun whyMissing(notCounted: List<Evidence>, named: Boolean): String {
        // Only the last uncounted evidence gives the reason.
        val e = notCounted.lastOrNull()
        // With no evidence, the named-step text is used only when named is true; otherwise it
        // falls through to "Not said."
        if (e == null) {
            if (named) return "You named this step, but this item wasn't said."
        } else {
            val where = "message ${e.messageSeq}"
            // A reason takes priority; status decides only when reason is null.
            when (e.reason) {
                null -> when (e.status) {
                    EvidenceStatus.NEGATED ->
                        return "In $where you said you weren't doing it."
                    EvidenceStatus.DEFERRED ->
                        return "In $where you said you'd do it later, and it wasn't done after that."
                    EvidenceStatus.UNCERTAIN ->
                        return "In $where it was said with doubt (\"maybe\", \"should I…?\"). Say it as something you do."
                    EvidenceStatus.CONDITION_ONLY ->
                        return "In $where it was only part of an \"if…\"."
                    EvidenceStatus.DENIED ->
                        return "You marked the words in $where as not saying it."
                    // Credited evidence with no reason falls through to the generic text.
                    EvidenceStatus.CREDITED -> {}
                }
                EvidenceReason.NO_X ->
                    return "In $where it was said as \"no …\", which can mean none was found or that it wasn't checked. Not counted; mark it if you checked it."
                EvidenceReason.POUNDS ->
                    return "In $where the weight was in pounds. The sheet asks for kilograms."
                EvidenceReason.ONE_RIGHT ->
                    return "Only one medication right was named ($where). Say \"rights\" or name them."
                EvidenceReason.DICE_EXPANDED ->
                    return "In $where DICE was spelled out. The sheet doesn't say what DICE stands for, so Gula only counts the word \"DICE\" until your instructor confirms it."
                EvidenceReason.CONDITIONAL_CHECK ->
                    return "In $where it was only said \"if needed\" or similar. An assessment item is always done, so it wasn't counted."
                EvidenceReason.PARTIAL_ABCS ->
                    return "Only part of the ABCs was rechecked ($where): airway, breathing and circulation are all needed."
                EvidenceReason.PARTIAL_VITALS ->
                    return "Only one vital sign was repeated ($where). Repeat the vital signs (or at least two of them)."
                EvidenceReason.PARTIAL_PQRS ->
                    return "Only part of PQRS was rechecked ($where): provocation, quality, radiation and severity are all needed."
                EvidenceReason.NOT_DELEGATED ->
                    return "In $where it was said as your own job. The sheet says to delegate it: say who does it (\"my partner…\", \"I'll delegate…\")."
            }
        }
        // Reached when there is no evidence and the step was not named, or for null-reason
        // CREDITED evidence.
        return "Not said."
    }
}
