package app.gula.engine.assessment

/**
 * Offline assessment coaching. Every answer here is composed from the sheet and the grader,
 * never generated.
 */
object LearningCoach {

    /** Recognises a candidate asking whether the scene is safe, however it was phrased. */
    val SCENE_QUESTION = Regex(
        listOf(
            // "is my scene safe"
            """(?<![a-z])(?:is|was|are)\s+(?:my|the|this|our)\s+scenes?\s+(?:safe|secure)""",
            """(?<![a-z])is\s+it\s+safe(?:\s+to\s+(?:enter|approach|go\s+in))?(?![a-z])""",
            """scene\s+(?:safe|secure)\s*\?""",
            """(?:ask|asking|check|checking|see|seeing)\s+(?:if|whether)\s+(?:my|the|this|our)\s+scene\s+is\s+(?:safe|secure)""",
            // "am I safe" / "are we safe"
            """(?<![a-z])(?:am\s+i|are\s+we)\s+safe(?![a-z])""",
        ).joinToString("|"),
    )

    /** The step the most recent message moved to, or null when none did. */
    fun currentStep(record: AssessmentRecord): Int? {
        return record.results.lastOrNull { it.stepAfter != null }?.stepAfter
    }

    /** The canned examiner reply to a scene-safety question, or null for anything else. */
    fun examinerAnswer(sheet: AssessmentSheet, question: String): String? {
        // The pattern has no ignore-case option and its look-behinds check only lowercase letters,
        // so it is matched against the normalised text rather than the raw question.
        val q = Vocabulary.normalize(question)
        return if (SCENE_QUESTION.containsMatchIn(q)) "Your scene is safe." else null
    }

    /**
     * An unfinished current step always wins. The next untouched step is offered only once the
     * current one is complete or no step is current.
     */
    fun hint(record: AssessmentRecord): CoachAnswer {
        val report = AssessmentGrader.grade(record)
        val steps = report.steps
        val current = currentStep(record)
        if (current != null) {
            val result = report.step(current)
            if (result.completion != StepCompletion.COMPLETE) {
                val step = result.step
                return CoachAnswer(
                    "Step ${step.number} \u00b7 ${step.title} isn't finished yet. Tap \u201cWhat's missing?\u201d to see what's left.",
                    current,
                )
            }
        }
        // The first untouched step after the current one, else the first untouched step anywhere.
        val next = steps.firstOrNull { it.step.number > (current ?: 0) && it.completion == StepCompletion.MISSING }
            ?: steps.firstOrNull { it.completion == StepCompletion.MISSING }
            ?: return CoachAnswer(
                "Every step has been started. Open the checklist to see what's left, or finish.",
                null,
            )
        val step = next.step
        return CoachAnswer("Next on the sheet: step ${step.number} \u00b7 ${step.title}.", step.number.toInt())
    }

    /** A readable label for a component id or a symptom question id; the id itself otherwise. */
    fun labelOf(sheet: AssessmentSheet, id: String): String {
        // Components are checked first, so if a component id equals a symptom question id, the
        // component label is returned.
        val component = sheet.component(id)
        if (component != null) return component.label
        val topic = SymptomTopic.entries.firstOrNull { sheet.questionId(it) == id }
        if (topic != null) return "Asked about " + topic.label.lowercase()
        return id
    }

    fun missing(record: AssessmentRecord): CoachAnswer {
        val report = AssessmentGrader.grade(record)
        // Falls back to step 1 when no message has moved to a step yet.
        val current = currentStep(record) ?: 1
        val result = report.step(current)
        val step = result.step
        val items = result.items
        val title = "Step ${step.number} \u00b7 ${step.title}"
        // Steps graded on a count of distinct questions report the shortfall instead of items.
        if (step.distinctQuestionsNeeded > 0) {
            // For example, needing 3 distinct questions with 1 asked gives short = 2, and the text
            // says "ask 2 more ... questions". Asking more than needed makes it zero or negative.
            val short = step.distinctQuestionsNeeded - result.questions.size
            // Any satisfied item also counts as done, even while short is still positive.
            val done = short <= 0 || items.any { it.satisfied }
            val text = if (!done) {
                val plural = if (short == 1) "" else "s"
                "$title: ask $short more distinct associated-symptom or pertinent-negative question$plural."
            } else {
                "$title has nothing missing."
            }
            return CoachAnswer(text, current)
        }
        // Only items in the MISSING state are listed; every other state is treated as not missing.
        val gaps = items.filter { it.state == ItemState.MISSING }
        val text = if (gaps.isEmpty()) {
            "$title has nothing missing."
        } else {
            "$title still needs: ${gaps.joinToString(", ") { it.label }}."
        }
        return CoachAnswer(text, current)
    }

    fun orderText(sheet: AssessmentSheet, issue: SequenceIssue): String {
        val title = sheet.step(issue.step).title
        val others = issue.others
        // When the other steps make up a whole section, the section title is used instead of
        // listing each step.
        val section = wholeSection(sheet, others)
        val named = if (section != null) {
            "the " + section.title.lowercase()
        } else {
            others.joinToString(" and ") { sheet.step(it).title }
        }
        return when (issue.kind) {
            SequenceKind.OUT_OF_ORDER -> "Order: $title was started before $named."
            SequenceKind.SKIPPED -> "Order: $title was started without $named."
            SequenceKind.RETURNED -> "Order: you came back to $title after starting $named."
            SequenceKind.ORDER_NOTE -> "The sheet lists $named before $title."
        }
    }

    /** The section whose steps are exactly [steps], when it has more than one step. */
    fun wholeSection(sheet: AssessmentSheet, steps: List<Int>): SheetSection? {
        // steps must not be empty, since first() throws on an empty list.
        val section = sheet.step(steps.first()).section
        val numbers = sheet.steps.filter { it.section == section }.map { it.number.toInt() }
        // The list comparison is order-sensitive. If a section has steps 4 and 5, [4, 5] returns
        // it, but [5, 4] or [4] return null.
        return if (numbers.size > 1 && steps == numbers) section else null
    }
}
