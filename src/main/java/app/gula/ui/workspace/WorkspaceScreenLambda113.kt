/*
 * Fills a FlowRow with disabled AssistChips, at most six of them, one for each leading finding,
 * each labelled through HomeScreenLambda6. A muted count of further items can follow them.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.gula.engine.privacy.IdentifierFinding
import app.gula.ui.home.HomeScreenLambda6
import app.gula.ui.theme.LocalGulaColors

class WorkspaceScreenLambda113(
    private val findings: List<IdentifierFinding>,
    private val hiddenCount: Int,
    private val onFindingClick: (IdentifierFinding) -> Unit,
) {
    @Composable
    fun invoke(scope: FlowRowScope) {
        // take(6) keeps only the first six findings, and an empty list shows no chips.
        findings.take(6).forEach { finding ->
            AssistChip(
                onClick = { onFindingClick(finding) },
                enabled = false,
                label = { HomeScreenLambda6(finding, 23)() },
            )
        }
        // hiddenCount is checked on its own, not against findings.size. For example, hiddenCount 9
        // shows "+3 more", while 6 or less shows no text.
        if (hiddenCount > 6) {
            // The FlowRowScope receiver supplies align, which centres this text vertically within
            // its row.
            Text("+${hiddenCount - 6} more", modifier = with(scope) { Modifier.align(Alignment.CenterVertically) }, style = MaterialTheme.typography.labelMedium, color = LocalGulaColors.current.onWarningContainer)
        }
    }
}
