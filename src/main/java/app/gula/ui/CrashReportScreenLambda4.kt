/*
 * Stores the arguments of one composable call and replays that call whenever the runtime invokes
 * it with a composer, choosing the target by kind. The fourth value is held as Any? so that one
 * field fits both shapes.
 */
package app.gula.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

import app.gula.ui.assessment.ModeOption

/** Restarts [CrashReportContent] (kind 0) or [ModeOption] (kind 1) with the captured arguments. */
@Suppress("UNCHECKED_CAST")
class CrashReportScreenLambda4 private constructor(
    val kind: Byte,
    val exception: String,
    val reported: Boolean,
    val onDismissDialog: () -> Unit,
    // onDismissRequest for CrashReportContent, the second text for ModeOption
    val onDismissRequest: Any?,
    val changed: Short,
) : Function2<GapComposer, Int, Unit> {

    constructor(
        exception: String,
        reported: Boolean,
        onDismissDialog: () -> Unit,
        onDismissRequest: () -> Unit,
        changed: Int,
    ) : this(0, exception, reported, onDismissDialog, onDismissRequest, changed.toShort())

    /**
     * Kind 1 puts label in the onDismissRequest slot, and it is cast back to String on replay.
     * toShort keeps only the low 16 bits of changed.
     */
    constructor(
        reported: Boolean,
        exception: String,
        label: String,
        onDismissDialog: () -> Unit,
        changed: Int,
    ) : this(1, exception, reported, onDismissDialog, label, changed.toShort())

    /**
     * The param argument is unused. In both branches the value 1 is ORed into the saved flags
     * before they go through updateChangedFlags.
     */
    override fun invoke(composer: GapComposer, param: Int) {
        when (kind.toInt()) {
            0 -> CrashReportContent(
                exception,
                reported,
                onDismissDialog,
                onDismissRequest as () -> Unit,
                composer,
                Updater.updateChangedFlags(changed.toInt() or 1),
            )
            else -> ModeOption(
                Updater.updateChangedFlags(changed.toInt() or 1),
                composer,
                exception,
                onDismissRequest as String,
                onDismissDialog,
                reported,
            )
        }
    }
}
