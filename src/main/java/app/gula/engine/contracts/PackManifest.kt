package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * `gula.pack` manifest: names the schemas and files a pack ships, its kind, revision and provenance.
 */
@Serializable
data class PackManifest(
    val schema: String = "gula.pack",
    val schemaVersion: Int = ContractSchemas.versionOf("gula.pack"),
    val packId: String,
    val kind: PackKind,
    val title: String,
    val document: DocumentRef? = null,
    val contentRevision: Int,
    val createdAt: String,
    val schemas: Map<String, Int>,
    val files: List<PackFile>,
    val requires: List<PackRequirement> = emptyList(),
    val provenance: Provenance,
) {
    /**
     * These checks also run when a manifest is decoded, so a bad packId, revision or duplicate
     * path fails the decode itself.
     */
    init {
        require(ContractIds.isSlug(packId)) { "packId must be a slug: $packId" }
        // Zero or negative revisions are rejected.
        require(contentRevision >= 1) { "contentRevision starts at 1" }
        // No two files may share a path.
        require(files.map { it.path }.toSet().size == files.size) { "file paths must be unique" }
    }
}
