/*
 * Implements one function object that stands in for many three-argument lambdas, picking the body
 * by classId and casting captured to the type that body needs. For ids 0 to 9 the second argument
 * is the composer and the third is the changed-flags int, and each body either emits button
 * labels, a colour legend, a section header, vitals or an outlined button, or skips its group. Id
 * 10 hands the first argument, as a Throwable, to a captured handler. Id 11 clears a MutexImpl's
 * owner and unlocks it, and any other id releases a SemaphoreAndMutexImpl. Every path ends by
 * returning Unit.
 */
package app.gula.ui.style

import androidx.arch.core.executor.TaskExecutor
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color

import app.gula.engine.dictionary.EntryUse
import app.gula.engine.gcs.GcsAssessment
import app.gula.engine.gcs.GcsComponent
import app.gula.engine.model.MedicationContext
import app.gula.engine.structured.Section
import app.gula.engine.style.StyleSuggestion
import app.gula.ui.dictionary.EntryCheck
import app.gula.ui.theme.GulaExtendedColors
import app.gula.ui.workspace.LegendItem
import app.gula.ui.workspace.NoteVitals
import app.gula.ui.workspace.SectionHeader
import app.gula.ui.workspace.StructuredActions
import app.gula.ui.workspace.StructuredState
import app.gula.ui.workspace.contextLabel
import app.gula.ui.workspace.`lambda$551158537`

import java.util.Locale

import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`
import kotlin.math.MathKt

import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl

/**
 * Shared body of several three-argument lambdas; [classId] selects which one runs
 * and [captured] holds the value it closes over.
 */
class StyleScreenLambda35(
    val captured: Any?,
    val classId: Byte
) : (Any?, Any?, Any?) -> Any? {

    /** Cancellation handler that clears the owner of [impl] and unlocks it. */
    constructor(impl: MutexImpl, owner: MutexImpl.CancellableContinuationWithOwner) : this(impl, 11)

    /**
     * Parameters are untyped so one signature fits both composable content and cancellation
     * callbacks; if classId and captured disagree, the first cast throws ClassCastException.
     */
    override fun invoke(
        scopeOrCause: Any?,
        composerOrValue: Any?,
        flagsOrContext: Any?
    ): Any? {
        // The byte id is widened to Int only to match the integer branches below.
        when (classId.toInt()) {
            0 -> {
                val suggestion = captured as StyleSuggestion
                val composer = composerOrValue as GapComposer
                val changed = flagsOrContext as Int
                // The group runs unless bit 4 of changed is set while bit 0 is clear: changed = 16
                // gives 16 and 0x11 = 16, so the second argument is false, while 0 or 17 give
                // true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    Text(if (suggestion.adopt) "Use it" else "Stop using it", null, 0L, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    // When shouldExecute declines, the body is skipped and the group is closed
                    // without emitting anything new.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // The cast allows null, and a null check falls through to the Save label.
                val check = captured as EntryCheck?
                val composer = composerOrValue as GapComposer
                val changed = flagsOrContext as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // A built-in entry that differs from the current term label is offered as a replacement
                    var replacement: String? = null
                    if (check != null) {
                        val builtIn = check.builtIn
                        if (builtIn != null) {
                            val use = check.use
                            if (use is EntryUse.AsTerm && builtIn != use.label) {
                                replacement = builtIn
                            }
                        }
                    }
                    // Example: builtIn "BP" with an AsTerm label "blood pressure" gives Replace,
                    // while a label of exactly "BP" gives Save, as does any use that is not
                    // AsTerm.
                    Text(if (replacement != null) "Replace" else "Save", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val list = captured as List<*>
                val composer = composerOrValue as GapComposer
                val changed = flagsOrContext as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // An empty list gives Save, and one or more items give Save anyway.
                    Text(if (!list.isEmpty()) "Save anyway" else "Save", null, 0L, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val colors = captured as GulaExtendedColors
                val composer = composerOrValue as GapComposer
                val changed = flagsOrContext as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The first two legend rows take an icon getter plus the colour and container
                    // colour from the captured extended palette, wrapped as Color values.
                    LegendItem(TaskExecutor.getWarning(), Color(colors.warning), Color(colors.warningContainer),
                        "Clinical (bold)", composer, 3072)
                    LegendItem(MathKt.getInfo(), Color(colors.info), Color(colors.infoContainer),
                        "Gula can't check", composer, 3072)
                    // The third row passes no icon and no colours, only its label, with different
                    // flags from the coloured rows.
                    LegendItem(null, null, null, "Wording", composer, 3510)
                    // The typography and colour scheme are read from their composition locals, so
                    // the closing hint follows the current theme's labelLarge style and
                    // onSurfaceVariant colour.
                    val labelLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge
                    Text("Struck through: taken out · Underlined: put in", null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, labelLarge, composer, 6, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val component = captured as GcsComponent
                val composer = composerOrValue as GapComposer
                val changed = flagsOrContext as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Lowercasing with Locale.ROOT keeps the result independent of the device
                    // language. For example, a shortTitle of "Eye" yields "Clear eye".
                    val shortTitle = component.shortTitle.lowercase(Locale.ROOT)
                    Text("Clear " + shortTitle, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val assessment = captured as GcsAssessment
                val composer = composerOrValue as GapComposer
                val changed = flagsOrContext as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The total is concatenated as is. For example, writtenTotal 14 yields "Remove
                    // the written total (14)".
                    Text("Remove the written total (" + assessment.writtenTotal + ")", null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val section = captured as Section
                val composer = composerOrValue as GapComposer
                val changed = flagsOrContext as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Only the section's title reaches the header, and the flags passed are zero.
                    SectionHeader(section.title, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val state = captured as StructuredState
                val composer = composerOrValue as GapComposer
                val changed = flagsOrContext as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The captured state's noteSets go straight to NoteVitals; nothing else from
                    // the state is read here.
                    NoteVitals(state.noteSets, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val actions = captured as StructuredActions
                val composer = composerOrValue as GapComposer
                val changed = flagsOrContext as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The captured onAddVitalRow is the click handler, and `lambda$551158537`
                    // supplies the button's content. The remaining slots are null or false, and
                    // the final two ints are passed unchanged.
                    OutlinedButton(actions.onAddVitalRow, null, false, null, null, null, null,
                        `lambda$551158537`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val context = captured as MedicationContext
                val composer = composerOrValue as GapComposer
                val changed = flagsOrContext as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The label text comes entirely from contextLabel for the captured
                    // MedicationContext.
                    Text(contextLabel(context), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                val handler = captured as `AbstractMap$$ExternalSyntheticLambda0`
                // Only the first argument is used and must be a Throwable; the other two are
                // ignored.
                handler.invoke(scopeOrCause as Throwable)
            }
            11 -> {
                val impl = captured as MutexImpl
                // The owner field is set to null through its atomic updater before unlocking, so
                // the mutex no longer records an owner when unlock(null) runs.
                MutexImpl.`owner$volatile$FU`.set(impl, null)
                impl.unlock(null)
            }
            else -> {
                (captured as SemaphoreAndMutexImpl).release()
            }
        }
        // Unit is the single result for every branch, including the composable ones.
        return Unit
    }
}
