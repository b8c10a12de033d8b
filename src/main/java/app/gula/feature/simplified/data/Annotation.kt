package app.gula.feature.simplified.data

import app.gula.engine.simplified.BlockAnchor

/** An annotation on a simplified section. */
data class Annotation(
    val id: Long,
    val kind: AnnotationKind,
    /** Null when not anchored to a block. */
    val anchor: BlockAnchor?,
    val text: String,
    val createdAt: Long,
    val updatedAt: Long,
)
