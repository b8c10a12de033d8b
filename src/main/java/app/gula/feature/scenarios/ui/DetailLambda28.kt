/*
 * Renders the source-check section of the scenario detail screen from the SourceReport in
 * DetailUiState. Until that report exists, it shows only a waiting message. With spoilers hidden,
 * it summarizes citations by state and skills steps by SkillState as counts. With spoilers shown,
 * it lists each citation with its excerpt, trust badge and verify/open buttons, and each skills
 * step with its sheet trust badge. Whenever the report is present, it ends with at most one note
 * on how many expected interventions a local protocol book confirms. That note is drawn from
 * record.expectedPriorities and the report's confirmedPriorities.
 */
package app.gula.feature.scenarios.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.TextButton
import app.gula.engine.contracts.ProtocolStatus
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.scenarios.CitationState
import app.gula.engine.scenarios.ReferenceLabels
import app.gula.engine.scenarios.canOpen
import app.gula.engine.scenarios.SkillState
import app.gula.engine.scenarios.SourceReport
import java.util.Locale

/** Lambda used by the scenario detail screen; shows the source check, with details only when [showSpoilers]. */
internal class DetailLambda28(
    private val state: DetailUiState,
    private val showSpoilers: Boolean,
    private val record: ScenarioRecord,
    private val actions: DetailActions,
) : @Composable (ColumnScope) -> Unit {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke(scope: ColumnScope) {
        val sources: SourceReport? = state.sources
        if (sources == null) {
            Text(
                text = "Checking the sources on this tablet…",
                style = MaterialTheme.typography.bodyMedium,
            )
            // Returning here also skips the priorities note, so nothing else renders until the
            // sources are known.
            return
        }

        val confirmedPriorities = sources.confirmedPriorities
        val skills = sources.skills
        val citations = sources.citations

        // This message shows in both spoiler modes. In the hidden mode it replaces the citation
        // summary, because that summary needs at least one citation.
        if (citations.isEmpty()) {
            Text(
                text = "No textbook passage is cited yet. A scenario without sources stays in review.",
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        if (!showSpoilers) {
            if (!citations.isEmpty()) {
                val resolved = citations.filter {
                    it.state == CitationState.RESOLVED
                }
                // Only resolved passages count toward "checked", so an owner-verified reference
                // whose passage is not found is not counted.
                val verified = resolved.count {
                    it.reference.verification == VerificationStatus.OWNER_VERIFIED
                }
                val parts = mutableListOf<String>()
                if (!resolved.isEmpty()) {
                    parts.add(
                        "${resolved.size} found in the book ($verified checked against it)",
                    )
                }

                val notScanned = citations.count { it.state == CitationState.NOT_SCANNED }
                if (notScanned > 0) {
                    // One unscanned citation reads "1 on a page not imported yet", and two read "2
                    // on pages not imported yet".
                    val pages = if (notScanned == 1) "a page" else "pages"
                    parts.add("$notScanned on $pages not imported yet")
                }

                val notFound = citations.count { it.state == CitationState.NOT_FOUND }
                if (notFound > 0) {
                    parts.add("$notFound not found in the book")
                }

                val bookMissing = citations.count { it.state == CitationState.BOOK_NOT_AVAILABLE }
                if (bookMissing > 0) {
                    parts.add("$bookMissing in a book not on this tablet")
                }

                val example = citations.count { it.state == CitationState.EXAMPLE }
                if (example > 0) {
                    parts.add("$example in the fictional example book")
                }

                // Worked example: three citations, two resolved (one owner-verified) and one not
                // found, give "3 cited passages: 2 found in the book (1 checked against it), 1 not
                // found in the book."
                val plural = if (citations.size == 1) "" else "s"
                Text(
                    text = "${citations.size} cited passage$plural: ${parts.joinToString(", ")}.",
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            if (!skills.isEmpty()) {
                val counts = mutableListOf<String>()
                // States are visited in enum declaration order, so the counts always list in that
                // order, and states with zero steps are omitted.
                val skillStates = SkillState.entries.iterator()
                while (skillStates.hasNext()) {
                    val skillState = skillStates.next()
                    val count = skills.count { it.state == skillState }
                    if (count > 0) {
                        // Locale.ROOT keeps the lowercased label the same regardless of the device
                        // language.
                        counts.add("$count ${skillState.label.lowercase(Locale.ROOT)}")
                    }
                }

                val plural = if (skills.size == 1) "" else "s"
                Text(
                    text = "${skills.size} skills step$plural: ${counts.joinToString(", ")}.",
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // The spoiler hint appears if either list has entries, even when citations is empty
            // and the no-sources message above is showing.
            if (!citations.isEmpty() || !skills.isEmpty()) {
                Text(
                    text = "Show (spoilers) to check each passage against the book.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        } else {
            // Each citation gets its own column followed by a divider, in the report's order.
            val citationIterator = citations.iterator()
            while (citationIterator.hasNext()) {
                val status = citationIterator.next()
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        text = ReferenceLabels.full(status.reference),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    Text(
                        text = "Used by: " + status.usedBy.joinToString(),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // The excerpt and the page-trust badge appear only when the citation has a
                    // resolved passage with a non-null excerpt.
                    val excerpt = status.resolved?.excerpt
                    if (excerpt != null) {
                        Text(
                            text = "In the book: \u201c$excerpt\u201d",
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        PageTrustBadge(status.pageTrust, null)
                    }
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Checking a found passage against the book marks it verified; Open shows it.
                        if (status.state == CitationState.RESOLVED && status.reference.verification != VerificationStatus.OWNER_VERIFIED) {
                            // DetailLambda49 code 0 passes the reference's stableKey to
                            // onVerifyPassage. Code 1 opens a SourceLink.Book built from the
                            // reference.
                            TextButton(onClick = DetailLambda49(actions, status, 0)) { Text("Checked against the book") }
                        }
                        // Open depends only on the state's canOpen flag, independent of
                        // verification, so it can appear alongside the verify button.
                        if (status.state.canOpen) TextButton(onClick = DetailLambda49(actions, status, 1)) { Text("Open") }
                    }

                }
                HorizontalDivider()
            }

            val skillIterator = skills.iterator()
            while (skillIterator.hasNext()) {
                val status = skillIterator.next()
                val reference = status.reference
                // The text is manual id, step id, optional criterion in parentheses, state label,
                // then optional status label. For example, manual A, step 4, criterion b, state
                // label L and no status label give "A 4 (b) · L".
                LabeledLine(
                    "Skills step",
                    reference.manual.manualId + " " + reference.stepId + (
                        if (reference.criterionId != null) {
                            " (" + reference.criterionId + ")"
                        } else {
                            ""
                        }
                    ) + " · " + status.state.label + (
                        if (status.label != null) {
                            " · " + status.label
                        } else {
                            ""
                        }
                    ),
                    null,
                )
                // Skills steps get a trust badge but, unlike citations, no divider.
                SheetTrustBadge(status.sheetTrust, null)
            }
        }

        // A null or empty priorities list ends rendering here, in either spoiler mode.
        val priorities = record.expectedPriorities
        if (priorities == null || priorities.isEmpty()) {
            return
        }

        val priorityIterator = priorities.iterator()
        // The loop never repeats after a note is drawn. It skips priorities marked
        // NOT_AN_INTERVENTION until it finds the first intervention, shows the single note, and
        // returns. If every priority is NOT_AN_INTERVENTION, the iterator runs out and no note
        // appears.
        while (true) {
            if (priorityIterator.hasNext()) {
                if (priorityIterator.next().protocol == ProtocolStatus.NOT_AN_INTERVENTION) {
                    continue
                }

                val note: String
                if (confirmedPriorities.isEmpty()) {
                    note = "Interventions show as \"not confirmed by local protocol\" unless a local protocol book on this tablet confirms them."
                } else {
                    val verb: String
                    // One confirmed priority reads "1 intervention is confirmed", and two read "2
                    // interventions are confirmed".
                    if (confirmedPriorities.size == 1) {
                        verb = " is"
                    } else {
                        verb = "s are"
                    }
                    note = "${confirmedPriorities.size} intervention$verb confirmed by a local protocol book on this tablet; the others show as \"not confirmed by local protocol\"."
                }

                Text(
                    text = note,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            return
        }
    }
}
