/*
 * One imported pack's record: document, title, content revision and manifest JSON.
 */
package app.gula.feature.simplified.data

data class PackRow(
    val packId: String,
    val documentKey: String,
    val title: String,
    val contentRevision: Int,
    val importedAt: Long,
    /** The manifest as JSON. */
    val manifestJson: String,
)
