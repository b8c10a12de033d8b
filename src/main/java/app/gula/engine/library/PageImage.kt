/*
 * Serializable record of an image file's path, SHA-256 digest, width and height.
 */
package app.gula.engine.library

import kotlinx.serialization.Serializable

@Serializable
data class PageImage(val path: String, val sha256: String, val width: Int, val height: Int)
