/*
 * Draws a right-aligned row of two text buttons, accept then reject, for one StyleSuggestion. Each
 * click passes that suggestion to StyleActions, to onAccept or to onReject. The accept label's
 * wording depends on the suggestion, while the reject label stays the same for every suggestion.
 */
package app.gula.ui.style

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import app.gula.engine.style.StyleSuggestion

internal class SuggestionActionsRow(private val suggestion: StyleSuggestion, private val actions: StyleActions) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
                        // spacedBy with Alignment.End keeps the buttons 8dp apart and packs them
                        // against the right edge.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The click lambda captures the suggestion given to the constructor,
                            // so the callback receives that same object.
                            TextButton(
                                onClick = { actions.onAccept(suggestion) },
                                content = AcceptButtonContent(suggestion = suggestion),
                            )
                            // No confirmation step is involved: one tap calls onReject right away.
                            TextButton(
                                onClick = { actions.onReject(suggestion) },
                                content = rejectButtonContent,
                            )
                        }
    }
}

/** The accept button's text: the suggestion's direction picks the wording (moved from SuggestionCard). */
private fun AcceptButtonContent(suggestion: StyleSuggestion): @Composable RowScope.() -> Unit =
    { Text(if (suggestion.adopt) "Use it going forward" else "Stop using it") }

/**
 * Since this lambda captures nothing, a single top-level value is shared by every row.
 */
private val rejectButtonContent: @Composable RowScope.() -> Unit = { Text("Keep standard") }
