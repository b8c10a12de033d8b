/*
 * Serializable record tying one printed page to its image, laid-out blocks, flags, label source
 * and rotation, tagged with a format name and version.
 */
package app.gula.engine.library

import app.gula.engine.contracts.PrintedPage
import kotlinx.serialization.Serializable

@Serializable
data class PageLayout(
    val format: String = "gula.library.page-layout",
    val formatVersion: Int = 1,
    val page: PrintedPage,
    val image: PageImage,
    val blocks: List<BlockLayout>,
    val flags: List<String> = emptyList(),
    val labelSource: LabelSource,
    val rotatedBy: Int = 0,
)
