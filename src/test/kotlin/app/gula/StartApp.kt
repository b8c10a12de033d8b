package app.gula

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import app.gula.stubs.AndroidKeyStoreStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's start, not a test (the normal test run leaves it out): Robolectric launches MainActivity
 * from the manifest, waits until the UI is idle, writes target/gula-start.png and prints the visible texts.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    init { AndroidKeyStoreStandIn.install() }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        // The first screen settles once the storage has been opened off the main thread and the
        // screen has nothing left loading.
        rule.waitUntil(20_000) {
            rule.onAllNodesWithText("Drafts").fetchSemanticsNodes().isNotEmpty() &&
                rule.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
        rule.waitForIdle()
        val png = File("target/gula-start.png")
        png.outputStream().use {
            rule.onRoot().captureToImage().asAndroidBitmap().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        println("Screenshot: ${png.absolutePath}")
        println("Visible texts:")
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  " + it.text) }
            node.children.forEach(::walk)
        }
        walk(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
    }
}
