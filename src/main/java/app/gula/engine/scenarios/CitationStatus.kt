package app.gula.engine.scenarios

import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ResolvedReference
import app.gula.engine.contracts.SimplifiedSection
import app.gula.engine.contracts.SourceKind
import app.gula.engine.contracts.TrustLevel

/** A book citation together with its resolution state. */
data class CitationStatus(
    val reference: BookReference,
    /** The scenarios that use this citation. */
    val usedBy: List<String>,
    val state: CitationState,
    /** What the reference resolved to, if it did. */
    val resolved: ResolvedReference? = null,
    val documentKind: SourceKind? = null,
    val simplified: List<SimplifiedSection> = emptyList(),
    val pageTrust: TrustLevel? = null,
)
