/*
 * Bundles an attempt with its saved message and event rows and turns them into engine input.
 * Messages become SaidMessage values, and event rows are split by kind into prompts and,
 * optionally, corrections. AssessmentSession.replay then rebuilds an AssessmentRecord against the
 * sheet resolved from the attempt's rubric id.
 */
package app.gula.data

import app.gula.data.db.AssessmentAttempt
import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.AssessmentEventRow
import app.gula.data.db.AssessmentMessageRow
import app.gula.engine.assessment.AssessmentRecord
import app.gula.engine.assessment.AssessmentSession
import app.gula.engine.assessment.AssessmentSheet
import app.gula.engine.assessment.AssessmentSheets
import app.gula.engine.assessment.Correction
import app.gula.engine.assessment.CorrectionKind
import app.gula.engine.assessment.MedicalAssessmentRubric
import app.gula.engine.assessment.Prompt
import app.gula.engine.assessment.PromptKind
import app.gula.engine.assessment.SaidMessage

/** One attempt with its saved messages and events. */
data class AttemptData(
    val attempt: AssessmentAttempt,
    val messages: List<AssessmentMessageRow>,
    val events: List<AssessmentEventRow>,
) {
    /**
     * Zero-pads the sequence to three digits, so sequence 7 gives "Assessment 007", while 1234
     * keeps all four digits.
     */
    val label: String
        get() = "Assessment %03d".format(attempt.sequence)

    /** The sheet with the saved rubric id, else one that recognizes it, else the medical rubric. */
    val sheet: AssessmentSheet
        get() {
            val rubricId = attempt.rubricId
            return AssessmentSheets.all.firstOrNull { it.id == rubricId }
                ?: AssessmentSheets.all.firstOrNull { it.recognizes(rubricId) }
                ?: MedicalAssessmentRubric
        }

    /**
     * Builds a fresh mutable list on every call, keeping the message rows' order along with each
     * seq and text.
     */
    fun said(): ArrayList<SaidMessage> =
        ArrayList(messages.map { SaidMessage(it.seq, it.text) })

    /**
     * Replays the attempt into a record against its sheet. Corrections are
     * included only when [withCorrections] is set.
     */
    fun record(withCorrections: Boolean): AssessmentRecord {
        val said = said()
        val prompts = events.mapNotNull { row ->
            val promptKind = when (row.kind) {
                AssessmentEventKind.HINT -> PromptKind.HINT
                AssessmentEventKind.MISSING -> PromptKind.MISSING
                AssessmentEventKind.CHECKLIST -> PromptKind.CHECKLIST
                // Correction kinds map to null, so mapNotNull drops them from the prompts, and the
                // exhaustive when forces a choice for any new event kind.
                AssessmentEventKind.GRANT, AssessmentEventKind.DENY -> null
            }
            promptKind?.let { Prompt(row.afterSeq, it, row.step) }
        }
        val corrections = if (withCorrections) {
            events.mapNotNull { row ->
                val correctionKind = when (row.kind) {
                    AssessmentEventKind.GRANT -> CorrectionKind.GRANT
                    AssessmentEventKind.DENY -> CorrectionKind.DENY
                    else -> null
                }
                val componentId = row.componentId
                val messageSeq = row.messageSeq
                // A grant or deny row that lacks a component id or message seq is silently dropped
                // rather than failing the replay.
                if (correctionKind != null && componentId != null && messageSeq != null) {
                    Correction(correctionKind, componentId, messageSeq)
                } else {
                    null
                }
            }
        } else {
            emptyList()
        }
        // Reading sheet here runs its lookup again, since the getter recomputes it on every
        // access.
        return AssessmentSession.replay(said, prompts, corrections, sheet)
    }
}
