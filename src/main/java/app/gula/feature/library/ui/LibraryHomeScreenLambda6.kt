/*
 * Restart lambda for the library screen: tag 0 reruns LibraryHomeContent and any other tag reruns
 * ImportSection, each with the captured state and reading. The changed flags passed on are
 * updateChangedFlags(1), with only the lowest bit set, so the composable runs instead of skipping.
 */
package app.gula.feature.library.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import app.gula.engine.assessment.Reading
import kotlin.jvm.functions.Function2

// Recomposes the library content (tag 0) or the import section.
class LibraryHomeScreenLambda6(val state: LibraryHomeState, val reading: Reading, changed: Int, val tag: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, forceArg: Any?): Any? {
        val composer = composerArg as GapComposer
        forceArg as Int
        when (tag.toInt()) {
            0 -> LibraryHomeContent(
                state, reading,
                composer,
                Updater.updateChangedFlags(1)
            )
            else -> ImportSection(
                state, reading,
                composer,
                Updater.updateChangedFlags(1)
            )
        }
        return Unit
    }
}
