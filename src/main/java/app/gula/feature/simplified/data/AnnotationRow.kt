/*
 * Holds an annotation as a flat row, keyed by document and section, with its kind and anchor kept
 * as strings.
 */
package app.gula.feature.simplified.data

data class AnnotationRow(
    val id: Long,
    val documentKey: String,
    val sectionKey: String,
    val kind: String,
    /** BlockAnchor as JSON, or null. */
    val anchorJson: String?,
    val text: String,
    val createdAt: Long,
    val updatedAt: Long,
) {
    /**
     * Sets id to 0 and takes every other field as given.
     */
    constructor(
        documentKey: String, sectionKey: String, kind: String, anchorJson: String?, text: String,
        createdAt: Long, updatedAt: Long,
    ) : this(0, documentKey, sectionKey, kind, anchorJson, text, createdAt, updatedAt)
}
