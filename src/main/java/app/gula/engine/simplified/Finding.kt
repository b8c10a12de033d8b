package app.gula.engine.simplified

import app.gula.engine.contracts.BookReference

/** A finding, optionally tied to a point, a source or a block. */
data class Finding(
    val kind: FindingKind,
    val message: String,
    val pointId: String? = null,
    val source: BookReference? = null,
    val blockIndex: Int? = null,
)
