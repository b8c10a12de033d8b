/*
 * Draws a pair of filter chips inside a flow row: with tag 0 for page numbering (printed or PDF),
 * with any other tag for fit mode (page or width). A chip is selected when the captured
 * ReadingSettings holds its value, so at most one chip of a pair is selected. Each chip's click
 * handler is a LibraryHomeScreenLambda30 kept in the composer and rebuilt only when reading or the
 * settings instance changes. Clicking passes on a copy of the settings with that one field
 * replaced.
 */
package app.gula.feature.library.ui

import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import app.gula.engine.assessment.Reading
import app.gula.engine.library.PageNumberMode
import app.gula.feature.library.data.FitMode
import app.gula.feature.library.data.ReadingSettings
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3

// Tag 0 draws the page number mode chips; any other tag draws the fit mode chips.
@Suppress("UNCHECKED_CAST")
class LibraryHomeScreenLambda18(val tag: Byte, val reading: Reading, val settings: ReadingSettings) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {

        when (tag.toInt()) {
            0 -> {
                // The mode is read before the composer check, from the settings captured when this
                // lambda was built.
                val pageNumberMode = settings.pageNumberMode
                val scope = scopeArg as FlowRowScopeInstance
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                scope.javaClass
                if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
                    val printedSelected = pageNumberMode == PageNumberMode.PRINTED
                    // changedInstance compares the settings by identity, so a new but equal
                    // ReadingSettings still rebuilds the handler.
                    val printedChanged = composer.changed(reading) or composer.changedInstance(settings)
                    var onPrinted = composer.rememberedValue()
                    if (printedChanged || onPrinted == Composer.Companion.Empty) {
                        // Tag 2 of LibraryHomeScreenLambda30 sets pageNumberMode to PRINTED.
                        onPrinted = LibraryHomeScreenLambda30(2, reading, settings)
                        composer.updateRememberedValue(onPrinted)
                    }
                    FilterChip(printedSelected, onPrinted as Function0<Unit>, lambda1418198631, null, false, null, null, null, null, null, composer, 384, 4088)
                    // Example: with pageNumberMode PDF, the printed chip above is unselected and
                    // this chip is selected.
                    val pdfSelected = pageNumberMode == PageNumberMode.PDF
                    val pdfChanged = composer.changed(reading) or composer.changedInstance(settings)
                    // Each rememberedValue call reads the next slot in order, so this handler has
                    // its own slot after the printed one; the order of these calls must stay the
                    // same on every pass.
                    var onPdf = composer.rememberedValue()
                    if (pdfChanged || onPdf == Composer.Companion.Empty) {
                        // Tag 3 sets pageNumberMode to PDF.
                        onPdf = LibraryHomeScreenLambda30(3, reading, settings)
                        composer.updateRememberedValue(onPdf)
                    }
                    FilterChip(pdfSelected, onPdf as Function0<Unit>, _lambda_1320736482, null, false, null, null, null, null, null, composer, 384, 4088)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }

        // Fallback for any tag other than 0: the fit mode chips follow the same pattern.
        val fitMode = settings.fitMode
        val scope = scopeArg as FlowRowScopeInstance
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        scope.javaClass
        if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
            val pageSelected = fitMode == FitMode.PAGE
            val pageChanged = composer.changed(reading) or composer.changedInstance(settings)
            var onPage = composer.rememberedValue()
            if (pageChanged || onPage == Composer.Companion.Empty) {
                // Tag 0 of LibraryHomeScreenLambda30 sets fitMode to PAGE.
                onPage = LibraryHomeScreenLambda30(0, reading, settings)
                composer.updateRememberedValue(onPage)
            }
            FilterChip(pageSelected, onPage as Function0<Unit>, _lambda_866299106, null, false, null, null, null, null, null, composer, 384, 4088)
            val widthSelected = fitMode == FitMode.WIDTH
            val widthChanged = composer.changed(reading) or composer.changedInstance(settings)
            var onWidth = composer.rememberedValue()
            if (widthChanged || onWidth == Composer.Companion.Empty) {
                // Tag 1 sets fitMode to WIDTH.
                onWidth = LibraryHomeScreenLambda30(1, reading, settings)
                composer.updateRememberedValue(onWidth)
            }
            FilterChip(widthSelected, onWidth as Function0<Unit>, _lambda_167990251, null, false, null, null, null, null, null, composer, 384, 4088)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
