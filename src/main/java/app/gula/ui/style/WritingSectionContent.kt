/*
 * Shows a WritingProfile as labelled lines through writingSectionLine. The length, sentence and
 * heading lines always appear. The openings and abbreviations lines appear only when their lists
 * are non-empty. A muted hint is added when the profile has fewer than two examples.
 */
package app.gula.ui.style

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.gula.engine.style.WritingProfile

/**
 * Renders a WritingProfile as rows of labelled text.
 */
@Composable
fun WritingSectionContent(profile: WritingProfile) {
    run {
        val averageWords = (profile.averageWords)
        val abbreviations = (profile.abbreviations)
        val openings = (profile.openings)
        val examples = (profile.examples)
        writingSectionLine("Length", "about $averageWords words per PCR")
        writingSectionLine("Sentences", "about ${(profile.averageSentenceWords)} words each")
        // The heading count is shown against the total, for example withHeadings 3 and examples 5
        // gives "3 of 5 PCRs".
        writingSectionLine("Section headings", "${(profile.withHeadings)} of $examples PCRs")
        if (openings.isNotEmpty()) {
            // Each entry is cast to a Pair, and only its first value is shown, quoted, with
            // entries joined by commas.
            writingSectionLine("Sentences often start with", openings.joinToString(", ") { "\"${(it as Pair<*, *>).first}\"" })
        }
        if (abbreviations.isNotEmpty()) {
            writingSectionLine("Abbreviations you use", abbreviations.joinToString(", ") { "\"${(it as Pair<*, *>).first}\"" })
        }
        // Style suggestions need at least two past examples
        if (examples < 2) {
            // This hint appears only when examples is 0 or 1.
            Text(
                "Add at least 2 past PCRs for style suggestions.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
