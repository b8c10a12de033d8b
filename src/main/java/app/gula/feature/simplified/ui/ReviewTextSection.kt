/*
 * Renders two review cards from a ReadingText: the book's preserved terms with their plain
 * meanings, and its safety-critical points. Both cards share the same full-width, rounded, padded
 * Column layout and differ only in colors. The safety card takes both its background and its text
 * color from colorsFor(Tone.WARNING), using the first value of the pair for the background and the
 * second for the text.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.gula.engine.simplified.ReadingText

/** The "terms the book uses" card. */
@Composable
internal fun ReviewTermsSection(text: ReadingText) {
    Column(
        modifier = Modifier.fillMaxWidth().background(
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.surfaceContainerHigh
        ).padding(12.dp)
    ) {
        Text("Terms the book uses", style = MaterialTheme.typography.labelLarge)
        // Each term becomes one line, in list order, so an empty list leaves only the heading.
        for (term in text.preservedTerms) {
            // Appends the cited page when the term's source has one.
            val cite = term.source.page?.label?.let { " \u00b7 cites page $it" } ?: ""
            // For a term whose source page label is 12, this reads "term — meaning · cites page
            // 12". Without a page it ends at the meaning.
            Text("${term.term} — ${term.plainMeaning}$cite", style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** The safety-critical points, shown in warning colors. */
@Composable
internal fun ReviewSafetySection(text: ReadingText) {
    Column(
        modifier = Modifier.fillMaxWidth().background(
            shape = RoundedCornerShape(8.dp),
            color = colorsFor(Tone.WARNING).first
        ).padding(12.dp)
    ) {
        Text("Safety list", style = MaterialTheme.typography.labelLarge, color = colorsFor(Tone.WARNING).second)
        // Each point is prefixed with its kind's label, and an empty list shows only the heading.
        for (point in text.safetyCritical) {
            Text(
                "${point.kind.label}: ${point.text}",
                style = MaterialTheme.typography.bodyMedium, color = colorsFor(Tone.WARNING).second
            )
        }
    }
}
