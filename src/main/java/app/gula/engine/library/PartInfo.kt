package app.gula.engine.library

import app.gula.engine.contracts.PrintedPage
import kotlinx.serialization.Serializable

/**
 * firstPage defaults to null, so encoded data lacking it still decodes.
 */
@Serializable
data class PartInfo(
    val number: String?,
    val title: String,
    /** Printed page on which this part starts, when known. */
    val firstPage: PrintedPage? = null,
)
