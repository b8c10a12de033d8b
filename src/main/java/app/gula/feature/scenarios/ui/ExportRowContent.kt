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
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.ui.components.GulaIcons
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind

// Button labels and list items of the scenario screens; classId picks which one is drawn.
class ExportRowContent(private val classId: Int) : Function3<Any?, GapComposer, Int, Unit> {
    /**
     * Draws one slot. p1 is the receiver scope the slot is called with, p2 the composer and p3 the
     * flags, which are only read through the two masks in each branch.
     */
    @Composable
    override fun invoke(p1: Any?, p2: GapComposer, p3: Int) {
        // classId is fixed at construction, so one instance always draws the same branch. Ids 0 to
        // 28 have their own branch; any other value, negatives included, falls through to else and
        // draws the empty-list text.
        when (classId) {
            0 -> {
                // Every branch except 6 and else casts p1 to RowScope. A null or a scope of
                // another type throws ClassCastException before anything is drawn, so the id must
                // match the slot the instance is handed to.
                val _scope = p1 as RowScope
                val composer = p2
                // The second argument is false only when bit 4 of p3 is set and bit 0 is clear.
                // For example, p3 = 16 gives 16 and 17 = 16, so it is false, while p3 = 17 gives
                // 17 and p3 = 0 gives 0, both true. The first argument is bit 0 alone, 0 or 1.
                // Every branch repeats this same test.
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("PDF")
                } else {
                    // When the group is not run, skipping to its end keeps what the last run
                    // emitted instead of dropping the label.
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    // Ids 1, 12 and 14 all draw "Close", 17, 20, 22 and 28 all draw "OK", and 19
                    // and 23 both draw "Practice again". Each id is matched on its own, so
                    // changing one label leaves the others unchanged.
                    Text("Close")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("All")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("None")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Add")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            5 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Save")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            6 -> {
                // This branch and else cast p1 to LazyItemScope, so these ids only fit list items;
                // passing them a RowScope throws ClassCastException.
                val _scope = p1 as LazyItemScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    // The error item has fixed text only; nothing from p1 or p3 reaches the title
                    // or message.
                    Notice(
                        kind = NoticeKind.ERROR,
                        title = "This scenario isn't on this tablet",
                        message = "Nothing was changed.",
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            7 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Add a skills-sheet step")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            8 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Add a new finding")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            9 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Add new vitals")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            10 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Cite a textbook passage")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            11 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Link a skills-sheet step")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            12 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Close")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            13 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Cite this")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            14 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Close")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            15 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Text file")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            16 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Cancel")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            17 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("OK")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            18 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Export")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            19 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Practice again")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            20 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("OK")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            21 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Back to the practice")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            22 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("OK")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            23 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("Practice again")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            24 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    // Ids 24 to 27 put an 18dp icon and an 8dp gap before the text. With a null
                    // contentDescription the icon is left out of accessibility, and the Text alone
                    // names the button.
                    Icon(ScenarioIcons.Shuffle, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(
                        modifier = Modifier
                            .width(8.dp),
                    )
                    Text("Random practice")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            25 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Icon(GulaIcons.History, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(
                        modifier = Modifier
                            .width(8.dp),
                    )
                    Text("Practice history")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            26 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Icon(ScenarioIcons.Coverage, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(
                        modifier = Modifier
                            .width(8.dp),
                    )
                    Text("Coverage")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            27 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Icon(ScenarioIcons.Category, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(
                        modifier = Modifier
                            .width(8.dp),
                    )
                    Text("Manage categories")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            28 -> {
                val _scope = p1 as RowScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text("OK")
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // Reached by any classId above 28 or below 0. Colour and style come from the
                // current MaterialTheme, so the text follows theme changes.
                val _scope = p1 as LazyItemScope
                val composer = p2
                if (composer.shouldExecute(p3 and 1, p3 and 17 != 16)) {
                    Text(
                        text = "No scenario matches.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
