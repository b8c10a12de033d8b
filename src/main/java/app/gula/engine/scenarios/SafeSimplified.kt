package app.gula.engine.scenarios

import app.gula.engine.contracts.DocumentRef
import app.gula.engine.contracts.SimplifiedProvider
import app.gula.engine.contracts.SimplifiedSection

/** Degrades reads to no simplified sections when the simplified texts' storage is broken. */
internal class SafeSimplified(private val real: SimplifiedProvider) : SimplifiedProvider {

    override suspend fun forOriginal(document: DocumentRef, sectionId: String): List<SimplifiedSection> =
        orFallback(emptyList()) { real.forOriginal(document, sectionId) }
}

/** Resolves the underlying simplified texts anew on every call, so they are built on first use. */
internal class LazySimplified(private val real: () -> SimplifiedProvider) : SimplifiedProvider {

    override suspend fun forOriginal(document: DocumentRef, sectionId: String): List<SimplifiedSection> =
        real().forOriginal(document, sectionId)
}
