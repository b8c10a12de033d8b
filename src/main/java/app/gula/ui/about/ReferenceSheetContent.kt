/*
 * Lays out a summary card for a ReferenceSheet with a fixed label, the sheet title, the printed
 * page range with its usedBy text, and a row of tappable page thumbnails. Each thumbnail is drawn
 * by PageImage with the supplied loader. Tapping one passes that page's list index to onOpen, so
 * the caller decides what opening means.
 */
package app.gula.ui.about

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

internal class ReferenceSheetContent(
    val sheet: ReferenceSheet,
    val loader: AssetPageLoader,
    val onOpen: (Int) -> Unit,
)

@Composable
internal fun ReferenceSheetContent.Render() {
    val pages = sheet.pages
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "EMT skills packet",
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            text = sheet.title,
            style = MaterialTheme.typography.titleMedium,
        )
        // first() and last() throw on an empty list, so the sheet needs at least one page. With
        // pages printed 12 to 15, the line reads "Pages 12–15 · used by" followed by usedBy.
        val first = pages.first().printedPage
        val last = pages.last().printedPage
        Text(
            text = "Pages $first\u2013$last \u00b7 used by ${sheet.usedBy}",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.size(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            for ((index, page) in pages.withIndex()) {
                // weight(1f) on every column splits the row width evenly, so three pages each get
                // a third. clip comes before clickable so the touch ripple stays inside the small
                // shape.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .weight(1f)
                        .clip(MaterialTheme.shapes.small)
                        .clickable(role = Role.Button, onClickLabel = "Open page ${page.printedPage}") {
                            // The index is the position in pages, not the printed page number.
                            onOpen(index)
                        },
                ) {
                    // aspectRatio(0.75f) sets the height to the width divided by 0.75, so a
                    // thumbnail 90dp wide is 120dp tall.
                    PageImage(
                        page = page,
                        loader = loader,
                        contentDescription = "${sheet.title}, page ${page.printedPage}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(0.75f),
                    )
                    Text(
                        text = "Page ${page.printedPage}",
                        style = MaterialTheme.typography.labelMedium,
                        modifier = Modifier.padding(top = 6.dp, bottom = 2.dp),
                    )
                }
            }
        }
    }
}
