/*
 * Bundles one GCS assessment with its time text, a parsed time pair, issues, unreadable strings
 * and change text.
 */
package app.gula.engine.structured

import app.gula.engine.gcs.GcsAssessment
import app.gula.engine.gcs.GcsIssue

data class GcsEntry(
    val id: Int,
    val assessment: GcsAssessment,
    val timeText: String?,
    val time: Pair<Int, Int>?,
    val issues: List<GcsIssue>,
    val unreadable: List<String>,
    val change: String?,
)
