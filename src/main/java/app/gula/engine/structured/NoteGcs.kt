package app.gula.engine.structured

import app.gula.engine.gcs.GcsAssessment
import app.gula.engine.gcs.GcsIssue
import app.gula.engine.model.SourceSpan
import app.gula.engine.vitals.ClockTime
import app.gula.engine.vitals.VitalValue

/** A GCS found in the notes. */
data class NoteGcs(
    val setIndex: Int,
    val time: ClockTime?,        // null = no time given
    val assessment: GcsAssessment,
    val span: SourceSpan,
    val issues: List<GcsIssue>,
    val value: VitalValue.Gcs,
)
