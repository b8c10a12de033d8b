/*
 * Draws one small piece of UI (an icon, a line of text, the banner or an identifier line) from a
 * single integer, with a byte tag picking which. The public primary constructor accepts any tag,
 * while the two other constructors fix it to 4 and 7, and any tag outside 0 through 6 takes the
 * identifier-line branch. The icon and text branches skip when the caller's flags allow it; the
 * banner and identifier branches call through on every pass with flags of their own.
 */
package app.gula.ui.style

import androidx.arch.core.executor.TaskExecutor
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

import app.gula.ui.components.BrandKt
import app.gula.ui.workspace.AoCheckKt

/**
 * Small composition bodies that only capture one number; [classId] selects which one runs.
 */
class StyleScreenLabel(
    private val value: Int,
    private val classId: Byte,
) : Function2<GapComposer, Int, Unit> {
    /**
     * Fixes the tag to 4, the banner branch.
     */
    constructor(value: Int) : this(value, 4.toByte())

    /**
     * Fixes the tag to 7, handled by the else branch; flags is not stored.
     */
    constructor(value: Int, flags: Int) : this(value, 7.toByte())

    override fun invoke(
        composer: GapComposer,
        changed: Int,
    ) {
        // A Byte tag is widened to Int for the match, so negative bytes also land in the else
        // branch.
        when (classId.toInt()) {
            0 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Delete icon whose content description is one-based: value 2 reads "Delete
                    // past PCR 3".
                    IconKt.Icon_ww6aTOc_2(
                        TaskExecutor.getDelete(),
                        "Delete past PCR " + (value + 1),
                        null,
                        0L,
                        composer,
                        0,
                        12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Same delete icon, worded for a priority entry; value 0 reads "Remove
                    // priority 1".
                    IconKt.Icon_ww6aTOc_2(
                        TaskExecutor.getDelete(),
                        "Remove priority " + (value + 1),
                        null,
                        0L,
                        composer,
                        0,
                        12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Plain number text with default styling, e.g. value 7 shows "7".
                    TextKt.Text_Nvy7gAk(
                        value.toString(), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // value 15 shows "15 minutes"; there is no singular form, so 1 shows "1
                    // minutes".
                    TextKt.Text_Nvy7gAk(
                        "$value minutes", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                // Not guarded by the skip check; the banner is called on every pass.
                BrandKt.WorkInProgressBanner(Updater.updateChangedFlags(value or 1), composer)
            }
            5 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // value 412 shows "Past PCR (412 words)".
                    TextKt.Text_Nvy7gAk(
                        "Past PCR ($value words)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Unlike tags 0 and 1, value is shown as given with no +1: value 3 reads
                    // "Delete assessment 3".
                    IconKt.Icon_ww6aTOc_2(
                        TaskExecutor.getDelete(),
                        "Delete assessment $value",
                        null,
                        0L,
                        composer,
                        0,
                        12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Tag 7 and every unmatched tag hand value to IdentifierLine, with flags built
                // from the fixed 1.
                AoCheckKt.IdentifierLine(value, Updater.updateChangedFlags(1), composer)
            }
        }
    }
}
