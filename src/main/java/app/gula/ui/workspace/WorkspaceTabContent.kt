/*
 * Draws the tabs of a tab row for a WorkspaceTab held in a MutableState, with kind choosing
 * between a two-tab layout and a three-tab layout. Each tab's selected flag is computed from the
 * state on every composition. Each click handler is a WorkspaceFlagSetter remembered per tab, so
 * it survives recompositions until the state object changes. title feeds the label lambda of the
 * first tab in the two-tab layout and of the understood tab in the three-tab layout.
 */
package app.gula.ui.workspace

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda

import app.gula.ui.CrashReportLambda3

// The workspace tab rows: kind 0 shows a two-tab row (everything but PCR / PCR), any other kind the
// notes, understood and PCR tabs.
internal class WorkspaceTabContent(
    private val state: MutableState<WorkspaceTab>,
    private val title: String,
    private val kind: Byte,
) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, i: Int) {
        // Composer.Empty marks a slot that has not been written yet, which forces the callback to
        // be built.
        val empty = Composer.Empty
        when (kind.toInt()) {
            0 -> {
                // The tabs recompose only when the changed bits or the composer call for it;
                // otherwise skipToGroupEnd keeps the tabs already drawn.
                if (composer.shouldExecute(i and 1, (i and 3) != 2)) {
                    // The first tab is selected for any value but PCR, so NOTES and UNDERSTOOD
                    // both highlight it; with state = UNDERSTOOD the first tab is selected and the
                    // PCR tab is not.
                    val firstSelected = state.value !== WorkspaceTab.PCR
                    // changed(state) is called once per tab, so each tab compares the state in its
                    // own slot next to that tab's remembered callback.
                    val firstChanged = composer.changed(state)
                    val firstRemembered = composer.rememberedValue()
                    val onFirst = if (firstChanged || firstRemembered === empty) {
                        val created = WorkspaceFlagSetter(state, 21.toByte())
                        composer.updateRememberedValue(created)
                        created
                    } else {
                        firstRemembered
                    }
                    // The label lambda is remembered under a fixed key with title captured, so the
                    // Tab receives a stable composable lambda.
                    val firstLabel = rememberComposableLambda(-378401133, CrashReportLambda3(title, 26), composer)
                    Tab(firstSelected, onFirst as () -> Unit, null, false, firstLabel, 0L, 0L, composer, 24576)
                    val pcrSelected = state.value === WorkspaceTab.PCR
                    val pcrChanged = composer.changed(state)
                    val pcrRemembered = composer.rememberedValue()
                    val onPcr = if (pcrChanged || pcrRemembered === empty) {
                        val created = WorkspaceFlagSetter(state, 22.toByte())
                        composer.updateRememberedValue(created)
                        created
                    } else {
                        pcrRemembered
                    }
                    Tab(pcrSelected, onPcr as () -> Unit, null, false, lambda_198536522, 0L, 0L, composer, 24576)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(i and 1, (i and 3) != 2)) {
                    // Each tab checks the state against its own WorkspaceTab by identity, so at
                    // most one of the three is selected.
                    val notesSelected = state.value === WorkspaceTab.NOTES
                    val notesChanged = composer.changed(state)
                    val notesRemembered = composer.rememberedValue()
                    val onNotes = if (notesChanged || notesRemembered === empty) {
                        // Kind codes 10, 11 and 12 differ from the 21 and 22 used in the two-tab
                        // layout, so the two rows hand the same state to different
                        // WorkspaceFlagSetter instances.
                        val created = WorkspaceFlagSetter(state, 10.toByte())
                        composer.updateRememberedValue(created)
                        created
                    } else {
                        notesRemembered
                    }
                    Tab(notesSelected, onNotes as () -> Unit, null, false, _lambda_246064252, 0L, 0L, composer, 24576)
                    val understoodSelected = state.value === WorkspaceTab.UNDERSTOOD
                    val understoodChanged = composer.changed(state)
                    val understoodRemembered = composer.rememberedValue()
                    val onUnderstood = if (understoodChanged || understoodRemembered === empty) {
                        val created = WorkspaceFlagSetter(state, 11.toByte())
                        composer.updateRememberedValue(created)
                        created
                    } else {
                        understoodRemembered
                    }
                    val understoodLabel = rememberComposableLambda(429294011, CrashReportLambda3(title, 25), composer)
                    Tab(understoodSelected, onUnderstood as () -> Unit, null, false, understoodLabel, 0L, 0L, composer, 24576)
                    val pcrSelected = state.value === WorkspaceTab.PCR
                    val pcrChanged = composer.changed(state)
                    val pcrRemembered = composer.rememberedValue()
                    val onPcr = if (pcrChanged || pcrRemembered === empty) {
                        val created = WorkspaceFlagSetter(state, 12.toByte())
                        composer.updateRememberedValue(created)
                        created
                    } else {
                        pcrRemembered
                    }
                    Tab(pcrSelected, onPcr as () -> Unit, null, false, _lambda_113562756, 0L, 0L, composer, 24576)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
