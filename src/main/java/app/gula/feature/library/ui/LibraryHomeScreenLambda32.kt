/*
 * Restart lambda that calls PageLinks again with the title, items, subtitle and reading it
 * captured, so this scope can be recomposed without rerunning its parent.
 */
package app.gula.feature.library.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import app.gula.engine.assessment.Reading
import kotlin.jvm.functions.Function2

// Recomposes PageLinks with the captured arguments.
class LibraryHomeScreenLambda32(val title: String, val items: List<*>, val subtitle: String, val reading: Reading, val changed: Int, val tag: Byte) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, forceArg: Any?): Any? {
        when (tag.toInt()) {
            0 -> {
                PageLinks(
                    title, items, subtitle,

                    reading,
                    composerArg as GapComposer,
                    (forceArg as Int).let {
                        // Setting the lowest bit, the bit the item bodies in this package pass to
                        // shouldExecute, makes PageLinks run instead of skip. Example: captured
                        // flags 6 become 7 before updateChangedFlags.
                        Updater.updateChangedFlags(
                            changed or 1
                        )
                    }
                )
            }
            else -> {
                PageLinks(
                    title, items, subtitle,

                    reading,
                    composerArg as GapComposer,
                    (forceArg as Int).let {
                        Updater.updateChangedFlags(
                            changed or 1
                        )
                    }
                )
            }
        }
        return Unit
    }
}
