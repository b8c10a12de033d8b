package app.gula.engine.simplified

import app.gula.engine.contracts.CompletenessCheck
import app.gula.engine.contracts.CompletenessStatus
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.contracts.ExplanationLevel
import app.gula.engine.contracts.SimplifiedSection
import app.gula.engine.contracts.ContentVersion
import app.gula.engine.contracts.PreservedTerm
import app.gula.engine.contracts.Provenance
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.SafetyCriticalPoint
import app.gula.engine.contracts.SimplifiedBlock
import app.gula.engine.contracts.SimplifiedSource
import app.gula.engine.contracts.TrustLevel

/**
 * A reading surface over simplified content, shown in a given [ReadingMode]: a source
 * pin, blocks, preserved terms, safety-critical points, a completeness check,
 * versioning, provenance and a review status.
 */
data class ReadingText(
    val mode: ReadingMode,
    val id: String,
    val source: SimplifiedSource,
    val title: String,
    val blocks: List<SimplifiedBlock>,
    val preservedTerms: List<PreservedTerm>,
    val safetyCritical: List<SafetyCriticalPoint>,
    val completeness: CompletenessCheck,
    val version: ContentVersion,
    val provenance: Provenance,
    val status: ReviewStatus,
) {
    /**
     * All citations: the source references, then the sources of every block, every
     * safety-critical point and every preserved term.
     */
    fun citations() =
        source.references +
            blocks.flatMap { it.sources } +
            safetyCritical.flatMap { it.sources } +
            preservedTerms.map { it.source }

    /**
     * The trust level of the reading surface as a whole, computed from its provenance
     * with the source references added to the provenance sources.
     */
    fun trustLevel(): TrustLevel =
        app.gula.trustLevel(
            provenance.copy(sources = provenance.sources + source.references),
        )
}

/** The reading mode of this section's level: PLAIN has none (this Gula doesn't show it). */
fun SimplifiedSection.toReading(): ReadingText? {
    val mode = when (level) {
        ExplanationLevel.PLAIN -> return null
        ExplanationLevel.STANDARD -> ReadingMode.FULL
        ExplanationLevel.DETAILED -> ReadingMode.DETAILED
    }
    return ReadingText(mode, id, source, title, blocks, preservedTerms, safetyCritical, completeness, version, provenance, status)
}

fun QuickReview.toReading(): ReadingText =
    ReadingText(ReadingMode.QUICK_REVIEW, id, source, title, blocks, preservedTerms, safetyCritical, completeness, version, provenance, status)

/** The text as its review on this tablet stands: in review, disputed or approved (with [evidenceRef]). */
fun ReadingText.withOwnerReview(state: ReviewState, evidenceRef: String?): ReadingText {
    val reading = this
    val provenance = reading.provenance
    return when (state.outcome) {
        ReviewOutcome.NOT_REVIEWED -> reading
        // Needing a recheck puts the text back in review, the same as being in review.
        ReviewOutcome.IN_REVIEW, ReviewOutcome.NEEDS_RECHECK ->
            reading.copy(status = ReviewStatus.IN_REVIEW)

        // A disputed text keeps its completeness. Only approval records completeness, with the
        // given evidence reference.
        ReviewOutcome.DISPUTED -> reading.copy(
            provenance = provenance.copy(verification = VerificationStatus.DISPUTED),
            status = ReviewStatus.IN_REVIEW
        )

        ReviewOutcome.APPROVED -> reading.copy(
            provenance = provenance.copy(verification = VerificationStatus.OWNER_VERIFIED),
            status = ReviewStatus.APPROVED,
            completeness = CompletenessCheck(CompletenessStatus.OWNER_APPROVED, evidenceRef)
        )
    }
}
