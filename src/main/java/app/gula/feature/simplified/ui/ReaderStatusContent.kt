/*
 * Composes the reader's status area from a ReaderUiState captured at construction, with the
 * composer as the second argument and the changed bits as the third. Case 0 emits labels in a
 * fixed order: an optional quick-review label, then trust, completeness and review, then an
 * optional stale-text warning, then one outcome of the on-device check. The other case emits one
 * padded end-of-section text styled from the theme. Both skip their body when shouldExecute says
 * nothing needs to run.
 */
package app.gula.feature.simplified.ui

import androidx.arch.core.executor.TaskExecutor
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gula.MainActivityOutlines
import app.gula.engine.simplified.ReadingMode
import kotlin.math.MathKt

// Case 0 moved to ReaderStatus in Labels.kt, case 1 to the end item of ReaderScreen.kt.
/** Status labels of the reader (case 0, a flow row) and the end-of-section list item. */
class ReaderStatusContent(
    @JvmField val state: ReaderUiState,
    @JvmField val kind: Byte,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val composer = o1 as GapComposer
                val changed = o2 as Int
                // Worked values: changed = 16 gives (16 and 0x11) = 16, so the second argument is
                // false; changed = 17 gives 17, so it is true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The !! requires text to be loaded before this content runs; a null text
                    // throws before any label is drawn.
                    val text = state.text!!
                    // Each optional label sits in its own replace group with a distinct key, and
                    // the else branch opens an empty group, so both branches leave one group here
                    // and recomposition can tell them apart.
                    if (state.mode == ReadingMode.QUICK_REVIEW) {
                        composer.startReplaceGroup(558873376)
                        LabelsKt.Label("Quick review \u00b7 not the full chapter", Tone.INFO, MathKt.getInfo(), null, composer, 54, 8)
                    } else {
                        composer.startReplaceGroup(145276588)
                    }
                    composer.endReplaceGroup()
                    LabelsKt.TrustLabel(text.trustLevel(), text.provenance.origin, null, composer, 0)
                    LabelsKt.CompletenessLabel(text.completeness, null, composer, 0)
                    LabelsKt.ReviewLabel(state.review, null, composer, 0)
                    if (state.stale) {
                        composer.startReplaceGroup(558882138)
                        LabelsKt.Label("The book text changed since this was written \u00b7 re-check", Tone.WARNING, TaskExecutor.getWarning(), null, composer, 54, 8)
                    } else {
                        composer.startReplaceGroup(145573196)
                    }
                    composer.endReplaceGroup()
                    val deviceCheck = state.deviceCheck
                    // Three outcomes are handled: Done shows a count, NeedsOriginal explains why
                    // no re-check ran, and NotRun shows nothing; any other value reaches the throw
                    // below.
                    if (deviceCheck is DeviceCheck.Done) {
                        composer.startReplaceGroup(558888711)
                        val open = deviceCheck.open
                        // For example, open = 0 gives the INFO label, while open = 3 gives the
                        // WARNING text "Check on this tablet: 3 thing(s) to look at".
                        if (open == 0) {
                            composer.startReplaceGroup(145696266)
                            LabelsKt.Label("Check on this tablet: nothing missing found", Tone.INFO, MathKt.getInfo(), null, composer, 54, 8)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(145831736)
                            LabelsKt.Label("Check on this tablet: " + open + " thing(s) to look at", Tone.WARNING, TaskExecutor.getWarning(), null, composer, 48, 8)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    } else if (deviceCheck == DeviceCheck.NeedsOriginal) {
                        composer.startReplaceGroup(558900206)
                        val original = state.original
                        // The scanned-pages wording needs an Unavailable original with
                        // bookImported set; any other original, null included, gets the
                        // missing-textbook wording.
                        val unavailable = original as? OriginalState.Unavailable
                        LabelsKt.Label(
                            if (unavailable != null && unavailable.bookImported) "Not re-checked here: these pages aren't scanned yet" else "Not re-checked here: the textbook isn't in the Library yet",
                            Tone.NEUTRAL, MathKt.getInfo(), null, composer, 48, 8
                        )
                        composer.endReplaceGroup()
                    } else {
                        if (deviceCheck != DeviceCheck.NotRun) {
                            throw MainActivityOutlines.unmatchedBranch(composer, 558886724, false)
                        }
                        // NotRun still opens and closes an empty group, so this position always
                        // holds exactly one group.
                        composer.startReplaceGroup(558915226)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = o1 as GapComposer
                val changed = o2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The current ReadingMode's label follows the middle dot, so the text changes
                    // with the mode.
                    val s = "End of section \u00b7 " + LabelsKt.getLabel(state.mode)
                    // Style and color are read from the theme's composition locals, so this text
                    // follows theme changes.
                    val labelMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                    val onSurfaceVariant = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    TextKt.Text_Nvy7gAk(s, Modifier.padding(vertical = 24.dp), onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, composer, 48, 0, 131064)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
