/*
 * Holds one annotation for the UI, with an optional excerpt and an optional anchor match.
 */
package app.gula.feature.simplified.ui

import app.gula.engine.simplified.AnchorMatch
import app.gula.feature.simplified.data.AnnotationKind

data class AnnotationState(
    val id: Long,
    val kind: AnnotationKind,
    val text: String,
    val excerpt: String?,
    val match: AnchorMatch?,
)
