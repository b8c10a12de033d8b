package app.gula.engine.simplified

import app.gula.engine.contracts.ContractIds
import app.gula.engine.contracts.DocumentRef
import app.gula.engine.contracts.Provenance
import kotlinx.serialization.Serializable

/**
 * The essential points of one or more sections of a document. The sections
 * must all belong to [chapterId], and every point must cite [document].
 */
@Serializable
public data class SectionFacts(
    val schema: String = "gula.simplified-facts",
    val schemaVersion: Int = SimplifiedSchemas.versionOf("gula.simplified-facts"),
    val id: String,
    val document: DocumentRef,
    val chapterId: String,
    val sectionIds: List<String>,
    val bookContentRevision: Int,
    val points: List<EssentialPoint>,
    val waivedNumbers: List<WaivedNumber> = emptyList(),
    val relatedSkills: List<String> = emptyList(),
    val provenance: Provenance,
) {
    init {
        require(sectionIds.isNotEmpty()) { "facts cover at least one section" }
        // The id derives from the first section only, so reordering sectionIds changes the
        // required id; key "k" with first section "ch/s1" gives "k/ch/s1/facts".
        require(id == idFor(document, sectionIds.first())) {
            "facts id must be ${idFor(document, sectionIds.first())}"
        }
        require(ContractIds.isSlug(chapterId)) { "chapterId must be a slug" }
        sectionIds.forEach {
            // The trailing slash stops chapter "ch" from claiming sections of "chapter".
            require(ContractIds.SECTION.matches(it) && it.startsWith("$chapterId/")) {
                "sections must belong to $chapterId"
            }
        }
        require(points.map { it.id }.toSet().size == points.size) { "point ids must be unique" }
        points.forEach { point ->
            point.sources.forEach {
                require(it.document == document) { "points must cite ${document.key}" }
            }
        }
        // Points without a sequence are skipped, so any number of them may coexist.
        val sequenced = points.mapNotNull { it.sequence }
        require(sequenced.toSet().size == sequenced.size) { "two points can't share a place in a sequence" }
    }

    public companion object {
        public fun idFor(ref: DocumentRef, firstSectionId: String): String =
            "${ref.key}/${firstSectionId}/facts"
    }
}
