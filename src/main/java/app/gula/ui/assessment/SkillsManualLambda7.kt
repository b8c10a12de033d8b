package app.gula.ui.assessment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.engine.assessment.AssessmentSheet

/** Summary line under the sheet title: step count, point range, total and pass mark. */
internal fun sheetSummary(sheet: AssessmentSheet): @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "${sheet.steps.size} steps · 0–2 points each, ${sheet.totalPoints} in all · ${sheet.passingPoints} to pass, as printed",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** Button content for opening the printed sheet. */
internal fun readSheetLabel(sheet: AssessmentSheet): @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Filled.List, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.size(8.dp))
    Text("Read the ${shortName(sheet).lowercase()} sheet")
}

/** Button content for starting an assessment with this sheet. */
internal fun startAssessmentLabel(sheet: AssessmentSheet): @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.PlayArrow, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.size(8.dp))
    Text("Start ${shortName(sheet).lowercase()} assessment")
}
