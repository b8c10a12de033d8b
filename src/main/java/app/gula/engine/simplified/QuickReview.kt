/*
 * Holds a serializable quick review of one section of a simplified document and checks its rules
 * when it is built. The init block throws IllegalArgumentException if the id differs from what
 * idFor builds from the source document and first section id. It also throws if an APPROVED review
 * lacks owner verification and owner-approved completeness.
 */
package app.gula.engine.simplified

import app.gula.engine.contracts.CompletenessCheck
import app.gula.engine.contracts.CompletenessStatus
import app.gula.engine.contracts.ContentVersion
import app.gula.engine.contracts.DocumentRef
import app.gula.engine.contracts.PreservedTerm
import app.gula.engine.contracts.Provenance
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.SafetyCriticalPoint
import app.gula.engine.contracts.SimplifiedBlock
import app.gula.engine.contracts.SimplifiedSource
import app.gula.engine.contracts.VerificationStatus

import kotlinx.serialization.Serializable

/**
 * A quick review of one section of a simplified document. Its id is derived from the
 * document and the first section it covers.
 */
@Serializable
data class QuickReview(
    val schema: String = "gula.simplified-quick-review",
    val schemaVersion: Int = SimplifiedSchemas.versionOf("gula.simplified-quick-review"),
    val id: String,
    val source: SimplifiedSource,
    val title: String,
    val blocks: List<SimplifiedBlock>,
    val preservedTerms: List<PreservedTerm> = emptyList(),
    val safetyCritical: List<SafetyCriticalPoint> = emptyList(),
    val completeness: CompletenessCheck,
    val version: ContentVersion,
    val provenance: Provenance,
    val status: ReviewStatus = ReviewStatus.DRAFT,
) {
    init {
        // first() throws NoSuchElementException when sectionIds is empty, so a review must name at
        // least one section; later section ids never change the id.
        require(id == idFor(source.document, source.sectionIds.first())) {
            "id must be ${idFor(source.document, source.sectionIds.first())}"
        }
        // DRAFT and other non-approved statuses skip this check.
        if (status == ReviewStatus.APPROVED) {
            require(
                provenance.verification == VerificationStatus.OWNER_VERIFIED &&
                    completeness.status == CompletenessStatus.OWNER_APPROVED,
            ) { "an approved quick review must be owner-verified with an owner-approved completeness check" }
        }
    }

    companion object {
        /**
         * A document key "k" with section "s1" gives "k/s1/quick-review".
         */
        fun idFor(document: DocumentRef, sectionId: String): String =
            "${document.key}/$sectionId/quick-review"
    }
}
