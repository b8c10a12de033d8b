/*
 * Shows one scanned page in a box whose shape comes from a clamped aspect ratio, and picks what to
 * show from the current picture state. A ready bitmap is stretched over the box with the marks
 * drawn on top, a failed load shows a centered message, and loading shows a centered spinner.
 */
package app.gula.feature.library.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

@Composable
internal fun PageImageContent(
    modifier: Modifier,
    aspectRatio: Float,
    marks: List<PageMark>,
    picture: State<PagePicture>
) {
    // Clamping keeps width over height between 0.3 and 3, so a ratio of 10 is laid out as 3 and a
    // ratio of 0 as 0.3.
    Box(modifier = modifier.aspectRatio(aspectRatio.coerceIn(.3f, 3f)), contentAlignment = Alignment.TopStart) {
        when (val format = picture.value) {
            is PagePicture.Ready -> {
                // FillBounds stretches the bitmap to exactly the box, so fractional mark positions
                // line up with the image.
                Image(
                    bitmap = format.bitmap,
                    contentDescription = "Scanned page",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                // Drawn after the image in the same Box, so the marks sit above it.
                MarksOverlay(marks)
            }

            PagePicture.Failed -> Text(
                "The page image is missing on this tablet.",
                modifier = Modifier.align(Alignment.Center).padding(24.dp),
                style = MaterialTheme.typography.bodyLarge
            )

            PagePicture.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
