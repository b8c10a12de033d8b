/*
 * Turns a fixed integer, set once at construction, into one small piece of composable content: a
 * text label, a label led by an icon, an error notice or a muted message. Each call to invoke runs
 * a single when over classId, casts p1 to the scope that branch expects, and then emits that
 * branch's content into the caller's layout. Ids 0 to 28 each have a branch of their own, and
 * every other id, negatives included, falls to the last one. Most branches expect a RowScope, but
 * id 6 and the fallback expect a LazyItemScope, so a caller must pass the scope that fits the id
 * it chose.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.ui.components.GulaIcons
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind

// Button labels and list items of the scenario screens; classId picks which one is drawn.
class ExportRowContent(private val classId: Int) : @Composable (Any?) -> Unit {
    /** Draws one slot. p1 is the receiver scope the slot is called with. */
    @Composable
    override fun invoke(p1: Any?) {
        // classId is a val, so one instance always takes the same branch; only the scope handed in
        // through p1 can differ between calls.
        when (classId) {
            0 -> {
                // Each RowScope branch needs p1 to be a RowScope; any other value, null included,
                // makes the cast throw before anything is drawn.
                val _scope = p1 as RowScope
                Text("PDF")
            }

            1 -> {
                val _scope = p1 as RowScope
                Text("Close")
            }

            2 -> {
                val _scope = p1 as RowScope
                Text("All")
            }

            3 -> {
                val _scope = p1 as RowScope
                Text("None")
            }

            4 -> {
                val _scope = p1 as RowScope
                Text("Add")
            }

            5 -> {
                val _scope = p1 as RowScope
                Text("Save")
            }

            6 -> {
                // This branch and the fallback are the only ones that need a LazyItemScope, so
                // they fit a lazy-list item rather than a button row; passing a RowScope here
                // makes the cast throw.
                val _scope = p1 as LazyItemScope
                Notice(
                    kind = NoticeKind.ERROR,
                    label = "This scenario isn't on this tablet",
                    detail = "Nothing was changed.",
                )
            }

            7 -> {
                val _scope = p1 as RowScope
                Text("Add a skills-sheet step")
            }

            8 -> {
                val _scope = p1 as RowScope
                Text("Add a new finding")
            }

            9 -> {
                val _scope = p1 as RowScope
                Text("Add new vitals")
            }

            10 -> {
                val _scope = p1 as RowScope
                Text("Cite a textbook passage")
            }

            11 -> {
                val _scope = p1 as RowScope
                Text("Link a skills-sheet step")
            }

            // Ids 1, 12 and 14 all read Close from separate branches, so rewording one leaves the
            // other two as they are.
            12 -> {
                val _scope = p1 as RowScope
                Text("Close")
            }

            13 -> {
                val _scope = p1 as RowScope
                Text("Cite this")
            }

            14 -> {
                val _scope = p1 as RowScope
                Text("Close")
            }

            15 -> {
                val _scope = p1 as RowScope
                Text("Text file")
            }

            16 -> {
                val _scope = p1 as RowScope
                Text("Cancel")
            }

            // Ids 17, 20, 22 and 28 all read OK, and ids 19 and 23 both read Practice again, each
            // in a branch of its own.
            17 -> {
                val _scope = p1 as RowScope
                Text("OK")
            }

            18 -> {
                val _scope = p1 as RowScope
                Text("Export")
            }

            19 -> {
                val _scope = p1 as RowScope
                Text("Practice again")
            }

            20 -> {
                val _scope = p1 as RowScope
                Text("OK")
            }

            21 -> {
                val _scope = p1 as RowScope
                Text("Back to the practice")
            }

            22 -> {
                val _scope = p1 as RowScope
                Text("OK")
            }

            23 -> {
                val _scope = p1 as RowScope
                Text("Practice again")
            }

            24 -> {
                val _scope = p1 as RowScope
                // An 18 dp icon and an 8 dp spacer put the label 26 dp past the icon's start; ids
                // 24 to 27 all use these sizes, so their labels line up. With no content
                // description, accessibility services read only the text.
                Icon(ScenarioIcons.Shuffle, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(
                    modifier = Modifier
                        .width(8.dp),
                )
                Text("Random practice")
            }

            25 -> {
                val _scope = p1 as RowScope
                Icon(GulaIcons.History, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(
                    modifier = Modifier
                        .width(8.dp),
                )
                Text("Practice history")
            }

            26 -> {
                val _scope = p1 as RowScope
                Icon(ScenarioIcons.Coverage, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(
                    modifier = Modifier
                        .width(8.dp),
                )
                Text("Coverage")
            }

            27 -> {
                val _scope = p1 as RowScope
                Icon(ScenarioIcons.Category, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(
                    modifier = Modifier
                        .width(8.dp),
                )
                Text("Manage categories")
            }

            28 -> {
                val _scope = p1 as RowScope
                Text("OK")
            }

            else -> {
                // Any classId outside 0 to 28, such as 29 or -1, lands here.
                val _scope = p1 as LazyItemScope
                // Colour and style come from the MaterialTheme in effect where this is drawn, so
                // the message follows the app's theme.
                Text(
                    text = "No scenario matches.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}
