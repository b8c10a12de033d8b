/*
 * Supplies three composable bodies from one class, chosen by tag. Tags 0 and 1 are lazy list items
 * that draw the import section and the settings section, and any other tag fills a flow row with
 * import buttons. Each body asks the composer whether it must run for the given changed flags and
 * otherwise skips to the group end, which keeps its earlier output. The button row draws one
 * outlined button bound to reading.clauses, then one button for each waiting pack, and all of them
 * are disabled while state.importing is true.
 */
package app.gula.feature.library.ui

import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.node.`LayoutNode$$ExternalSyntheticLambda4`
import app.gula.engine.assessment.Reading
import app.gula.ui.components.DialogsLambda0
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3

// Tag selects the import section, the settings section or the import buttons row.
@Suppress("UNCHECKED_CAST")
class LibraryHomeScreenLambda10(val state: LibraryHomeState, val reading: Reading, val tag: Byte) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {

        when (tag.toInt()) {
            0 -> {
                val scope = scopeArg as LazyItemScopeImpl
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                scope.javaClass
                // shouldExecute decides from the changed flags whether this body must run; when it
                // returns false, skipToGroupEnd keeps the previous output for this group.
                if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
                    ImportSection(state, reading, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }

        when (tag.toInt()) {
            1 -> {
                val scope = scopeArg as LazyItemScopeImpl
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                scope.javaClass
                if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
                    SettingsSection(state.settings, reading, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }

        val scope = scopeArg as FlowRowScopeInstance
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        scope.javaClass
        if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
            // This first button is always drawn and calls reading.clauses directly, whatever packs
            // are waiting.
            OutlinedButton(reading.clauses as Function0<Unit>, null, !state.importing, null, null, null, null, _lambda_635994562, composer, 805306368, 506)
            // One button per waiting pack, in list order; an empty list leaves only the outlined
            // button.
            val packs = (state.waitingPacks as List<String>).iterator()
            while (packs.hasNext()) {
                val pack = packs.next()
                val enabled = !state.importing
                // The non-short-circuit or makes both changed calls run, so the composer records
                // reading and pack for every button in the same order on every pass.
                val packChanged = composer.changed(reading) or composer.changed(pack)
                var onClick = composer.rememberedValue()
                // The click lambda is rebuilt only when reading or pack changed or nothing is
                // remembered yet; otherwise the remembered instance is reused across
                // recompositions.
                if (packChanged || onClick == Composer.Companion.Empty) {
                    onClick = `LayoutNode$$ExternalSyntheticLambda4`(reading, pack, 9)
                    composer.updateRememberedValue(onClick)
                }
                // The button content is a remembered composable lambda that captures the pack.
                Button(
                    onClick as Function0<Unit>, null, enabled, null, null, null, null, null,
                    rememberComposableLambda(-698138608, DialogsLambda0(pack, 4), composer), composer, 805306368, 506)
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
