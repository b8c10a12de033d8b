/*
 * Holds one serializable explanation of a source section at a single level, and its constructor
 * checks that the id matches the key built by the companion's idFor and that APPROVED status only
 * appears with owner verification and an owner-approved completeness check.
 */
package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/** A section explained at one [ExplanationLevel]. */
@Serializable
public data class SimplifiedSection(
    val schema: String = "gula.simplified-section",
    val schemaVersion: Int = ContractSchemas.versionOf("gula.simplified-section"),
    val id: String,
    val source: SimplifiedSource,
    val level: ExplanationLevel,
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
        // Only the first of source.sectionIds goes into the id, and first() throws if that list is
        // empty.
        require(id == idFor(source.document, source.sectionIds.first(), level)) {
            "id must be ${idFor(source.document, source.sectionIds.first(), level)}"
        }
        // Only APPROVED is gated here; every other status passes without these checks.
        require(
            status != ReviewStatus.APPROVED ||
                (provenance.verification == VerificationStatus.OWNER_VERIFIED &&
                    completeness.status == CompletenessStatus.OWNER_APPROVED),
        ) { "an approved simplified section must be owner-verified with an owner-approved completeness check" }
    }

    public companion object {
        /**
         * For a document key "guide", section "s1" and a level named INTRO, this yields
         * "guide/s1/intro".
         */
        public fun idFor(
            document: DocumentRef,
            sectionId: String,
            level: ExplanationLevel,
        ): String = "${document.key}/$sectionId/${level.name.lowercase()}"
    }
}
