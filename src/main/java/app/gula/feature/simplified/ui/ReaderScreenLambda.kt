/*
 * Holds the reader screen's fixed composable lambdas as top-level values, so every call site
 * reuses the same lambda object. The RowScope lambdas fill row content slots with a label, and one
 * of them adds an icon. The LazyItemScope lambdas each draw one item of a lazy list: a notice, a
 * progress component or a heading. Only ReaderScreenLambda5 touches shared state, the cached share
 * icon held in _share.
 */
package app.gula.feature.simplified.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import app.gula.ui.components.LibraryWorkInProgress
import app.gula.ui.components.Notice
import app.gula.ui.components.NoticeKind

// Share icon, built on first use and reused afterwards.
private var _share: ImageVector? = null

/**
 * This is the only OK label given a colour of its own, the theme's inversePrimary. The other OK
 * labels use the slot's default content colour.
 */
internal val ReaderScreenLambda0: @Composable RowScope.() -> Unit = {
  Text("OK", color = MaterialTheme.colorScheme.inversePrimary)
}

internal val ReaderScreenLambda1: @Composable RowScope.() -> Unit = {
  Text("OK")
}

internal val ReaderScreenLambda2: @Composable RowScope.() -> Unit = {
  Text("Send for review")
}

internal val ReaderScreenLambda3: @Composable RowScope.() -> Unit = {
  Text("Approve")
}

/**
 * LazyItemScope is only the receiver here. The item just shows LibraryWorkInProgress, and what the
 * null argument means is decided inside that component.
 */
internal val ReaderScreenLambda4: @Composable LazyItemScope.() -> Unit = {
  LibraryWorkInProgress(null)
}

/**
 * The Elvis operator builds the vector only while _share is null, and also stores the result. A
 * first composition builds it, and every later recomposition reuses the same ImageVector. The 18
 * dp size scales the 24 dp default size of the icon.
 */
internal val ReaderScreenLambda5: @Composable RowScope.() -> Unit = {
  Icon(
    modifier = Modifier.size(18.dp),
    imageVector = _share ?: ImageVector.Builder(
      name = "Filled.Share",
      defaultWidth = 24.dp,
      defaultHeight = 24.dp,
      viewportWidth = 24f,
      viewportHeight = 24f
    ).apply {
      // The black fill is only the path's own colour. Icon draws the vector with its tint, which
      // defaults to the current content colour, so the icon follows the row's text colour.
      path(
        fill = SolidColor(Color.Black)
      ) {
        // Coordinates are in the 24 by 24 viewport, and the relative commands offset from the
        // current point. For example, the next curve starts at (18, 16.08) and its end offset
        // (-1.96, 0.77) lands at (16.04, 16.85).
        moveTo(18f, 16.08f)
        curveToRelative(-0.76f, 0f, -1.44f, 0.3f, -1.96f, 0.77f)
        lineTo(8.91f, 12.7f)
        curveToRelative(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
        // The reflective curves mirror the previous curve's second control point, so each one
        // continues the last curve without a corner.
        reflectiveCurveToRelative(-0.04f, -0.47f, -0.09f, -0.7f)
        lineToRelative(7.05f, -4.11f)
        curveToRelative(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
        curveToRelative(1.66f, 0f, 3f, -1.34f, 3f, -3f)
        reflectiveCurveToRelative(-1.34f, -3f, -3f, -3f)
        reflectiveCurveToRelative(-3f, 1.34f, -3f, 3f)
        curveToRelative(0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
        lineTo(8.04f, 9.81f)
        curveTo(7.5f, 9.31f, 6.79f, 9f, 6f, 9f)
        curveToRelative(-1.66f, 0f, -3f, 1.34f, -3f, 3f)
        reflectiveCurveToRelative(1.34f, 3f, 3f, 3f)
        curveToRelative(0.79f, 0f, 1.5f, -0.31f, 2.04f, -0.81f)
        lineToRelative(7.12f, 4.16f)
        curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
        curveToRelative(0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
        curveToRelative(1.61f, 0f, 2.92f, -1.31f, 2.92f, -2.92f)
        reflectiveCurveToRelative(-1.31f, -2.92f, -2.92f, -2.92f)
        // close() joins the last point back to the start at (18, 16.08), so the fill covers a
        // closed outline.
        close()
      }
    }.build().also { _share = it },
    contentDescription = null
  )
  Spacer(modifier = Modifier.size(8.dp))
  Text("Save review for the PC")
}

internal val ReaderScreenLambda6: @Composable RowScope.() -> Unit = {
  Text("OK")
}

/**
 * Info notice drawn as a single list item. Its body tells the reader that chapters are made on the
 * PC and imported as a .zip pack.
 */
internal val ReaderScreenLambda7: @Composable LazyItemScope.() -> Unit = {
  Notice(
    kind = NoticeKind.INFO,
    title = "No simplified chapters yet",
    body = "Simplified chapters are made on the PC from your textbook's pages, one chapter at a time, and imported here as a pack (.zip). Until then there is nothing to read here."
  )
}

internal val ReaderScreenLambda8: @Composable RowScope.() -> Unit = {
  Text("Note on section")
}

internal val ReaderScreenLambda9: @Composable RowScope.() -> Unit = {
  Text("Review")
}

internal val ReaderScreenLambda10: @Composable RowScope.() -> Unit = {
  Text("Open in textbook")
}

/**
 * Info notice drawn as a list item. It warns that the content is a short review, not the full
 * chapter.
 */
internal val ReaderScreenLambda11: @Composable LazyItemScope.() -> Unit = {
  Notice(
    kind = NoticeKind.INFO,
    title = "Quick review · not the full chapter",
    body = "A short review of the essentials. Read the full chapter for everything the book teaches."
  )
}

internal val ReaderScreenLambda12: @Composable RowScope.() -> Unit = {
  Text("Add note")
}

internal val ReaderScreenLambda13: @Composable RowScope.() -> Unit = {
  Text("See original")
}

internal val ReaderScreenLambda14: @Composable RowScope.() -> Unit = {
  Text("Done")
}

internal val ReaderScreenLambda15: @Composable RowScope.() -> Unit = {
  Text("Save")
}

internal val ReaderScreenLambda16: @Composable RowScope.() -> Unit = {
  Text("Cancel")
}

// ReaderScreenLambda17 to 19 (the review's text and findings tabs) moved to ReviewScreen.kt.
internal val ReaderScreenLambda20: @Composable LazyItemScope.() -> Unit = {
  Text("Left out of the quick review on purpose", style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 8.dp))
}

// ReaderScreenLambda21 to 29 (the finding card's and the review bar's buttons) moved to ReviewScreen.kt.
