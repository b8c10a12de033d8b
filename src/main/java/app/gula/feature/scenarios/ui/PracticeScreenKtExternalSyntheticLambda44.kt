/*
 * Column content for a ScenarioRecord paired with one MutableState whose value type depends on the
 * branch: a String for the findings list, or a Boolean for the diagnosis toggle. The two public
 * constructors differ only in argument order, and that order alone sets classId. So the
 * constructor a caller picks decides which cast invoke applies to the state.
 */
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

class PracticeScreenKtExternalSyntheticLambda44 private constructor(
    // Holds the search text for the findings list, or whether the diagnosis is shown.
    private val state: MutableState<*>,
    private val record: ScenarioRecord,
    // Selects which of the merged lambdas runs.
    private val classId: Byte
) : @Composable (ColumnScope) -> Unit {
    /**
     * Passing the state first selects classId 0, the findings list, so the state passed here must
     * hold a String.
     */
    constructor(state: MutableState<*>, record: ScenarioRecord) : this(state, record, 0)

    /**
     * Passing the record first selects classId 1, the diagnosis toggle, so the state passed here
     * must hold a Boolean.
     */
    constructor(record: ScenarioRecord, state: MutableState<*>) : this(state, record, 1)

    @Composable
    override fun invoke(scope: ColumnScope) {
        when (classId.toInt()) {
            // These casts are unchecked for the generic type, so a state of the wrong type is not
            // caught here. It fails only later, where its value is read as that type.
            0 -> Findings(state as MutableState<String>, record) // moved to ProctorPane.kt
            else -> HiddenDiagnosisToggle(record, state as MutableState<Boolean>) // moved to ProctorPane.kt
        }
    }
}
