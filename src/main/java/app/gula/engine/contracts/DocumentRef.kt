package app.gula.engine.contracts

import kotlinx.serialization.Serializable

/**
 * Names a document edition by two slug identifiers.
 */
@Serializable
data class DocumentRef(val documentId: String, val edition: String) {
    /**
     * A failing check throws IllegalArgumentException; decode reports only the text before ": ".
     */
    init {
        require(ContractIds.isSlug(documentId)) { "documentId must be a slug: $documentId" }
        require(ContractIds.isSlug(edition)) { "edition must be a slug: $edition" }
    }

    /** The reference as `documentId@edition`. */
    val key: String get() = "$documentId@$edition"
}
