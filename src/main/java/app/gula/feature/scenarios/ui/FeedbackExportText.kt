/*
 * Builds a plain-text report of one practice run's feedback and passes it to the export launcher
 * as a document. Record, run, notes, checklist and sheet score all come from the current
 * FeedbackUiState. After a fixed header and run details, sections follow in a set order: condition
 * changes, skills-sheet score, scenario checklist, five note sections, scenario questions and
 * study references. An empty source either drops its section or prints a placeholder wording,
 * depending on the section. Nothing is exported unless both record and run are loaded.
 */
package app.gula.feature.scenarios.ui

import app.gula.engine.contracts.FeedbackKind
import app.gula.engine.scenarios.ReferenceLabels
import app.gula.engine.scenarios.ScenarioDocuments
import app.gula.engine.scenarios.ScenarioSourceCheck
import app.gula.engine.scenarios.ScoredCriterion
import app.gula.engine.scenarios.TimerState
import app.gula.engine.scenarios.options
import app.gula.engine.scenarios.timeline
import app.gula.engine.scenarios.totals
import app.gula.label
import app.gula.ui.components.dateTime

/** Practice feedback as plain text: variant 0 of [FeedbackExportAction], moved here whole. */
internal fun FeedbackExportAction.exportFeedback() {
    // Requires state to hold a FeedbackUiState; the unchecked cast throws ClassCastException for
    // any other state type.
    val record = (state.value as FeedbackUiState).record
    val run = (state.value as FeedbackUiState).run
    // With no record or no run, the function returns without building or requesting anything.
    if (record != null) {
        val id = record.id
        if (run != null) {
            // The export name is the record id plus a suffix, so id "abc" gives "abc-feedback".
            val fileName = id + "-feedback"
            val value = state.value as FeedbackUiState
            val practiced = dateTime(run.startedAt)
            val elapsedMs = run.elapsedMs
            val timer = run.timer
            val script = run.script
            val feedback = value.feedback
            val checklist = value.checklist
            val finished = run.finished
            // Declared var so an empty sheet score can be cleared to null below, which drops the
            // whole skills-sheet section.
            var sheetScore = value.sheetScore
            val feedbackFields = record.feedbackFields
            val builder = StringBuilder()
            builder.append("GULA PRACTICE FEEDBACK\nFictional practice scenario. Written by the proctor; Gula doesn't grade practice runs.\n\n")
            builder.append("Scenario: " + record.title + " (" + id + ", revision " + record.version.revision + ")")
            builder.append('\n')
            builder.append(record.classification.label + " \u00b7 " + record.difficulty.label)
            builder.append('\n')
            builder.append("Underlying condition: " + record.hiddenDiagnosis.fieldImpression)
            builder.append('\n')
            // An unfinished run gets " (not finished)" after the practice date; a finished run
            // gets nothing added.
            builder.append("Practiced: " + practiced + (if (finished) "" else " (not finished)"))
            builder.append('\n')
            builder.append("Practice duration: " + TimerState.format(elapsedMs))
            builder.append('\n')
            // Countdown and target lines appear only when the timer has them set, and neither
            // affects any score.
            val countdownMs = timer.countdownMs
            if (countdownMs != null) {
                builder.append("Countdown chosen: " + TimerState.format(countdownMs) + " (information only)")
                builder.append('\n')
            }
            val targetMs = timer.targetMs
            if (targetMs != null) {
                builder.append("Target duration: " + TimerState.format(targetMs) + " (information only)")
                builder.append('\n')
            }
            if (timer.interruptedByRestart) {
                builder.append("The timer was stopped by a device restart; time after the restart isn't counted.\n")
            }
            // timeline pairs each applied condition change with its offset in milliseconds; each
            // becomes "formatted time, two spaces, description", and the heading is skipped when
            // there are none.
            val changes = timeline(record, script)
            if (!changes.isEmpty()) {
                ScenarioDocuments.section(builder, "CONDITION CHANGES APPLIED")
                for (pair in changes) {
                    val change = pair.first
                    val atMs = pair.second
                    builder.append(TimerState.format(atMs) + "  " + change.description)
                    builder.append('\n')
                }
            }
            if (sheetScore != null) {
                // An empty sheet score is left out of the export
                if (sheetScore.isEmpty) {
                    sheetScore = null
                }
                // Checked again because the emptiness test above may have set sheetScore to null.
                if (sheetScore != null) {
                    val sheet = sheetScore.sheet
                    val sheetTotals = totals(sheetScore)
                    // SheetTotals (Java) keeps the ticked criticals in a raw list; totals fills it with ScoredCriterion.
                    @Suppress("UNCHECKED_CAST")
                    val ticked = sheetTotals.ticked as List<ScoredCriterion>
                    val totalPoints = sheetTotals.totalPoints
                    ScenarioDocuments.section(
                        builder,
                        "SKILLS SHEET CHECKLIST (scored by the proctor on the school's sheet; Gula only adds up the points)"
                    )
                    builder.append("Sheet: " + sheet.title + " (Gula's reading " + sheet.version + ")")
                    builder.append('\n')
                    for (step in sheet.steps) {
                        val stepId = step.stepId
                        val stepTitle = step.title
                        // Marks are keyed by step id, so a step with no entry reads "not scored".
                        val mark = sheetScore.marks[stepId]
                        var score = "not scored"
                        // Marks that are not among the step's options count as not scored
                        if (mark != null && options(step).contains(mark)) {
                            val points = mark.points
                            val notApplicable = mark.notApplicable
                            if (notApplicable && points == null) {
                                score = "N/A"
                            } else if (!notApplicable && points != null) {
                                score = points.toString()
                            }
                        }
                        builder.append("Step " + stepId + " \u00b7 " + stepTitle + ": " + score)
                        builder.append('\n')
                    }
                    val unscoredSteps = sheetTotals.unscoredSteps
                    val points = sheetTotals.points
                    // All steps scored gives "Total: 42 of 50 points". Two unscored steps give
                    // "Total so far: 30 of 50 points (2 steps not scored)"; exactly one uses the
                    // singular "1 step".
                    val totalLine = if (unscoredSteps == 0) {
                        "Total: " + points + " of " + totalPoints + " points"
                    } else {
                        val unscored = if (unscoredSteps == 1) "1 step" else "$unscoredSteps steps"
                        "Total so far: " + points + " of " + totalPoints + " points (" + unscored + " not scored)"
                    }
                    val passingPoints = sheetTotals.passingPoints
                    // The pass line is appended after either total wording, separated by a middle
                    // dot.
                    builder.append(totalLine + " \u00b7 pass line: " + passingPoints + " points, as printed")
                    builder.append('\n')
                    // The N/A explanation appears only if at least one step was marked N/A.
                    if (sheetTotals.notApplicableSteps > 0) {
                        builder.append("An N/A step counts its full points, as Gula's Skills section reads the sheet.")
                        builder.append('\n')
                    }
                    builder.append("Critical criteria ticked:")
                    builder.append('\n')
                    // A placeholder keeps the heading from standing alone when no critical
                    // criterion is ticked.
                    if (ticked.isEmpty()) {
                        builder.append("None ticked.")
                        builder.append('\n')
                    }
                    for (criterion in ticked) {
                        builder.append("- " + criterion.sheetText)
                        builder.append('\n')
                        // Rationales are looked up by criterion id in the sheet score's criticals
                        // map; a missing entry is treated like an empty rationale.
                        val mark = sheetScore.criticals[criterion.criterionId]
                        var rationale = mark?.rationale?.trim()
                        if (rationale == null) {
                            rationale = ""
                        }
                        // A null or whitespace-only rationale is written as "none written".
                        if (rationale.length == 0) {
                            rationale = "none written"
                        }
                        // Continuation lines of a multi-line rationale are indented four spaces,
                        // so "a\nb" becomes "  Rationale: a" then "    b".
                        builder.append("  Rationale: " + rationale.lines().joinToString("\n    "))
                        builder.append('\n')
                    }
                    val result = sheetScore.result
                    // A null result prints "not chosen" rather than being left out.
                    builder.append("Result (the proctor's choice): " + (result ?: "not chosen"))
                    builder.append('\n')
                }
            }
            // The scenario checklist section is always written, even for a scenario without items.
            ScenarioDocuments.section(builder, "CHECKLIST (the proctor's marks; not a score)")
            if (checklist.isEmpty()) {
                builder.append("No checklist in this scenario.")
                builder.append('\n')
            }
            for (item in checklist) {
                // Marks are looked up by item key; an item with no mark is labelled "not marked".
                val mark = feedback.checklist[item.key]
                val markLabel = mark?.label ?: "not marked"
                builder.append("[" + markLabel + "] " + item.text + (if (item.critical) " (critical)" else ""))
                builder.append('\n')
            }
            // All five note sections are always printed in this fixed order.
            val sections = listOf(
                Pair("STEPS COMPLETED", feedback.stepsCompleted),
                Pair("MISSED ASSESSMENT ITEMS", feedback.missedItems),
                Pair("IMPORTANT FINDINGS OVERLOOKED", feedback.overlookedFindings),
                Pair("TREATMENT PRIORITIES DISCUSSED", feedback.prioritiesDiscussed),
                Pair("GENERAL COMMENTS", feedback.comments),
            )
            for (pair in sections) {
                val heading = pair.first
                var body = pair.second
                ScenarioDocuments.section(builder, heading)
                // A blank note, including whitespace only, is replaced by "Nothing written."
                if (body.isBlank()) {
                    body = "Nothing written."
                }
                builder.append(body)
                builder.append('\n')
            }
            // Scenario questions appear only when the record defines feedback fields.
            if (!feedbackFields.isEmpty()) {
                ScenarioDocuments.section(builder, "SCENARIO QUESTIONS")
                for (field in feedbackFields) {
                    // Answers are keyed by field id. Each kind starts from "not answered" and
                    // keeps it when its own value is absent.
                    val answer = feedback.answers[field.id]
                    var shown = "not answered"
                    when (field.kind) {
                        FeedbackKind.CHECKBOX -> {
                            val checked = answer?.checked
                            // A null checked value stays "not answered" instead of being shown as
                            // "no".
                            if (checked == true) {
                                shown = "yes"
                            } else if (checked == false) {
                                shown = "no"
                            }
                        }
                        FeedbackKind.RATING -> {
                            val rating = answer?.rating
                            if (rating != null) {
                                // A rating of 4 is shown as "4 of 5".
                                shown = "$rating of 5"
                            }
                        }
                        FeedbackKind.TEXT -> {
                            var text = answer?.text
                            // Blank text is treated as unanswered, just like null.
                            if (text != null && text.isBlank()) {
                                text = null
                            }
                            if (text != null) {
                                shown = text
                            }
                        }
                    }
                    builder.append(field.prompt + ": " + shown)
                    builder.append('\n')
                }
            }
            // Each cited book is listed once, by its stable key
            val references = ScenarioSourceCheck.citationUses(record).map { it.first }
            // distinctBy keeps the first citation for each key, so the list follows citation order
            // with repeats removed.
            val toStudy = references.distinctBy { it.stableKey }
            if (!toStudy.isEmpty()) {
                ScenarioDocuments.section(builder, "TO STUDY")
                for (reference in toStudy) {
                    builder.append("- " + ReferenceLabels.full(reference))
                    builder.append('\n')
                }
            }
            // Trailing blank lines from the last section are trimmed, and the document then ends
            // with exactly one newline.
            val document = builder.toString().trimEnd() + "\n"
            launcher.request(ExportDocument(fileName, document, false))
        }
    }
}
