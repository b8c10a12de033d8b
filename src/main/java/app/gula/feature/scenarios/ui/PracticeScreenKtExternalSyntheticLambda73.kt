/*
 * Composable badge content for one expected priority. For classId 0 it shows a critical badge when
 * the priority is flagged critical, then a protocol badge, then a skills-sheet line if the
 * priority names a skill.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import app.gula.engine.contracts.ExpectedPriority

class PracticeScreenKtExternalSyntheticLambda73(
    private val priority: ExpectedPriority,
    private val state: PracticeUiState,
    private val confirmedPriority: Int,
    // Selects which of the merged lambdas runs.
    private val classId: Byte
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                if (priority.critical) {
                    ScenarioBadge(
                        Icons.Filled.Warning,
                        "Critical",
                        MaterialTheme.colorScheme.errorContainer,
                        MaterialTheme.colorScheme.onErrorContainer
                    )
                }
                // The protocol badge counts as confirmed only when sources are loaded and their
                // confirmedPriorities contain confirmedPriority. Through the == true check, a null
                // sources or a null set counts as not confirmed.
                ProtocolBadge(
                    priority.protocol,
                    state.sources?.confirmedPriorities?.contains(confirmedPriority) == true,
                    protocolSourceKind(state, priority)
                )
                priority.skill?.let {
                    // The label is taken from the first loaded skill whose stable key matches. If
                    // none matches, or sources are null, it is built from the step id plus the
                    // criterion in brackets: step 4 with criterion b gives "step 4 (b)", and "step
                    // 4" when there is no criterion.
                    val label = state.sources?.skills?.firstOrNull { skill ->
                        skill.reference.stableKey == it.stableKey
                    }?.label ?: ("step " + it.stepId + (it.criterionId?.let { criterion -> " ($criterion)" } ?: ""))
                    Text(
                        text = "Skills sheet: " + label,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
            else -> {
                // Moved to ProctorPane.kt (PriorityBadges).
            }
        }
    }
}
