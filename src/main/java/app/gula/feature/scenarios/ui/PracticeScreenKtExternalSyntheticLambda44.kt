package app.gula.feature.scenarios.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.scenarios.AnswerKind
import app.gula.engine.scenarios.AnswerSheet
import app.gula.engine.scenarios.TextMatchExternalSyntheticLambda0
import app.gula.ui.StorageErrorScreenKtExternalSyntheticLambda3
import app.gula.ui.about.AboutScreenKtExternalSyntheticLambda8

import kotlin.text.CharsKt

/**
 * Id 0 draws the searchable findings list and needs a MutableState<String>. Id 1 draws the
 * diagnosis toggle and needs a MutableState<Boolean>. A mismatched state type makes the casts in
 * invoke throw.
 */
class PracticeScreenKtExternalSyntheticLambda44 private constructor(
    // Holds the search text for the findings list, or whether the diagnosis is shown.
    private val state: MutableState<*>,
    private val record: ScenarioRecord,
    // Selects which of the merged lambdas runs.
    private val classId: Byte
) : @Composable (ColumnScope) -> Unit {
    /**
     * State first selects the findings search (id 0).
     */
    constructor(state: MutableState<*>, record: ScenarioRecord) : this(state, record, 0)

    /**
     * Record first selects the diagnosis toggle (id 1). Argument order alone picks the id, so
     * swapping the arguments changes what is drawn.
     */
    constructor(record: ScenarioRecord, state: MutableState<*>) : this(state, record, 1)

    @Composable
    override fun invoke(scope: ColumnScope) {
        when (classId.toInt()) {
            0 -> {
                OutlinedTextField(
                    value = state.value as String,
                    onValueChange = remember(state) { AboutScreenKtExternalSyntheticLambda8(state, 17) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Search findings") },
                    placeholder = { Text("Words from the question") },
                    singleLine = true
                )
                var findings = record.findings
                // When the text yields no words, the full findings list is kept.
                val words = CharsKt.words(state.value as String)
                if (words.isNotEmpty()) {
                    // Keep only findings whose text holds every typed word.
                    findings = findings.filter { finding ->
                        val haystack = listOf(finding.area, finding.finding, finding.revealWhen).filterNotNull().joinToString(
                            separator = " \u0000 ",
                            transform = TextMatchExternalSyntheticLambda0(0)
                        )
                        // Every word must occur somewhere, in any field and any order. It is a
                        // substring test, so a word can match inside a longer word.
                        words.all { haystack.contains(it) }
                    }
                }
                // This checks the unfiltered list. "No prepared findings" and "nothing matches"
                // never show together.
                if (record.findings.isEmpty()) {
                    Text(
                        text = "No prepared findings in this scenario.",
                        style = MaterialTheme.typography.bodyMedium
                    )
                } else {
                    if (findings.isEmpty()) {
                        Text(
                            text = "Nothing prepared matches. Answer \"no information\"; don't make it up.",
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                // Groups are built from the filtered list, so headings follow the search.
                AnswerSheet.group(findings).forEach { group ->
                    Text(
                        text = group.kind.heading,
                        modifier = Modifier.padding(top = 4.dp),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.titleSmall
                    )
                    group.findings.forEach { finding ->
                        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                            Text(
                                text = if (group.kind == AnswerKind.EXAM) finding.area + ": " + finding.finding else finding.finding,
                                style = MaterialTheme.typography.bodyLarge
                            )
                            Text(
                                text = "When: " + finding.revealWhen,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
            else -> {
                // The diagnosis stays hidden until tapped. Show and Hide both act through
                // remembered callbacks on the same state.
                if (state.value as Boolean) {
                    val hiddenDiagnosis = record.hiddenDiagnosis
                    Text(
                        text = hiddenDiagnosis.fieldImpression,
                        style = MaterialTheme.typography.titleLarge
                    )
                    // A blank explanation leaves only the field impression shown.
                    if (!hiddenDiagnosis.explanation.isBlank()) {
                        Text(
                            text = hiddenDiagnosis.explanation,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    TextButton(
                        onClick = remember { StorageErrorScreenKtExternalSyntheticLambda3(state, 7) }
                    ) {
                        Text("Hide")
                    }
                } else {
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .clickable(onClick = remember { StorageErrorScreenKtExternalSyntheticLambda3(state, 8) })
                            .padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = ScenarioIcons.VisibilityOff,
                            contentDescription = null
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "Hidden. Tap to show (keep the screen away from the student).",
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}
