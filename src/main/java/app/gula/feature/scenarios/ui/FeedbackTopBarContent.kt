/*
 * Draws the practice feedback top bar for Compose, with the tag choosing which part to draw. Tag 0
 * draws ScenarioTopBar with a fixed title, the back action and a subtitle taken from the record.
 * Its action slot is a second instance of this class with tag 1. That instance draws the export
 * and practice-again buttons, but only when a record is present. Both branches cast p0 to
 * GapComposer and p1 to the changed bit mask.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.engine.contracts.ScenarioRecord

class FeedbackTopBarContent(
    val record: ScenarioRecord?,
    val actions: FeedbackActions,
    val tag: Byte,
) : (Any?, Any?) -> Unit {
    override fun invoke(p0: Any?, p1: Any?) {
        when (tag.toInt()) {
            0 -> {
                val composer = p0 as GapComposer
                val changed = p1 as Int
                // The body runs only when composer.shouldExecute allows it for the changed bits;
                // otherwise skipToGroupEnd skips the group.
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // For title "Night shift" and id "S12" this gives "Night shift · S12"; a blank
                    // title gives "S12 · S12". With no record, no subtitle is passed.
                    val subtitle = if (record != null) {
                        val id = record.id
                        val title = record.title
                        (if (title.isBlank()) id else title) + " \u00b7 " + id
                    } else {
                        null
                    }
                    // The tag 1 instance is passed as the bar's action content through
                    // rememberComposableLambda under a fixed key, with the same record and actions
                    // as this one.
                    ScenarioTopBar(
                        "Practice feedback",
                        actions.onBack,
                        subtitle,
                        null,
                        rememberComposableLambda(
                            459215127,
                            true,
                            FeedbackTopBarContent(record, actions, 1),
                            composer,
                        ),
                        composer,
                        24582,
                        8,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // Each branch opens its own replace group with a distinct key, so the
                    // composition keeps the button branch apart from the empty one when the record
                    // changes to or from null.
                    if (record != null) {
                        composer.startReplaceGroup(1007056858)
                        val onExport = actions.onExport
                        // The outlined button calls actions.onExport and the filled one calls
                        // actions.onPracticeAgain.
                        OutlinedButton(
                            onExport,
                            Modifier.padding(end = 8.dp),
                            false,
                            null,
                            null,
                            null,
                            null,
                            exportButtonContent,
                            composer,
                            805306416,
                            508,
                        )
                        Button(
                            actions.onPracticeAgain,
                            Modifier.padding(end = 12.dp),
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            practiceAgainButtonContent,
                            composer,
                            805306416,
                            508,
                        )
                        composer.endReplaceGroup()
                    } else {
                        // With no record, only an empty group is written and no buttons appear.
                        composer.startReplaceGroup(1007319211)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
