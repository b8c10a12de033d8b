/*
 * Renders one composable picked by an integer index: a whole screen (settings, dictionary, style,
 * about or cheat-on-tests), a text label, or an icon. The caller supplies only the index, and no
 * state is shared between branches.
 */
package app.gula.ui.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.gula.ui.about.AboutScreen
import app.gula.ui.cheat.CheatOnTestsScreen
import app.gula.ui.components.GulaIcons
import app.gula.ui.dictionary.DictionaryScreen
import app.gula.ui.style.StyleScreen

/** Small screen, label and icon pieces, chosen by [classId]. */
@Composable
internal fun SettingsScreenItems(classId: Int) {
    // Indexes 0 and 12 both show SettingsScreen. Any value outside 0..28, including negatives,
    // falls to the else branch and shows the paste prompt.
    when (classId) {
        0 -> SettingsScreen()
        1 -> Text("New PCR draft")
        // This check icon is the only one here given an explicit 16 dp size; the others use Icon's
        // default size.
        2 -> Icon(Icons.Filled.Check, null, Modifier.size(16.dp))
        3 -> Text("Search drafts")
        4 -> Icon(Icons.Filled.Search, null)
        // This is the only icon here with a content description, so screen readers announce it;
        // the others pass null and are treated as decorative.
        5 -> Icon(Icons.Filled.Clear, "Clear search")
        6 -> Text("Open")
        7 -> Text("Duplicate")
        8 -> Text("Delete…", color = MaterialTheme.colorScheme.error)
        9 -> DictionaryScreen()
        10 -> Text("Cheat On Tests", textAlign = TextAlign.Center)
        11 -> StyleScreen()
        12 -> SettingsScreen()
        13 -> AboutScreen()
        14 -> CheatOnTestsScreen()
        // From here on, each odd index is an icon and the following even index is its text label,
        // for example 23 and 24 for Settings.
        15 -> Icon(Icons.Filled.List, null)
        16 -> Text("Drafts")
        17 -> Icon(GulaIcons.Assessment, null)
        18 -> Text("Skills")
        19 -> Icon(GulaIcons.Dictionary, null)
        20 -> Text("Dictionary")
        21 -> Icon(Icons.Filled.Create, null)
        22 -> Text("Style")
        23 -> Icon(Icons.Filled.Settings, null)
        24 -> Text("Settings")
        25 -> Icon(Icons.Filled.Info, null)
        26 -> Text("About")
        27 -> Icon(Icons.Filled.Face, null)
        28 -> Text("Add a past PCR")
        else -> Text("Paste it here, or import a file")
    }
}
