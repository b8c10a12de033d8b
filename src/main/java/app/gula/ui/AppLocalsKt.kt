/*
 * Provides shared Compose helpers: an app-container local that must be supplied before it is read,
 * plus window measurements in dp. The wide-layout check builds on the width helper, and the
 * keyboard check compares the height left above the keyboard with a caller-given minimum.
 */
package app.gula.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.gula.AppContainer

/**
 * The default factory only runs when no provider sits above the reader, so a missing provider
 * fails fast instead of yielding a fallback container.
 */
val LocalAppContainer = staticCompositionLocalOf<AppContainer> { error("AppContainer not provided") }

@Composable
fun windowWidth(): Dp {
    val width = LocalWindowInfo.current.containerSize.width
    // containerSize is in pixels; the current density converts it, e.g. 1800 px at density 2.0
    // gives 900 dp.
    return with(LocalDensity.current) { width.toDp() }
}

@Composable
fun isWideLayout(): Boolean = windowWidth() >= 840.dp

/**
 * True when the keyboard is showing and the window height left between the safe-drawing
 * insets is smaller than [minDegirmClear].
 */
@Composable
fun keyboardLeavesLittleRoom(minDegirmClear: Dp): Boolean {
    val d = LocalDensity.current
    val h = LocalWindowInfo.current.containerSize.height
    val ime = WindowInsets.ime
    val safe = WindowInsets.safeDrawing
    // The keys rebuild the derived state when density, height or inset objects change;
    // derivedStateOf then re-reads the inset values and only notifies readers when the Boolean
    // flips.
    return remember(d, h, ime, safe) {
        derivedStateOf {
            val imePad = ime.getBottom(d)
            // safeDrawing's bottom includes the keyboard when it shows, e.g. 2400 - 80 - 1000 =
            // 1320 px left.
            val safeH = h - safe.getTop(d) - safe.getBottom(d)
            // With 1320 px and a 500 dp minimum at density 3.0 (1500 px), the result is true; with
            // no keyboard inset it is false whatever the height.
            imePad > 0 && safeH < with(d) { minDegirmClear.roundToPx() }
        }
    }.value
}
