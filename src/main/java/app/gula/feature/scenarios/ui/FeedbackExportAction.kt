/*
 * Builds one export document from the detail screen state and passes it to the launcher as an
 * ExportDocument of file name, content and a flag. The variant picks the document, except for
 * variant 0, which goes to exportFeedback. Each branch reads state.value as DetailUiState when
 * invoked, so it exports what the screen holds at that moment. A branch does nothing if the
 * record, or for the proctor guide also the stage, is null.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.runtime.State

import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.scenarios.ScenarioDocuments

internal class FeedbackExportAction(
    val state: State<*>,
    val launcher: ExportLauncher,
    val variant: Byte,
) : () -> Unit {

    /**
     * Same as the primary constructor with the first two parameters swapped, so callers may pass
     * the launcher first.
     */
    constructor(launcher: ExportLauncher, state: State<*>, variant: Byte) : this(state, launcher, variant)

    override fun invoke() {
        when (variant.toInt()) {
            // Practice feedback as plain text (moved to FeedbackExportText.kt)
            0 -> exportFeedback()

            // Student card with the dispatch information only
            1 -> {
                val record = (state.value as DetailUiState).record
                if (record != null) {
                    val fileName = record.id + "-student-card"
                    // The card text moved to ScenarioDocuments.studentCardText.
                    val card = ScenarioDocuments.studentCardText(record)
                    launcher.request(ExportDocument(fileName, card, false))
                }
            }

            // Proctor guide, built from the record, the catalog and the current stage, saved under
            // the record id plus a suffix.
            2 -> {
                val record = (state.value as DetailUiState).record
                val stage = (state.value as DetailUiState).stage
                if (record != null && stage != null) {
                    val fileName = record.id + "-proctor-guide"
                    val guide = ScenarioDocuments.proctorGuideText(record, (state.value as DetailUiState).catalog, stage)
                    launcher.request(ExportDocument(fileName, guide, false))
                }
            }

            // Scenario record as JSON
            else -> {
                val record = (state.value as DetailUiState).record
                if (record != null) {
                    val id = record.id
                    // Unlike the card and guide, the JSON export uses the bare record id as its
                    // file name and sets the flag to true.
                    val json = ContractJson.encode(ScenarioRecord.serializer(), record)
                    launcher.request(ExportDocument(id, json, true))
                }
            }
        }
    }
}
