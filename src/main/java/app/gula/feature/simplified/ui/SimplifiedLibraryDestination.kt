package app.gula.feature.simplified.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.Book
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.serialization.Serializable

// ---- 目的地
/**
 * 本棚画面の目的地。
 */
@Serializable
object SimplifiedLibraryDestination

/** The reader of one simplified text; a negative [blockIndex] means no target block. */
@Serializable
data class SimplifiedReaderDestination(val textId: String, val blockIndex: Int)

/** The review of one simplified text. */
@Serializable
data class SimplifiedReviewDestination(val textId: String)

/** The feature's icons. */
object SimplifiedIcons {
    val Book: ImageVector get() = Icons.Outlined.Book
    val Reading: ImageVector get() = Icons.AutoMirrored.Outlined.MenuBook
}
