/*
 * Renders one of several screens, or a top app bar, from one text and one click callback, picked
 * by a byte tag fixed at construction. Compose calls invoke with a composer and an int of flags,
 * and each branch passes the same text and onClick to a composable function. The tag-2 branch
 * wraps them again in remembered lambdas for the bar's slots.
 */
package app.gula.ui

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt

import app.gula.feature.library.ui.PageViewKt
import app.gula.feature.scenarios.ui.ExportKt
import app.gula.feature.simplified.ui.LabelsKt
import app.gula.ui.home.HomeScreenLambda15

/**
 * Shared composable lambda; [classId] selects which screen or app bar it renders.
 */
class CrashReportScreenLambda2 private constructor(private val classId: Byte, private val text: String, private val onClick: () -> Unit) : Function2<GapComposer, Int, Unit> {

    /**
     * Without an explicit tag, the instance renders the top app bar branch.
     */
    constructor(text: String, onClick: () -> Unit) : this(2, text, onClick)

    constructor(text: String, onClick: () -> Unit, i: Int, classId: Byte) : this(classId, text, onClick)

    override fun invoke(composer: GapComposer, i: Int): Unit = when (this.classId) {
        1.toByte() -> PageViewKt.ImportStatusScreen(this.text, this.onClick, composer, Updater.updateChangedFlags(1))
        2.toByte() -> {
            // If the composer reports no need to run, the group is skipped and the earlier bar
            // output stays in place.
            if (composer.shouldExecute(i and 1, i and 3 != 2)) {
                // The bar colors use the surface color of the current color scheme.
                val topAppBarColors = CardKt.topAppBarColors_5tl4gsc((composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surface, composer)
                AppBarKt.TopAppBar_GHTll3U(Expect_jvmKt.rememberComposableLambda(-1342370744, CrashReportScreenLambda3(this.text, 1), composer), null, Expect_jvmKt.rememberComposableLambda(-693777974, HomeScreenLambda15(this.onClick, 1), composer), null, 0f, null, topAppBarColors, composer, 390, 186)
            } else {
                composer.skipToGroupEnd()
            }
        }
        3.toByte() -> ExportKt.AddButton(this.text, this.onClick, composer, Updater.updateChangedFlags(7))
        4.toByte() -> ExportKt.EditorScreen(this.text, this.onClick, composer, Updater.updateChangedFlags(1))
        // Tag 0 renders the crash report screen, and any tag outside 0 to 4 falls through to the
        // review screen.
        0.toByte() -> CrashReportScreen(this.text, this.onClick, composer, Updater.updateChangedFlags(1))
        else -> LabelsKt.ReviewScreen(this.text, this.onClick, composer, Updater.updateChangedFlags(1))
    }
}
