/*
 * Lays out an editor pane as one column whose chrome shrinks over three levels. FULL shows the
 * subtitle and a clickable identifier notice. SLIM drops the subtitle and shows identifiers only
 * as a count line. TEXT_ONLY drops the header, toolbar and footer. The shared editorState and
 * focusRequester tie the identifier clicks to the text field: a click changes the field's
 * selection, then moves focus to the field that carries the same requester.
 */
package app.gula.ui.workspace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.dp
import app.gula.feature.simplified.ui.ReviewActions
import app.gula.ui.theme.NarrativeTextStyle

/**
 * Body of an editor pane: header with title, subtitle and word count, optional toolbar,
 * identifier hints, the text field itself and an optional footer. How much of the chrome
 * is shown depends on [chrome].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun EditorPaneContent(
    chrome: PaneChrome,
    toolbar: (@Composable () -> Unit)?,
    identifiers: List<String>,
    editorState: ReviewActions,
    focusRequester: FocusRequester,
    footer: (@Composable () -> Unit)?,
    title: String,
    subtitle: String,
    wordCount: State<Int>,
    placeholder: String,
) {
    // Each level is tighter than the one above: vertical padding goes from 16/12 to 12/8 to 8/8,
    // and only TEXT_ONLY narrows the sides to 16dp.
    val padding = when (chrome) {
        PaneChrome.FULL -> PaddingValues(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 12.dp)
        PaneChrome.SLIM -> PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 8.dp)
        PaneChrome.TEXT_ONLY -> PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
    }
    Column(Modifier.padding(padding)) {
        // The title row and the toolbar appear only for FULL and SLIM.
        if (chrome != PaneChrome.TEXT_ONLY) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(title, style = MaterialTheme.typography.titleMedium)
                    if (chrome == PaneChrome.FULL) {
                        Text(
                            subtitle,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // Reading wordCount.value here makes this Text recompose whenever the count
                // changes; only exactly 1 is singular, so 0 shows "0 words".
                Text(
                    if (wordCount.value == 1) "1 word" else "${wordCount.value} words",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            if (toolbar != null) {
                // FlowRow wraps toolbar items onto more lines, with 8dp gaps in both directions,
                // when they do not fit one row.
                FlowRow(
                    Modifier.fillMaxWidth().padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    toolbar()
                }
            }
        }
        if (identifiers.isNotEmpty()) {
            if (chrome == PaneChrome.FULL) {
                Spacer(Modifier.size(12.dp))
                // Selects the identifier in the text and moves focus to the editor.
                val onIdentifierClick = remember(editorState, focusRequester) {
                    { identifier: String ->
                        val start = editorState.text.indexOf(identifier)
                        // indexOf finds only the first occurrence, so for text "Ana met Ana" and
                        // identifier "Ana" the selection is 0 to 3; a missing identifier gives -1
                        // and leaves the selection unchanged.
                        if (start >= 0) {
                            editorState.edit { selection = TextRange(start, start + identifier.length) }
                        }
                        // Focus is requested even when the identifier was not found, so a click
                        // always lands the user in the editor.
                        focusRequester.requestFocus()
                    }
                }
                IdentifierNotice(identifiers, onIdentifierClick)
            } else {
                // TEXT_ONLY gets no spacer here because it has no header above the count line.
                if (chrome == PaneChrome.SLIM) {
                    Spacer(Modifier.size(8.dp))
                }
                // Outside FULL only the number of identifiers is passed, so they cannot be
                // clicked.
                IdentifierLine(identifiers.size)
            }
        }
        // The gap before the field is skipped only when TEXT_ONLY has nothing above it; FULL uses
        // 12dp and the other levels 8dp.
        if (!(chrome == PaneChrome.TEXT_ONLY && identifiers.isEmpty())) {
            Spacer(Modifier.size(if (chrome == PaneChrome.FULL) 12.dp else 8.dp))
        }
        // weight(1f) makes the field fill the height left after the header and notices, and the
        // focusRequester attached here is the one the identifier click targets.
        BasicTextField(
            state = editorState,
            modifier = Modifier.weight(1f).fillMaxWidth().focusRequester(focusRequester),
            textStyle = NarrativeTextStyle.copy(color = MaterialTheme.colorScheme.onSurface),
            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
            decorator = TextFieldDecorator { innerTextField ->
                Box {
                    // The placeholder sits in the same Box beneath the inner field and shows only
                    // while the text is empty.
                    if (editorState.text.isEmpty()) {
                        Text(
                            placeholder,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = NarrativeTextStyle,
                        )
                    }
                    innerTextField()
                }
            },
        )
        // A footer is drawn only at FULL or SLIM, and a null footer draws nothing.
        if (chrome != PaneChrome.TEXT_ONLY) {
            footer?.invoke()
        }
    }
}
