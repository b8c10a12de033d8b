package app.gula.engine.contracts

/** The Library feature's books, as the other features read them. */
interface BookProvider {
    /** The reading structure of [document], or null when it is not in the library. */
    suspend fun structure(document: DocumentRef): BookStructure?

    /** One printed page of [document], or null when it has not been imported. */
    suspend fun page(document: DocumentRef, page: PrintedPage): BookPage?

    /** What [reference] points at, or null when it does not resolve. */
    suspend fun resolve(reference: BookReference): ResolvedReference?

    /** Passages of the textbook that hold [query] (the editor's book picker), or null when no textbook is here. */
    suspend fun search(query: String): List<SearchHit>? = null
}

/** The Simplified feature's texts, as the other features read them. */
interface SimplifiedProvider {
    /** The simplified sections drawn from the original section [sectionId] of [document]. */
    suspend fun forOriginal(document: DocumentRef, sectionId: String): List<SimplifiedSection>
}

/** The Scenarios feature's records, as the other features read them. */
interface ScenarioProvider {
    suspend fun scenarios(): List<ScenarioRecord>
}

object ApprovalGate {
    suspend fun confirmsLocalProtocol(
        repository: BookProvider,
        priority: ExpectedPriority,
    ): Boolean {
        val protocolSource = priority.protocolSource ?: return false
        // True only with a protocol source, a confirmed-by-local-protocol status, and a stored
        // structure of the local protocol kind. A missing structure gives false.
        if (priority.protocol != ProtocolStatus.CONFIRMED_BY_LOCAL_PROTOCOL) return false
        val structure = repository.structure(protocolSource.document)
        return structure?.kind == SourceKind.LOCAL_PROTOCOL
    }
}
