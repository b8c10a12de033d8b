/*
 * Records a marker's kind and source span, with an optional ordinal and detail.
 */
package app.gula.engine.vitals

import app.gula.engine.model.SourceSpan

data class SetMarker(
    val kind: SetMarkerKind,
    val span: SourceSpan,
    val ordinal: Int?,
    val detail: String?,
)
