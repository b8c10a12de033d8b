/*
 * Renders the scenario detail top bar, or its row of action buttons, depending on classId. Code 0
 * builds the title and subtitle from the optional ScenarioRecord. It then fills the bar's action
 * slot by invoking a new instance of this class with code 1. The two Boolean states are never read
 * here; they are only passed on to the overflow menu content.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.ScenarioRecord
import app.gula.ui.StorageErrorScreenLambda3
import app.gula.ui.workspace.UnderstoodPanelLambda33

/** Lambda used by the scenario detail screen; [classId] picks the top bar or its action buttons. */
internal class DetailLambda9(
    private val record: ScenarioRecord?,
    private val actions: DetailActions,
    private val state: MutableState<Boolean>,
    private val state1: MutableState<Boolean>,
    private val classId: Byte,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (classId) {
            0.toByte() -> {
                // A blank title shows "Untitled draft", and a missing record shows "Scenario".
                val title = record?.title?.let { if (it.isBlank()) "Untitled draft" else it } ?: "Scenario"
                // The subtitle is null without a record; otherwise it reads, for example, "id ·
                // revision 3".
                val subtitle = record?.let { "${it.id} · revision ${it.version.revision}" }
                ScenarioTopBar(title, actions.onBack, subtitle) {
                    // The new instance gets the same record, actions and states, so the action row
                    // always matches this bar.
                    DetailLambda9(record, actions, state, state1, 1).invoke()
                }
            }

            else -> {
                // Without a record, the action slot stays empty.
                if (record != null) {
                    // Practice is hidden only for retired scenarios; Edit is always offered once a
                    // record exists.
                    if (record.status != ReviewStatus.RETIRED) {
                        Button(
                            onClick = actions.onPractice,
                            modifier = Modifier.padding(end = 8.dp),
                        ) {
                            Text("Practice")
                        }
                    }

                    OutlinedButton(
                        onClick = actions.onEdit,
                        modifier = Modifier.padding(end = 4.dp),
                    ) {
                        Text("Edit")
                    }

                    // Whether the overflow menu is open.
                    val expanded = remember { mutableStateOf(false) }
                    Box {
                        // Wrapping these lambdas in remember keeps the same instances across
                        // recompositions, all bound to the one expanded state.
                        IconButton(onClick = remember { StorageErrorScreenLambda3(expanded, 14) }) {
                            Icon(Icons.Filled.MoreVert, contentDescription = "More")
                        }
                        // The menu content receives the actions, the record, the expanded flag and
                        // both Boolean states held by this class.
                        DropdownMenu(
                            expanded = expanded.value,
                            onDismissRequest = remember { StorageErrorScreenLambda3(expanded, 15) },
                            content = UnderstoodPanelLambda33(actions, record, expanded, state, state1, 3),
                        )
                    }
                }
            }
        }
    }
}
